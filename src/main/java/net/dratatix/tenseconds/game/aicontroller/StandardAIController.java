package net.dratatix.tenseconds.game.aicontroller;

/**
 * Has no members yet; only implements IAIController.
 */
public class StandardAIController implements IAIController {
	// Stage 1 / Stage 2 / Stage 3 based
	// stage number of units needed to defend marked area around base. if marked area threatened reenforce /replace with new units. try to balance offense and defense
}
