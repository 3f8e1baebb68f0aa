/*
 * Empty implementation of IAIController with no members yet.
 */
package net.dratatix.tenseconds.game.aicontroller;

public class DefensiveAIController implements IAIController {
    

}
