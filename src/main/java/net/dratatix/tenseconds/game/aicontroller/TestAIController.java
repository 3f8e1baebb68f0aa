package net.dratatix.tenseconds.game.aicontroller;

/**
 * Has no members yet; only implements IAIController.
 */
public class TestAIController implements IAIController {
	
	// actually developed by the player. maybe not called AI but PlayerController?
	// will use the developers brain to decide what to build, given the resources, and how many units to send to which position
	
}
