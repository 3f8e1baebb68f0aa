/*
 * Resolves a projectile hit using the shared GameDirector: a target pushed below zero health
 * explodes at its Position, sets defeat or victory when its id is the human's or computer's base,
 * and is deleted before the projectile is.
 */
package net.dratatix.tenseconds.game.collisionhandler;

import com.artemis.ComponentType;
import com.artemis.Entity;

import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Projectile;
import net.dratatix.tenseconds.game.ExplosionFactory;
import net.dratatix.tenseconds.game.GameDirector;

/**
 *	Applies damage to the target and destroys the projectile;
 *	the target is destroyed too once its health drops below zero
 */
public class ProjectileCollisionHandler implements ICollisionHandler {

	@Override
	public void handleCollision(Entity target, Entity projectile) {
		int damage = ((Projectile)projectile.getComponent(ComponentType.getTypeFor(Projectile.class))).damage;
		
		((Health)target.getComponent(ComponentType.getTypeFor(Health.class))).health -= damage;
		
		// Strictly below zero, so a target with 100 health taking 100 damage sits at 0 and
		// survives.
		if(((Health)target.getComponent(ComponentType.getTypeFor(Health.class))).health < 0) {
			Position p = (Position) target.getComponent(ComponentType.getTypeFor(Position.class));
			ExplosionFactory.spawnBotExplosion(p.x, p.y);
			
			int id = target.getId();
			if(id == GameDirector.instance.human.baseID) {
				GameDirector.instance.defeat = true;
			} else if (id == GameDirector.instance.computer.baseID) {
				GameDirector.instance.victory = true;
			}
			
			GameDirector.instance.world.deleteEntity(target);
		}
		
		// Runs on every hit, so the projectile is used up even when the target lives.
		GameDirector.instance.world.deleteEntity(projectile);
	}

}
