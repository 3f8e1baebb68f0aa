/*
 * Moves a unit toward the nearest damaged ally in sight and heals it on a cooldown. FRIENDLY
 * healers consider human units and ENEMY healers computer units; any other faction has no
 * candidates and gets false back. The scan skips the healer itself and units at full health. The
 * result either stops the unit to heal or sets its velocity toward the target.
 */
package net.dratatix.tenseconds.game.behaviour;

import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.utils.Bag;

import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.ProjectileFactory;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.util.MathUtil;

public class HealerBehaviour implements IBehaviour {
	public static HealerBehaviour instance = new HealerBehaviour();

	@Override
	public boolean process(Entity e) {
		Position position = (Position) e.getComponent(ComponentType.getTypeFor(Position.class));
		Velocity velocity = (Velocity) e.getComponent(ComponentType.getTypeFor(Velocity.class));
		Unit unit = (Unit) e.getComponent(ComponentType.getTypeFor(Unit.class));

		double visionRange = unit.visionRange;
		double actionRange = unit.actionRange;

		double closestDistance = 99999;
		Position closestTargetPosition = null;
		Entity closestTarget = null;

		Bag<Entity> possibleTargets = new Bag<Entity>();
		
		Team.Faction faction = ((Team) e.getComponent(ComponentType.getTypeFor(Team.class))).faction;
		if (faction == Team.Faction.FRIENDLY) {
        	possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class)
                    .getEntities(EntityGroups.HUMAN_UNITS));
        }
        if (faction == Team.Faction.ENEMY) {
            possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class)
                    .getEntities(EntityGroups.COMPUTER_UNITS));
        }

		for (int i = 0; i < possibleTargets.size(); i++) {
			Entity target = possibleTargets.get(i);
			
			// Ids are compared so the healer never picks itself.
			if (target.getId() == e.getId()) {
				continue;
			}
			// Every candidate needs a Health component. Units at full health are skipped, so a
			// damaged ally farther away wins over a healthy one nearer.
			Health targetHealth = (Health) target.getComponent(ComponentType.getTypeFor(Health.class));
			if (targetHealth.health == targetHealth.maxHealth) {
				continue;
			}
			Position targetPosition = (Position) target.getComponent(ComponentType.getTypeFor(Position.class));
			// Unlike AttackerBehaviour, this is plain position-to-position distance with no
			// centres or sizes, and the same value decides both the choice and the range check.
			double distance = MathUtil.distance(position.x, position.y, targetPosition.x, targetPosition.y);
			if (distance < visionRange && distance < closestDistance) {
				closestDistance = distance;
				closestTarget = target;
				closestTargetPosition = targetPosition;
			}
		}

		if (closestTarget != null) {
			if (closestDistance < actionRange) {
				velocity.x = 0;
				velocity.y = 0;
				unit.action = Unit.Action.ATTACKING;
				long now = System.currentTimeMillis();
				// When the cooldown has expired, a projectile is spawned and the target is healed
				// by 6 immediately, independent of the projectile.
				if (unit.lastShotAt + unit.cooldown < now) {
					unit.lastShotAt = now;
					ProjectileFactory.createProjectile(e, closestTarget).addToWorld();
					((Health) closestTarget.getComponent(ComponentType.getTypeFor(Health.class))).heal(6);
				}
			} else {
				unit.action = Unit.Action.MOVING;
				double dirX = closestTargetPosition.x - position.x;
				double dirY = closestTargetPosition.y - position.y;
				// closestDistance serves as the normalising length because it is exactly the
				// distance between these two positions.
				if (closestDistance != 0) {
					dirX = dirX / closestDistance;
					dirY = dirY / closestDistance;
				}
				velocity.x = dirX * unit.moveSpeed;
				velocity.y = dirY * unit.moveSpeed;
			}

			// true while a target exists; false when none is found, so the caller may fall back to
			// other behaviour.
			return true;
		}
		return false;
	}

}
