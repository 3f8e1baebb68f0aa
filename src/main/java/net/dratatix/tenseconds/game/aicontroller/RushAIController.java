package net.dratatix.tenseconds.game.aicontroller;

/**
 * Has no members yet; only implements IAIController.
 */
public class RushAIController implements IAIController {
	// just attack the player base with rushes every x seconds
}
