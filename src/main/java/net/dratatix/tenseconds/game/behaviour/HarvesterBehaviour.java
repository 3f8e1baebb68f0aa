package net.dratatix.tenseconds.game.behaviour;

import com.artemis.Entity;

/**
 * Always returns false, so it never counts as having applied a behaviour.
 */
public class HarvesterBehaviour implements IBehaviour {
    public static HarvesterBehaviour instance = new HarvesterBehaviour();

    @Override
    public boolean process(Entity e) {
        // TODO register player for target harvest
        // constantly gain harvest
        // periodically deploy at base
        // base is gone be destroyed

        return false;
    }
}
