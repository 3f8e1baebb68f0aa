/*
 * Pushes two colliding entities apart along the line between their positions: a's Velocity becomes
 * the direction from b to a and b's Velocity its exact opposite, replacing whatever motion either
 * had.
 */
package net.dratatix.tenseconds.game.collisionhandler;

import com.artemis.ComponentType;
import com.artemis.Entity;

import java.util.Random;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.util.MathUtil;

public class BounceCollisionHandler implements ICollisionHandler {

	@Override
	public void handleCollision(Entity a, Entity b) {
		Position pa = (Position) a.getComponent(ComponentType.getTypeFor(Position.class));
		Position pb = (Position) b.getComponent(ComponentType.getTypeFor(Position.class));
		Velocity va = (Velocity) a.getComponent(ComponentType.getTypeFor(Velocity.class));
		Velocity vb = (Velocity) b.getComponent(ComponentType.getTypeFor(Velocity.class));
		
		double dirX = pa.x - pb.x;
		double dirY = pa.y - pb.y;
		
		double len = MathUtil.distance(pa.x, pa.y, pb.x, pb.y);

		// Dividing by the distance yields a unit vector; a at (3, 4) and b at (0, 0) give a (0.6,
		// 0.8) and b (-0.6, -0.8).
		if(len != 0) {
			dirX /= len;
			dirY /= len;
		} else {
			// entities are at exactly the same pos
			Random r = new Random();
			
			dirX = r.nextDouble() - 0.5;
			dirY = r.nextDouble() - 0.5;
		}
		
		va.x = dirX;
		va.y = dirY;
		vb.x = -dirX;
		vb.y = -dirY;
	}

}
