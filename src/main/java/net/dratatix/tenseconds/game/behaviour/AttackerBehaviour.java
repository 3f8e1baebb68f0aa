/*
 * Drives a unit toward the nearest hostile entity it can see and fires projectiles at it once it
 * is in range. process gathers candidate targets by faction from the world's group manager and
 * scans them for the closest one within vision range. It then either stops and shoots on a
 * cooldown or steers toward the target, writing the unit's velocity and action directly. It
 * returns false when nothing was found, so a caller such as SlimeBehaviour can fall back to other
 * movement.
 */
package net.dratatix.tenseconds.game.behaviour;

import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.utils.Bag;

import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Dimensions;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.ProjectileFactory;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.util.MathUtil;

public class AttackerBehaviour implements IBehaviour {
    /**
     * Shared instance; process keeps no per-entity state in fields, so this one object serves
     * every entity.
     */
    public static AttackerBehaviour instance = new AttackerBehaviour();

    @Override
    public boolean process(Entity e) {
        Position position = (Position) e.getComponent(ComponentType.getTypeFor(Position.class));
        Velocity velocity = (Velocity) e.getComponent(ComponentType.getTypeFor(Velocity.class));
        Dimensions dimensions = (Dimensions) e.getComponent(ComponentType.getTypeFor(Dimensions.class));

        // Offsets from the entity's position to its centre; without Dimensions the position itself
        // is used as the centre.
        double centerX = 0;
        double centerY = 0;
        if (dimensions != null) {
            centerX = dimensions.width / 2;
            centerY = dimensions.height / 2;
        }

        Unit unit = (Unit) e.getComponent(ComponentType.getTypeFor(Unit.class));
        double visionRange = unit.visionRange;
        double actionRange = unit.actionRange;

        // Starting bound for the search: a target whose computed distance is 99999 or more is
        // never chosen, even if the vision range is larger.
        double closestDistance = 99999;
        Position closestTargetPosition = null;
        Dimensions closestTargetDimensions = null;
        Entity closestTarget = null;

        Bag<Entity> possibleTargets = new Bag<Entity>();

        Team.Faction faction = ((Team) e.getComponent(ComponentType.getTypeFor(Team.class))).faction;
        // Each check leaves out the unit's own side. For example, a FRIENDLY unit collects
        // computer units, computer buildings and slimes, while a NEUTRAL_HOSTILE unit collects
        // both human and computer groups but no slimes.
        if (faction != Team.Faction.FRIENDLY) {
            possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class)
                    .getEntities(EntityGroups.HUMAN_UNITS));
            possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class)
                    .getEntities(EntityGroups.HUMAN_BUILDINGS));
        }
        if (faction != Team.Faction.ENEMY) {
            possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class)
                    .getEntities(EntityGroups.COMPUTER_UNITS));
            possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class)
                    .getEntities(EntityGroups.COMPUTER_BUILDINGS));
        }
        if (faction != Team.Faction.NEUTRAL_HOSTILE) {
            possibleTargets.addAll(GameDirector.instance.world.getManager(GroupManager.class).getEntities(EntityGroups.SLIMES));
        }

        for (int i = 0; i < possibleTargets.size(); i++) {
            Entity target = possibleTargets.get(i);
            Position targetPosition = (Position) target.getComponent(ComponentType.getTypeFor(Position.class));
            Dimensions targetDimensions = (Dimensions) target.getComponent(ComponentType.getTypeFor(Dimensions.class));
            // Targets without Dimensions are skipped. Distance runs centre to centre minus the
            // target's width, so wider targets count as nearer; for example, centres 50 apart and
            // a target 20 wide give 30.
            if (targetDimensions != null) {
                double distance = MathUtil.distance(position.x + centerX, position.y + centerY, targetPosition.x
                        + targetDimensions.width / 2, targetPosition.y + targetDimensions.height / 2)
                        - targetDimensions.width;
                if (distance < visionRange && distance < closestDistance) {
                    closestDistance = distance;
                    closestTarget = target;
                    closestTargetPosition = targetPosition;
                    closestTargetDimensions = targetDimensions;
                }
            }
        }

        if (closestTarget != null) {

            // After the choice, distance is recomputed between Bounds offsets, less the attacker's
            // own radius, and only this value decides between attacking and approaching. Both
            // entities therefore need a Bounds component.
            Bounds ownBounds = (Bounds) e.getComponent(ComponentType.getTypeFor(Bounds.class));
            Bounds targetBounds = (Bounds) closestTarget.getComponent(ComponentType.getTypeFor(Bounds.class));
            closestDistance = MathUtil.distance(position.x + ownBounds.xoffset, position.y + ownBounds.yoffset,
                    closestTargetPosition.x + targetBounds.xoffset, closestTargetPosition.y + targetBounds.yoffset) - ownBounds.radius;

            if (closestDistance < actionRange) {
                velocity.x = 0;
                velocity.y = 0;
                unit.action = Unit.Action.ATTACKING;
                // The cooldown is counted in wall-clock milliseconds. With a cooldown of 1000 and
                // a last shot at t, the next projectile spawns only once now passes t+1000; frames
                // in between stay ATTACKING without firing.
                long now = System.currentTimeMillis();
                if (unit.lastShotAt + unit.cooldown < now) {
                    unit.lastShotAt = now;
                    ProjectileFactory.createProjectile(e, closestTarget).addToWorld();
                }
            } else {
                unit.action = Unit.Action.MOVING;
                // Direction runs between the raw positions, not the centres. Dividing by the
                // length makes the speed equal moveSpeed, and the zero check avoids division by
                // zero when the two positions coincide.
                double dirX = closestTargetPosition.x - position.x;
                double dirY = closestTargetPosition.y - position.y;
                double len = MathUtil.distance(position.x, position.y, closestTargetPosition.x, closestTargetPosition.y);
                if (len != 0) {
                    dirX = dirX / len;
                    dirY = dirY / len;
                }
                velocity.x = dirX * unit.moveSpeed;
                velocity.y = dirY * unit.moveSpeed;
            }

            // Returns true whether the unit fired, waited on its cooldown or moved.
            return true;
        }
        return false;
    }
}
