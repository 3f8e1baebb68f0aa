/*
 * Builds heavy units for a factory entity. spawnUnit picks the waypoint list from the factory's
 * lane, the paying player from its Team faction and the unit from unitChoice, 1 for tank, 2 for
 * artillery and 3 for lightning tank, then takes that unit's cost from the player's credits and
 * only then builds the entity and adds it to the world. Each create method starts from the shared
 * unit template and adds size, health, Unit stats, animations and bounds.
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
import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.Player;
import net.dratatix.tenseconds.game.behaviour.AttackerBehaviour;
import net.dratatix.tenseconds.reference.Costs;
import net.dratatix.tenseconds.reference.EntityNames;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class HeavyFactory implements IFactory {

	@Override
	public boolean spawnUnit(Entity factory, double x, double y) {	
		Factory fac = (Factory) factory.getComponent(ComponentType.getTypeFor(Factory.class));
		// Units receive the director's lane list itself; this empty list stays only when the lane
		// matches none of the three checks.
		List<Position> waypoints = new ArrayList<Position>();
		
		if(fac.lane == Factory.Lane.NORTH) {
			waypoints = GameDirector.instance.topWaypoints;
		} else if(fac.lane == Factory.Lane.MIDDLE) {
			waypoints = GameDirector.instance.middleWaypoints;
		} else if(fac.lane == Factory.Lane.SOUTH) {
			waypoints = GameDirector.instance.bottomWaypoints;
		}
		
		// A stopped factory returns false; otherwise the result is true even if credits were short
		// or unitChoice was outside 1 to 3.
		if(!fac.stopped) {
			Team team = (Team)factory.getComponent(ComponentType.getTypeFor(Team.class));
			
			// Only FRIENDLY and ENEMY map to a player whose credits are charged.
			Player player = null;
			if(team.faction == Team.Faction.FRIENDLY) {
				player = GameDirector.instance.human;
			} else if(team.faction == Team.Faction.ENEMY) {
				player = GameDirector.instance.computer;
			}
			
			switch (fac.unitChoice) {
			case 1:
				// Equal credits suffice: with credits exactly at the cost the purchase goes
				// through and leaves 0.
				if(player.credits >= Costs.TANK) {
					player.credits -= Costs.TANK;
					// The spawn point is the given position shifted by the factory's spawn offset.
					createTank(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
							((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints)
							.addToWorld();
				}
				break;
			case 2:
				if(player.credits >= Costs.ARTILLERY) { 
					player.credits -= Costs.ARTILLERY;
					createArtillery(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
							((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints)
							.addToWorld();
				}
				break;
			case 3:
				if(player.credits >= Costs.LIGHTNING_TANK) {
					player.credits -= Costs.LIGHTNING_TANK;
					createHeavyLightningTank(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
							((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints)
							.addToWorld();	
				}
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}
	
	@Override
	public int getCost(Entity factory) {
		// Returns 0 for every factory.
		return 0;
	}

	/* UNITS */
	
	private Entity createTank(double x, double y, Team.Faction faction, List<Position> waypoints) {
		// The template must already carry Health and Unit, since both are fetched and used without
		// checks below.
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1.0, 1.0));
		
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(700);
		
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 1f;
		u.behaviour = AttackerBehaviour.instance;
		u.visionRange = 7f; 
		u.actionRange = 7f;
		u.name = EntityNames.TANK;
		u.moveSpeed = 1f;
		u.cooldown = 3000;
		u.waypoints = waypoints;
		
		// Walking frames sit in the sheet row at this offset and attack frames in the row after
		// it.
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
		
		// Four frames at 150 ms each give a 600 ms walking loop.
		Animation walking = new Animation(new Image[] {
				Assets.tank.getSubImage(0, animOffset),
				Assets.tank.getSubImage(1, animOffset),
				Assets.tank.getSubImage(2, animOffset),
				Assets.tank.getSubImage(3, animOffset)
		}, 150);

		Animation attacking = new Animation(new Image[] {
				Assets.tank.getSubImage(0, animOffset + 1),
				Assets.tank.getSubImage(1, animOffset + 1)
		}, 200);
		
		// Only enemy sprites get a -4 x offset; the -7 y offset applies to both factions.
		int renderOffsetX = 0;
		if(faction == Team.Faction.ENEMY) {
			renderOffsetX = -4;
		}
			
		// Animations are passed walking first and attack second, as in every create method here.
		e.addComponent(new Renderable(new Animation[] {walking, attacking}, Assets.tank, renderOffsetX, -7));
		
		e.addComponent(new Bounds(0.6, 1.0, 1.0));
		
		return e;
	}
	
	/**
	 * Mirrors the tank with 500 health, vision and action range 8, speed 0.9, a 5000 cooldown and
	 * a four-frame attack row.
	 */
	private Entity createArtillery(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1.0, 1.0));
		
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(500);
		
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 1f;
		u.behaviour = AttackerBehaviour.instance;
		u.visionRange = 8f;
		u.actionRange = 8f;
		u.name = EntityNames.ARTILLERY;
		u.moveSpeed = 0.9;
		u.cooldown = 5000;
		u.waypoints = waypoints;
		
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
			
		Animation walking = new Animation(new Image[] {
				Assets.artillery.getSubImage(0, animOffset),
				Assets.artillery.getSubImage(1, animOffset),
				Assets.artillery.getSubImage(2, animOffset),
				Assets.artillery.getSubImage(3, animOffset)
		}, 150);

		Animation attacking = new Animation(new Image[] {
				Assets.artillery.getSubImage(0, animOffset + 1),
				Assets.artillery.getSubImage(1, animOffset + 1),
				Assets.artillery.getSubImage(2, animOffset + 1),
				Assets.artillery.getSubImage(3, animOffset + 1)
				
		}, 200);
		
		int renderOffsetX = 0;
		if(faction == Team.Faction.ENEMY) {
			renderOffsetX = -4;
		}
			
		e.addComponent(new Renderable(new Animation[] {walking, attacking}, Assets.artillery, renderOffsetX, -7));
		
		e.addComponent(new Bounds(0.6, 1.0, 1.0));
		
		return e;
	}

	private Entity createHeavyLightningTank(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.name = EntityNames.LIGHTNING_TANK;

		e.addComponent(new Bounds(0.4, 0.95, 0.3));
		
		return e;
	}
}
