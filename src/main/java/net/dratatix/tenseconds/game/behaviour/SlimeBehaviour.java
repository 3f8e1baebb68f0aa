package net.dratatix.tenseconds.game.behaviour;

import com.artemis.ComponentType;
import com.artemis.Entity;

import java.util.Random;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Slime;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;

/**
 * Attacks when possible. Otherwise it returns true about 29 times in 30 without touching velocity,
 * so the slime keeps its last movement.
 */
public class SlimeBehaviour implements IBehaviour {
    public static SlimeBehaviour instance = new SlimeBehaviour();
    /**
     * One Random is shared by every slime, because the behaviour is a single instance.
     */
    private Random r = new Random();

    @Override
    public boolean process(Entity e) {
        // attack something if possible
        if (AttackerBehaviour.instance.process(e)) {
            return true;
        }

        // if nothing is to be attacked there is a chance we want to move somewhere
        if (r.nextInt(30) != 0) {
            // most of the time stay stationary
            return true;
        }
        // give a move in a random direction with 45 degrees or less difference from the
        // way back to the home position
        Position position = (Position) e.getComponent(ComponentType.getTypeFor(Position.class));
        Velocity velocity = (Velocity) e.getComponent(ComponentType.getTypeFor(Velocity.class));
        Slime slime = (Slime) e.getComponent(ComponentType.getTypeFor(Slime.class));

        // This unit vector points from home to the slime, and subtracting it below pulls the move
        // back toward home. Example: 10 units east of home gives (1,0), so x velocity falls in
        // -1.5 to -0.5.
        double distX = position.x - slime.homeX;
        double distY = position.y - slime.homeY;
        double length = Math.sqrt(distX * distX + distY * distY);
        // At home the vector stays zero, and the direction is fully random.
        if (length != 0) {
            distX = distX / length;
            distY = distY / length;
        }

        // Not scaled by moveSpeed; each axis stays between -1.5 and 1.5.
        velocity.x = r.nextDouble() - 0.5 - distX;
        velocity.y = r.nextDouble() - 0.5 - distY;

        ((Unit) e.getComponent(ComponentType.getTypeFor(Unit.class))).action = Unit.Action.MOVING;
        return true;
    }
}
