/*
 * Spawns units for a factory entity and charges the owning player for them. spawnUnit reads the
 * entity's Factory component to pick its lane's waypoint list from GameDirector.instance, and its
 * Team faction to pick which Player pays. If that player has enough credits for the chosen unit,
 * spawnUnit deducts the Costs value, builds the unit with one of the private create methods and
 * adds it to the world. Each create method starts from EntityFactory.createTemplateUnit and
 * overwrites health, Unit stats, animations and bounds. The waypoint list is the director's own
 * list, shared by reference rather than copied.
 */
package net.dratatix.tenseconds.game.factory;

import com.artemis.ComponentType;
import com.artemis.Entity;

import java.util.ArrayList;
import java.util.List;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Dimensions;
import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Factory.Lane;
import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Team.Faction;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.Player;
import net.dratatix.tenseconds.game.behaviour.AttackerBehaviour;
import net.dratatix.tenseconds.reference.Costs;
import net.dratatix.tenseconds.reference.EntityNames;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class MediumFactory implements IFactory {
	/**
	 * Returns true whenever the factory is not stopped, even when the player lacked credits or
	 * unitChoice matched no case, so true means a spawn was attempted, not that a unit appeared; a
	 * stopped factory returns false and charges nothing.
	 */
	@Override
	public boolean spawnUnit(Entity factory, double x, double y) {
		Factory fac = (Factory)factory.getComponent(ComponentType.getTypeFor(Factory.class));
		
		// Determine waypoints
		List<Position> waypoints = new ArrayList<Position>();
		// A lane other than NORTH, MIDDLE or SOUTH keeps the empty list, so the unit gets no
		// waypoints.
		if (fac.lane == Lane.NORTH) {
			waypoints = GameDirector.instance.topWaypoints;
		}
		else if (fac.lane == Lane.MIDDLE) {
			waypoints = GameDirector.instance.middleWaypoints;
		}
		else if (fac.lane == Lane.SOUTH) {
			waypoints = GameDirector.instance.bottomWaypoints;
		}
		
		// If this factory is not "stopped" then attempt to create the unit
		if (fac.stopped == false) {
			Team team = (Team)factory.getComponent(ComponentType.getTypeFor(Team.class));
			Player player = null;
			// The faction decides whose credit pool pays: FRIENDLY charges the human player and
			// ENEMY the computer.
			if (team.faction == Faction.FRIENDLY) {
				player = GameDirector.instance.human;
			}
			else if (team.faction == Faction.ENEMY) {
				player = GameDirector.instance.computer;
			}
			// unitChoice 1 to 4 selects light walker, scout bike, suicide bomb or heavy walker,
			// and any other value buys nothing. Checking before subtracting keeps credits from
			// going below zero here: 40 credits buy a light walker (35) and leave 5, while 30
			// credits buy nothing.
			switch (fac.unitChoice) {
				case 1:
					if (player.credits >= Costs.LIGHT_WALKER) {
						player.credits -= Costs.LIGHT_WALKER;
						// The unit appears at the given point shifted by the factory's own spawn
						// offset, and it only joins the Artemis world once addToWorld is called.
						createLightWalker(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
								((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints).addToWorld();
					}
					break;
				case 2:
					if (player.credits >= Costs.SCOUT_BIKE) {
						player.credits -= Costs.SCOUT_BIKE;
						createScoutBike(x + fac.spawnOffsetX, y + fac.spawnOffsetY,
								((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints).addToWorld();
					}
					break;
				case 3:
					if (player.credits >= Costs.SUICIDE_BOMB) {
						player.credits -= Costs.SUICIDE_BOMB;
						createSuicideBomb(x + fac.spawnOffsetX, y + fac.spawnOffsetY,
								((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints).addToWorld();
					}
					break;
				case 4:
					if (player.credits >= Costs.HEAVY_WALKER) {
						player.credits -= Costs.HEAVY_WALKER;
						createHeavyWalker(x + fac.spawnOffsetX, y + fac.spawnOffsetY,
								((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints).addToWorld();
					}
					break;
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Gives zero for every factory entity, whatever unit is selected, because unit prices are
	 * charged separately inside spawnUnit.
	 */
	@Override
	public int getCost(Entity factory) {
		return 0;
	}
	
	/**
	 * Overwrites the template's stats and adds a Renderable with walking at index 0 and attacking
	 * at index 1; createHeavyWalker keeps the same order.
	 */
	private Entity createLightWalker(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1, 1));
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(300);
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 1.0;
		u.behaviour = AttackerBehaviour.instance;
		u.actionRange = 1.5;
		u.name = EntityNames.LIGHT_WALKER;
		u.moveSpeed = 1.5;
		u.cooldown = 300;
		u.waypoints = waypoints;

		// Set up animation
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
		// Faction rows come in pairs on this sheet: row animOffset holds six walking frames in
		// columns 0 to 5, and row animOffset + 1 holds the attacking frames.
		Animation walking = new Animation(new Image[] { 
				Assets.lightwalker.getSubImage(0, animOffset), 
				Assets.lightwalker.getSubImage(1, animOffset), 
				Assets.lightwalker.getSubImage(2, animOffset), 
				Assets.lightwalker.getSubImage(3, animOffset), 
				Assets.lightwalker.getSubImage(4, animOffset), 
				Assets.lightwalker.getSubImage(5, animOffset), 
			}, 150);
		Animation attacking = new Animation(new Image[] { 
				Assets.lightwalker.getSubImage(0, animOffset + 1), 
				Assets.lightwalker.getSubImage(1, animOffset + 1), 
				Assets.lightwalker.getSubImage(2, animOffset + 1), 
				Assets.lightwalker.getSubImage(3, animOffset + 1), 
			}, 200);
		// Frames 1 and 3 drop to 100 ms, so one attack cycle lasts 200 + 100 + 200 + 100 = 600 ms,
		// against 900 ms for six 150 ms walking frames.
		attacking.setDuration(1, 100);
		attacking.setDuration(3, 100);
		
		int renderOffsetX = 0;
		
		// Enemy sprites are drawn 4 units further left than friendly ones, and the vertical offset
		// of -16 applies to both.
		if (faction == Team.Faction.ENEMY) {
			renderOffsetX = -4;
		}
		
		e.addComponent(new Renderable(new Animation[] { walking, attacking }, Assets.lightwalker, renderOffsetX, -16));
		
		e.addComponent(new Bounds(0.6, 1, 0.4));
		
		return e;
	}
	
	private Entity createScoutBike(double x, double y, Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		((Unit)e.getComponent(ComponentType.getTypeFor(Unit.class))).name = EntityNames.SCOUT_BIKE;
		return e;
	}
	
	/**
	 * Faster (3.0) and more fragile (100 health) than the walkers, and it has one walking
	 * animation, so its Renderable holds a single entry.
	 */
	private Entity createSuicideBomb(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1, 1));
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(100);
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 2.0;
		u.behaviour = AttackerBehaviour.instance;
		u.actionRange = 1.5;
		u.name = EntityNames.SUICIDE_BOMB;
		u.moveSpeed = 3.0;
		u.cooldown = 150;
		u.waypoints = waypoints;

		// Set up animation
		int animOffset = EntityFactory.getFactionAnimationOffset(e) / 2;
		// The template's faction offset is halved, so an offset of 2 selects row 1 of this sheet,
		// which holds four 200 ms walking frames.
		Animation walking = new Animation(new Image[] { 
				Assets.suicidebomb.getSubImage(0, animOffset), 
				Assets.suicidebomb.getSubImage(1, animOffset), 
				Assets.suicidebomb.getSubImage(2, animOffset), 
				Assets.suicidebomb.getSubImage(3, animOffset), 
			}, 200);
		
		int renderOffsetX = 0;
		
		if (faction == Team.Faction.ENEMY) {
			renderOffsetX = -2;
		}
		
		e.addComponent(new Renderable(new Animation[] { walking }, Assets.suicidebomb, renderOffsetX, 0));
		
		e.addComponent(new Bounds(0.4, 0.95, 0.3));
		
		return e;
	}
	
	/**
	 * Longest action range here (4), paired with the slowest move speed (1.2); its attack
	 * animation is two 200 ms frames.
	 */
	private Entity createHeavyWalker(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1, 1));
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(200);
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 1.0;
		u.behaviour = AttackerBehaviour.instance;
		u.actionRange = 4;
		u.name = EntityNames.HEAVY_WALKER;
		u.moveSpeed = 1.2;
		u.cooldown = 150;
		u.waypoints = waypoints;

		// Set up animation
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
		Animation walking = new Animation(new Image[] { 
				Assets.heavywalker.getSubImage(0, animOffset), 
				Assets.heavywalker.getSubImage(1, animOffset), 
				Assets.heavywalker.getSubImage(2, animOffset), 
				Assets.heavywalker.getSubImage(3, animOffset), 
				Assets.heavywalker.getSubImage(4, animOffset), 
				Assets.heavywalker.getSubImage(5, animOffset), 
			}, 150);
		Animation attacking = new Animation(new Image[] { 
				Assets.heavywalker.getSubImage(0, animOffset + 1), 
				Assets.heavywalker.getSubImage(1, animOffset + 1), 
			}, 200);
		
		int renderOffsetX = 0;
		
		if (faction == Team.Faction.ENEMY) {
			renderOffsetX = -4;
		}
		
		// Vertical draw offset is -7 rather than the light walker's -16, while the enemy shift of
		// -4 is the same.
		e.addComponent(new Renderable(new Animation[] { walking, attacking }, Assets.heavywalker, renderOffsetX, -7));
		
		e.addComponent(new Bounds(0.6, 1, 0.4));
		
		return e;
	}	
}
