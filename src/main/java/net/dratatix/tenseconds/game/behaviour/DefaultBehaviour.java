/*
 * Walks a unit along its waypoint list, with ENEMY units going from last to first and all other
 * factions from first to last. Each call aims the velocity at the current waypoint and moves the
 * index on once the unit is within WAYPOINT_RADIUS of it.
 */
package net.dratatix.tenseconds.game.behaviour;

import com.artemis.ComponentType;
import com.artemis.Entity;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.util.MathUtil;

public class DefaultBehaviour implements IBehaviour {
    public static DefaultBehaviour instance = new DefaultBehaviour();
    private static final int WAYPOINT_RADIUS = 2;

    @Override
    public boolean process(Entity e) {
        Position position = (Position) e.getComponent(ComponentType.getTypeFor(Position.class));
        Velocity velocity = (Velocity) e.getComponent(ComponentType.getTypeFor(Velocity.class));
        Unit unit = (Unit) e.getComponent(ComponentType.getTypeFor(Unit.class));

        // Once finishedWaypoints is set this returns false, so a caller can try another behaviour;
        // nothing in this method sets the flag.
        if (unit.finishedWaypoints) {
            return false;
        }

        Team team = (Team) e.getComponent(ComponentType.getTypeFor(Team.class));
        // -1 marks a route not yet started; with 5 waypoints, an ENEMY begins at index 4 and any
        // other faction at 0.
        if (unit.nextWaypoint == -1) {
            if (team.faction == Team.Faction.ENEMY) {
                unit.nextWaypoint = unit.waypoints.size() - 1;
            } else {
                unit.nextWaypoint = 0;
            }
        }

        Position goalPosition = unit.waypoints.get(unit.nextWaypoint);

        double dirX = goalPosition.x - position.x;
        double dirY = goalPosition.y - position.y;
        double len = MathUtil.distance(goalPosition.x, goalPosition.y, position.x, position.y);

        // The index is clamped at both ends, so after the last waypoint it stays there and the
        // unit keeps heading for that point. The velocity below still aims at the waypoint just
        // reached.
        if (len < WAYPOINT_RADIUS) {
            if (team.faction == Team.Faction.ENEMY) {
                unit.nextWaypoint = unit.nextWaypoint - 1;
            } else {
                unit.nextWaypoint = unit.nextWaypoint + 1;
            }

            if (unit.nextWaypoint < 0) {
                unit.nextWaypoint = 0;
            }
            if (unit.nextWaypoint >= unit.waypoints.size()) {
                unit.nextWaypoint = unit.waypoints.size() - 1;
            }
        }

        if (len != 0) {
            dirX = dirX / len;
            dirY = dirY / len;
        }

        unit.action = Unit.Action.MOVING;
        velocity.x = dirX * unit.moveSpeed;
        velocity.y = dirY * unit.moveSpeed;
        // Always true while the route is active.
        return true;
    }
}
