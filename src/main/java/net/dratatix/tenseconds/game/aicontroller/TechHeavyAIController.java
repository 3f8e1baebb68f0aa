package net.dratatix.tenseconds.game.aicontroller;

/**
 * Has no members yet; only implements IAIController.
 */
public class TechHeavyAIController implements IAIController {
	// 3 x defense
	// 2 x build offense units
	// 1 x upgrade units
}
