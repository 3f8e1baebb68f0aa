/*
 * Builds light units for a factory entity the same way the heavy factory does. spawnUnit resolves
 * the lane's waypoint list and the paying player by faction, then for unitChoice 1, 2 or 3 charges
 * the punchbot, rocketbot or healbot cost and adds the new entity to the world. Punchbot and
 * rocketbot attack through AttackerBehaviour, while the healbot uses HealerBehaviour; each gets
 * its own health, range, speed, cooldown, sprite sheet and bounds.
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
import net.dratatix.tenseconds.game.behaviour.HealerBehaviour;
import net.dratatix.tenseconds.reference.Costs;
import net.dratatix.tenseconds.reference.EntityNames;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class LightFactory implements IFactory {

	@Override
	public boolean spawnUnit(Entity factory, double x, double y) {	
		Factory fac = (Factory) factory.getComponent(ComponentType.getTypeFor(Factory.class));
		// Replaced by the director's shared list for a known lane, so every unit of that lane
		// holds the same list object.
		List<Position> waypoints = new ArrayList<Position>();
		
		if(fac.lane == Factory.Lane.NORTH) {
			waypoints = GameDirector.instance.topWaypoints;
		} else if(fac.lane == Factory.Lane.MIDDLE) {
			waypoints = GameDirector.instance.middleWaypoints;
		} else if(fac.lane == Factory.Lane.SOUTH) {
			waypoints = GameDirector.instance.bottomWaypoints;
		}
		
		// Returns true whenever the factory is not stopped, whether or not a unit was bought.
		if(!fac.stopped ) {
			Team team = (Team)factory.getComponent(ComponentType.getTypeFor(Team.class));
			
			// Only FRIENDLY and ENEMY resolve to a player.
			Player player = null;
			if(team.faction == Team.Faction.FRIENDLY) {
				player = GameDirector.instance.human;
			} else if(team.faction == Team.Faction.ENEMY) {
				player = GameDirector.instance.computer;
			}
			
			switch (fac.unitChoice) {
			case 1:
				// The cost is paid before creation; credits equal to the cost are enough and drop
				// to 0.
				if(player.credits >= Costs.PUNCHBOT) {
					player.credits -= Costs.PUNCHBOT;
					// The unit spawns at the given point plus the factory's spawn offset, with the
					// factory's faction.
					createPunchbot(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
							((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints)
							.addToWorld();
				}
				break;
			case 2:
				if(player.credits >= Costs.ROCKETBOT) {
					player.credits -= Costs.ROCKETBOT;
					createRocketBot(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
							((Team)factory.getComponent(ComponentType.getTypeFor(Team.class))).faction, waypoints)
							.addToWorld();	
				}
				break;
			case 3:
				if(player.credits >= Costs.HEALBOT) {
					player.credits -= Costs.HEALBOT;
					createHealBot(x + fac.spawnOffsetX, y + fac.spawnOffsetY, 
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
		// Returns 0 whatever the factory.
		return 0;
	}

	/* UNITS */
	
	private Entity createPunchbot(double x, double y, Team.Faction faction, List<Position> waypoints) {
		// Health and Unit are read from the template without checks, so it must supply both.
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1.0, 1.0));
		
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(180);
		
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		// Light units get taunt chance 2, against 1 for the tank and artillery.
		u.tauntChance = 2f;
		u.behaviour = AttackerBehaviour.instance;
		// No visionRange is set here, so it keeps whatever the template gave.
		u.actionRange = 1f;
		u.name = EntityNames.PUNCHBOT;
		// Speed 1.5 is the fastest set by either factory.
		u.moveSpeed = 1.5f;
		u.cooldown = 150;
		u.waypoints = waypoints;
		
		// Walking uses the sheet row at this offset, and attacking or healing uses the next row.
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
		
		Animation walking = new Animation(new Image[] {
				Assets.punchbot.getSubImage(0, animOffset),
				Assets.punchbot.getSubImage(1, animOffset),
				Assets.punchbot.getSubImage(2, animOffset),
				Assets.punchbot.getSubImage(3, animOffset)
		}, 200);

		// Eight attack frames at 50 ms each before the overrides below.
		Animation attacking = new Animation(new Image[] {
				Assets.punchbot.getSubImage(0, animOffset + 1),
				Assets.punchbot.getSubImage(1, animOffset + 1),
				Assets.punchbot.getSubImage(2, animOffset + 1),
				Assets.punchbot.getSubImage(3, animOffset + 1),
				Assets.punchbot.getSubImage(4, animOffset + 1),
				Assets.punchbot.getSubImage(5, animOffset + 1),
				Assets.punchbot.getSubImage(6, animOffset + 1),
				Assets.punchbot.getSubImage(7, animOffset + 1)
				
		}, 50);
		
		// Frames 3 and 7 are held for 200 ms, so one attack loop takes 6 x 50 + 2 x 200 = 700 ms.
		attacking.setDuration(3, 200);
		attacking.setDuration(7, 200);
		
		// Enemy punchbots shift -4 on x; unlike the heavy units, the y offset is 0.
		int renderOffsetX = 0;
		if(faction == Team.Faction.ENEMY) {
			renderOffsetX = -4;
		}
			
		e.addComponent(new Renderable(new Animation[] {walking, attacking}, Assets.punchbot, renderOffsetX, 0));
		
		e.addComponent(new Bounds(0.25, 0.88, 0.3));
		
		return e;
	}
	
	private Entity createRocketBot(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1.0, 1.0));
		
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(50);
		
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 2f;
		u.behaviour = AttackerBehaviour.instance;
		u.actionRange = 5f;
		u.name = EntityNames.ROCKETBOT;
		u.moveSpeed = 1.1;
		u.cooldown = 2000;
		u.waypoints = waypoints;
		
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
		
		Animation walking = new Animation(new Image[] {
				Assets.rocketbot.getSubImage(0, animOffset),
				Assets.rocketbot.getSubImage(1, animOffset),
				Assets.rocketbot.getSubImage(2, animOffset),
				Assets.rocketbot.getSubImage(3, animOffset)
		}, 200);
	
		// Eight frames at 200 ms make a 1600 ms attack loop, shorter than the 2000 cooldown.
		Animation attacking = new Animation(new Image[] {
				Assets.rocketbot.getSubImage(0, animOffset + 1),
				Assets.rocketbot.getSubImage(1, animOffset + 1),
				Assets.rocketbot.getSubImage(2, animOffset + 1),
				Assets.rocketbot.getSubImage(3, animOffset + 1),
				Assets.rocketbot.getSubImage(4, animOffset + 1),
				Assets.rocketbot.getSubImage(5, animOffset + 1),
				Assets.rocketbot.getSubImage(6, animOffset + 1),
				Assets.rocketbot.getSubImage(7, animOffset + 1),
		}, 200);
		
		int renderOffsetX = 0;
		if(faction == Team.Faction.ENEMY) {
			renderOffsetX = -4;
		}
			
		e.addComponent(new Renderable(new Animation[] {walking, attacking}, Assets.rocketbot, renderOffsetX, 0));
		
		e.addComponent(new Bounds(0.35, 1.1, 0.4));
		
		return e;
	}
	
	/**
	 * The healbot pairs HealerBehaviour with a 100 cooldown and range 3; its second animation is
	 * the heal row rather than an attack row.
	 */
	private Entity createHealBot(double x, double y, Team.Faction faction, List<Position> waypoints) {
		Entity e = EntityFactory.createTemplateUnit(x, y, faction);
		e.addComponent(new Dimensions(1.0, 1.0));
		
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(100);
		
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 2f;
		u.behaviour = HealerBehaviour.instance;
		u.actionRange = 3f;
		u.name = EntityNames.HEALBOT;
		u.cooldown = 100;
		u.moveSpeed = 0.8;
		u.waypoints = waypoints;
		
		int animOffset = EntityFactory.getFactionAnimationOffset(e);
		
		Animation walking = new Animation(new Image[] {
				Assets.healbot.getSubImage(0, animOffset),
				Assets.healbot.getSubImage(1, animOffset),
				Assets.healbot.getSubImage(2, animOffset),
				Assets.healbot.getSubImage(3, animOffset)
		}, 200);
	
		Animation healing = new Animation(new Image[] {
				Assets.healbot.getSubImage(0, animOffset + 1),
				Assets.healbot.getSubImage(1, animOffset + 1),
				Assets.healbot.getSubImage(2, animOffset + 1),
				Assets.healbot.getSubImage(3, animOffset + 1)
		}, 200);
		
		// Enemy healbots shift -3 on x instead of the -4 used for the other light units.
		int renderOffsetX = 0;
		if(faction == Team.Faction.ENEMY) {
			renderOffsetX = -3;
		}
			
		e.addComponent(new Renderable(new Animation[] {walking, healing}, Assets.healbot, renderOffsetX, 0));
		
		e.addComponent(new Bounds(0.25, 0.88, 0.3));
		
		return e;
	}

}
