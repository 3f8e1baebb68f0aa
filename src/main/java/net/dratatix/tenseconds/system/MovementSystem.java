/*
 * Moves each entity that has both a position and a velocity by its velocity over the elapsed frame
 * time, then keeps it on the map.
 */
package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.util.MathUtil;

public class MovementSystem extends EntityProcessingSystem {

    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Velocity> vm;
    
    /**
     * Multiplier applied to every entity's speed.
     */
    private static final double MOVE_BUFF = 1.2d;
    
    public MovementSystem() {
        super(Aspect.getAspectForAll(Position.class, Velocity.class));
    }

    @Override
    protected void process(Entity e) {
        Position position = pm.get(e);
        Velocity velocity = vm.get(e);
        // Velocity is per second and delta is in milliseconds, e.g. velocity 2 over a 16 ms frame
        // moves 2 * 16 / 1000 * 1.2 = 0.0384 tiles.
        position.x += (velocity.x * world.delta / 1000.0 * MOVE_BUFF);
        position.y += (velocity.y * world.delta / 1000.0 * MOVE_BUFF);
        clamp(position);
    }
    
    private void clamp(Position position) {
        // Positions stay within 0 to size - 1 on each axis.
        position.x = MathUtil.clamp(position.x, 0, GameDirector.instance.map.width - 1);
        position.y = MathUtil.clamp(position.y, 0, GameDirector.instance.map.height - 1);
    }

}
