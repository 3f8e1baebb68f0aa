/*
 * Empty interface that the AI controller classes implement, with no methods.
 */
package net.dratatix.tenseconds.game.aicontroller;

public interface IAIController {
	
}
