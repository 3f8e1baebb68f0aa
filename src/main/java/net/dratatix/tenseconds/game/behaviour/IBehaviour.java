package net.dratatix.tenseconds.game.behaviour;

import com.artemis.Entity;

/**
 * Implementations are shared through a static instance field, so one object serves every entity.
 */
public interface IBehaviour {
    /**
     * Process an entity and return whether or not a behaviour has been applied
     *
     * @param e Entity to process
     * @return Whether or not a behaviour has been applied
     */
    boolean process(Entity e);
}
