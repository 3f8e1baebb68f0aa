/*
 * Reacts to a collision between two entities; each implementation defines which argument plays
 * which role.
 */
package net.dratatix.tenseconds.game.collisionhandler;

import com.artemis.Entity;

public interface ICollisionHandler {
	public void handleCollision(Entity a, Entity b);
}
