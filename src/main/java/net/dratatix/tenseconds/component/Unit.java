/*
 * Holds a unit's AI state: its current action, behaviour strategy, waypoint route and progress,
 * firing cooldown, ranges and speed. Defaults are a moving attacker with vision 6 and action range
 * 4.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

import java.util.List;

import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.behaviour.AttackerBehaviour;
import net.dratatix.tenseconds.game.behaviour.IBehaviour;

public class Unit extends Component
{
	public enum Action
	{
		MOVING(0),
		ATTACKING(1);
		
		public final int id;
		
		Action(int id)
		{
			this.id = id;
		}
	}
	
	public Action action = Action.MOVING;
	public double tauntChance = 1.0;
	public IBehaviour behaviour = AttackerBehaviour.instance;
	
	public List<Position> waypoints;
	public int nextWaypoint;
	public boolean finishedWaypoints = false;
	public long lastShotAt = 0;
	public int cooldown = 1000;
	
	public double visionRange = 6.0;
	public double actionRange = 4.0;
	
	public double moveSpeed = 1.0;
	
	public String name = "";
	
	public Unit()
	{
		// Reads the GameDirector singleton, so it and its middleWaypoints must exist before any
		// Unit is built; the route starts with nextWaypoint at -1.
		waypoints = GameDirector.instance.middleWaypoints;
		nextWaypoint = -1;
	}
}
