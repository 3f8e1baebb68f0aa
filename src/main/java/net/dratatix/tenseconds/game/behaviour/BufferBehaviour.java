package net.dratatix.tenseconds.game.behaviour;

import com.artemis.Entity;

/**
 * Always returns false, so it never counts as having applied a behaviour.
 */
public class BufferBehaviour implements IBehaviour {
    public static BufferBehaviour instance = new BufferBehaviour();

    @Override
    public boolean process(Entity e) {
        // TODO should find another unit to buff
        // maybe rework. i have to switch between a move and attack action. maybe a
        // support action. or no action
        return false;
    }
}
