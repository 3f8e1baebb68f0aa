package net.dratatix.tenseconds.game.collisionhandler;

import com.artemis.ComponentType;
import com.artemis.Entity;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.util.MathUtil;

/**
 * Entity a will bounce off of entity b
 *
 */
public class OneSidedBounceCollisionHandler implements ICollisionHandler {

	@Override
	public void handleCollision(Entity a, Entity b) {
		Position pa = (Position) a.getComponent(ComponentType.getTypeFor(Position.class));
		Position pb = (Position) b.getComponent(ComponentType.getTypeFor(Position.class));
		Velocity va = (Velocity) a.getComponent(ComponentType.getTypeFor(Velocity.class));
		
		double dirX = pa.x - pb.x;
		double dirY = pa.y - pb.y;
		
		double len = MathUtil.distance(pa.x, pa.y, pb.x, pb.y);
		
		// Dividing by the distance gives a unit vector from b towards a. Example: a at (0, 4), b
		// at (0, 0) sets a's velocity to (0, 1). b is left untouched. At zero distance there is
		// no direction, and a's velocity becomes 0.
		if (len != 0) {
			dirX /= len;
			dirY /= len;
		}
		
		va.x = dirX;
		va.y = dirY;
	}

}
