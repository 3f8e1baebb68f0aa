package net.dratatix.tenseconds.game.behaviour;

import com.artemis.Entity;

/**
 * Always returns true and changes nothing, so the entity keeps its previous velocity and action.
 */
public class PassiveBehaviour implements IBehaviour {
    public static PassiveBehaviour instance = new PassiveBehaviour();

    @Override
    public boolean process(Entity e) {
        // TODO move to territory for gain and stay stationary
        // maybe rework. 3 sides attacked means we use chosen side as move direction.

        return true;
    }
}
