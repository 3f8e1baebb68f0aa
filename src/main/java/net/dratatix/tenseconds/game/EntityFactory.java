/*
 * Builds and upgrades game entities in the Artemis world held by GameDirector.instance. Template
 * methods create an entity with position, velocity and team. The specific builders then add
 * dimensions, health, bounds, factory and render components, and register bases, resource nodes
 * and units with GroupManager groups. Sprite rows come from getFactionAnimationOffset, which reads
 * the Team component, so the template must run first. Upgrade and destroy methods swap a node's
 * Factory and Renderable in place and call changedInWorld; the create methods return the entity
 * without adding it to the world.
 */
package net.dratatix.tenseconds.game;

import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.managers.GroupManager;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Dimensions;
import net.dratatix.tenseconds.component.Expires;
import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Taunt;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.game.factory.HeavyFactory;
import net.dratatix.tenseconds.game.factory.LightFactory;
import net.dratatix.tenseconds.game.factory.MediumFactory;
import net.dratatix.tenseconds.game.factory.SlimeFactory;
import net.dratatix.tenseconds.reference.Costs;
import net.dratatix.tenseconds.reference.EntityGroups;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class EntityFactory
{
	/**
	 * Increments GameDirector's unitCount before creating the entity, then adds the shared unit
	 * components. Team must be added before setUnitGroup, because that method reads it to choose
	 * the group. Health starts at 0 with no maximum until init is called on it, and the Unit takes
	 * the middle-lane waypoints.
	 */
	public static Entity createTemplateUnit(double x, double y, Team.Faction faction)
	{
		GameDirector.instance.unitCount++;
		Entity e = GameDirector.instance.world.createEntity();
		e.addComponent(new Position(x, y));
		e.addComponent(new Velocity());
		e.addComponent(new Unit());
		e.addComponent(new Health());
		e.addComponent(new Taunt());
		e.addComponent(new Team(faction));
		setUnitGroup(e);
		return e;
	}
	
	/**
	 * Projectile template: it gets an Expires with the default 1000 delay and, unlike units, joins
	 * no group.
	 */
	public static Entity createTemplateProjectile(double x, double y, Team.Faction faction)
	{
		Entity e = GameDirector.instance.world.createEntity();
		e.addComponent(new Position(x, y));
		e.addComponent(new Velocity());
		e.addComponent(new Expires());
		e.addComponent(new Team(faction));
		return e;
	}
	
	/**
	 * Base for the building builders below: a position, a zero Velocity and a team, with no group
	 * registration or size.
	 */
	public static Entity createTemplateBuilding(double x, double y, Team.Faction faction)
	{
		Entity e = GameDirector.instance.world.createEntity();
		e.addComponent(new Position(x, y));
		e.addComponent(new Velocity());
		e.addComponent(new Team(faction));
		return e;
	}
	
	/**
	 * Builds a main base with 4000 health and a 1x1 footprint. The friendly or enemy base stores
	 * its entity id on the matching Player and joins that side's building group; other factions
	 * get neither.
	 */
	public static Entity createMainBase(double x, double y, Team.Faction faction)
	{
		Entity e = createTemplateBuilding(x, y, faction);
		
		e.addComponent(new Dimensions(1.0, 1.0));
		e.addComponent(new Health(4000));
		
		// getFactionAnimationOffset returns 2 for ENEMY and 0 otherwise, so halving it selects
		// sprite row 1 or row 0 of the base sheet.
		int animOffset = getFactionAnimationOffset(e) / 2;
		Animation building = new Animation(
				new Image[] { Assets.base.getSubImage(0, animOffset) }, 200);
		
		int renderOffsetX = 0;
		// The render offset starts at (0, -69); the friendly branch subtracts 80 from x, giving
		// (-80, -69), while the enemy keeps (0, -69).
		int renderOffsetY = -69;
		
		if(faction == Team.Faction.FRIENDLY)
		{
		    GameDirector.instance.human.baseID = e.getId();
		    GameDirector.instance.world.getManager(GroupManager.class).add(e, EntityGroups.HUMAN_BUILDINGS);
		    renderOffsetX -= 80;
		}
		else if(faction == Team.Faction.ENEMY)
		{
		    GameDirector.instance.computer.baseID = e.getId();
		    GameDirector.instance.world.getManager(GroupManager.class).add(e, EntityGroups.COMPUTER_BUILDINGS);
		}
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.base,
    		renderOffsetX, renderOffsetY));
		
		// The collision circle has radius 0.5 and is offset half a unit on each axis, which is the
		// centre of a 1x1 square whose corner is the position.
		e.addComponent(new Bounds(0.5, 0.5, 0.5));
		
		return e;
	}
	
	/**
	 * Builds a neutral (NONE) 4x4 node with a radius-2 bound centred on its position. It plays a
	 * four-frame flag animation at 200 ms per frame and joins the RESOURCE_NODES group so other
	 * code can find it.
	 */
	public static Entity createResourceNode(double x, double y)
	{
		Entity e = createTemplateBuilding(x, y, Team.Faction.NONE);
		e.addComponent(new Dimensions(4.0, 4.0));
		e.addComponent(new Bounds(0.0, 0.0, 2.0));
		
		Animation building = new Animation(
				new Image[] {
					Assets.flags.getSubImage(0, 0),
					Assets.flags.getSubImage(1, 0),
					Assets.flags.getSubImage(2, 0),
					Assets.flags.getSubImage(3, 0)
				}, 200);
		
		e.addComponent(new Renderable(
	        new Animation[] { building },
	        Assets.flags,
	        8, -24));
		
		GameDirector.instance.world.getManager(GroupManager.class).add(e, EntityGroups.RESOURCE_NODES);
		return e;
	}
	
	/**
	 * Returns a bare building template; no tower-specific components are added.
	 */
	public static Entity createTower(double x, double y, Team.Faction faction)
	{
		return createTemplateBuilding(x, y, faction);
	}
	
	/**
	 * Builds an empty construction site: a 4x3 footprint and a Factory with a null strategy that
	 * starts stopped. The upgradeNodeTo methods later replace both the Factory and the Renderable,
	 * and destroyFactory restores this same state.
	 */
	public static Entity createFactoryNode(double x, double y, Team.Faction faction)
	{
		Entity e = createTemplateBuilding(x, y, faction);
		e.addComponent(new Dimensions(4.0, 3.0));
		e.addComponent(new Factory(null));
		
		// This will be the animation of the node, not the factory
		Animation building = new Animation(
				new Image[] { Assets.constructionSite.getSubImage(0, 0) }, 200);
		
		// So use the constructionSite animation!
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.constructionSite,
    		0, 0));
		
		return e;
	}
	
	/**
	 * Builds a 2x2 building with no Factory, Renderable or Bounds.
	 */
	public static Entity createTowerNode(double x, double y, Team.Faction faction)
	{
		Entity e = createTemplateBuilding(x, y, faction);
		e.addComponent(new Dimensions(2.0, 2.0));
		return e;
	}
	
	/**
	 * Builds a neutral node and then adds a second Factory holding a SlimeFactory. Artemis keeps
	 * one component per type on an entity, so this add replaces the null-strategy Factory. The
	 * factory stays stopped and keeps the construction-site sprite.
	 */
	public static Entity createSlimeFactory(double x, double y)
	{
		Entity e = createFactoryNode(x, y, Team.Faction.NONE);
		e.addComponent(new Factory(new SlimeFactory()));
		return e;
	}
	
	/**
	 * Builds a finished light factory directly, without going through a node, and leaves it
	 * stopped. Friendly factories spawn at x offset 4, the far side of the 4-wide footprint. Every
	 * other faction, NONE included, spawns at -1, just outside the near side. Both use a y offset
	 * of 0.8125.
	 */
	public static Entity createLightFactory(double x, double y, Team.Faction faction)
	{
		Entity e = createTemplateBuilding(x, y, faction);
		e.addComponent(new Dimensions(4.0, 3.0));
		Factory fac = new Factory(new LightFactory());
		
		if(faction == Team.Faction.FRIENDLY)
		{
		    fac.spawnOffsetX = 4.0;
		    fac.spawnOffsetY = 0.8125;
		}
		else
		{
		    fac.spawnOffsetX = -1.0;
		    fac.spawnOffsetY = 0.8125;
		}
		
		e.addComponent(fac);
		
		// Team was added by the template, so the row lookup works: ENEMY gives row 1, other
		// factions row 0.
		int animOffset = getFactionAnimationOffset(e) / 2;
		Animation building = new Animation(
				new Image[] { Assets.lightFactory.getSubImage(0, animOffset) }, 200);
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.lightFactory,
    		-1, -11));
		
		return e;
	}
	
	/**
	 * Built the same way as createLightFactory, but with a MediumFactory strategy and the medium
	 * sheet. It also stays stopped and draws at (-1, -11), whereas the medium upgrade path draws
	 * at (-2, -24).
	 */
	public static Entity createMediumFactory(double x, double y, Team.Faction faction)
	{
		Entity e = createTemplateBuilding(x, y, faction);
		e.addComponent(new Dimensions(4.0, 3.0));
		Factory fac = new Factory(new MediumFactory());
		
		if(faction == Team.Faction.FRIENDLY)
		{
		    fac.spawnOffsetX = 4.0;
		    fac.spawnOffsetY = 0.8125;
		}
		else
		{
		    fac.spawnOffsetX = -1.0;
		    fac.spawnOffsetY = 0.8125;
		}
		
		e.addComponent(fac);
		
		int animOffset = getFactionAnimationOffset(e) / 2;
		Animation building = new Animation(
				new Image[] { Assets.mediumFactory.getSubImage(0, animOffset) }, 200);
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.mediumFactory,
    		-1, -11));
		
		return e;
	}
	
	/**
	 * Heavy counterpart of createLightFactory, stopped and drawn at (-1, -11); the heavy upgrade
	 * path instead draws at (-3, -32) and starts the factory running.
	 */
	public static Entity createHeavyFactory(double x, double y, Team.Faction faction)
	{
		Entity e = createTemplateBuilding(x, y, faction);
		e.addComponent(new Dimensions(4.0, 3.0));
		Factory fac = new Factory(new HeavyFactory());
		
		if(faction == Team.Faction.FRIENDLY)
		{
		    fac.spawnOffsetX = 4.0;
		    fac.spawnOffsetY = 0.8125;
		}
		else
		{
		    fac.spawnOffsetX = -1.0;
		    fac.spawnOffsetY = 0.8125;
		}
		
		e.addComponent(fac);
		
		int animOffset = getFactionAnimationOffset(e) / 2;
		Animation building = new Animation(
				new Image[] { Assets.heavyFactory.getSubImage(0, animOffset) }, 200);
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.heavyFactory,
    		-1, -11));
		
		return e;
	}
	
	/**
	 * Files a unit into at most one group based on its Team: ENEMY goes to COMPUTER_UNITS,
	 * NEUTRAL_HOSTILE to SLIMES and FRIENDLY to HUMAN_UNITS. NONE and NEUTRAL_PASSIVE units join
	 * no group. The entity must already carry a Team component.
	 */
	public static void setUnitGroup(Entity e)
	{
		if(((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction == Team.Faction.ENEMY)
		{
			GameDirector.instance.world.getManager(GroupManager.class).add(e, EntityGroups.COMPUTER_UNITS);
		}
		else if(((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction == Team.Faction.NEUTRAL_HOSTILE)
		{
			GameDirector.instance.world.getManager(GroupManager.class).add(e, EntityGroups.SLIMES);
		}
		else if(((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction == Team.Faction.FRIENDLY)
		{
			GameDirector.instance.world.getManager(GroupManager.class).add(e, EntityGroups.HUMAN_UNITS);
		}
	}
	
	/**
	 * Returns 2 for ENEMY and 0 for every other faction; callers halve it to get sprite row 1 or
	 * 0. It needs a Team component on the entity.
	 */
	public static int getFactionAnimationOffset(Entity e)
	{
		if(((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction == Team.Faction.ENEMY) return 2;
		return 0;
	}
	
	/**
	 * Turns a node into a running light factory and charges the owning Player Costs.LIGHT_FACTORY.
	 * Only FRIENDLY and ENEMY select a Player, so the entity must belong to one of them. If
	 * credits are short, it returns with nothing changed. Otherwise it replaces the Factory and
	 * Renderable, sets the new factory running and notifies the world.
	 */
	public static void upgradeNodeToLightFactory(Entity e)
	{
	    int animOffset;
	    Animation building;
	    
	    Team.Faction faction = ((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction;
	    Player player = null;
	    
	    if(faction == Team.Faction.FRIENDLY) player = GameDirector.instance.human;
	    else if(faction == Team.Faction.ENEMY) player = GameDirector.instance.computer;
	    
	    // Credits are checked before anything is removed. For example, if the cost were 100, a
	    // player with 90 keeps the node untouched, and one with 150 is left with 50.
	    if(player.credits < Costs.LIGHT_FACTORY) return;
	    
	    player.credits -= Costs.LIGHT_FACTORY;
	    e.removeComponent(Factory.class);
	    e.removeComponent(Renderable.class);
	    Factory fac = new Factory(new LightFactory());
	    
        if(faction == Team.Faction.FRIENDLY)
        {
            fac.spawnOffsetX = 4.0;
            fac.spawnOffsetY = 0.8125;
        }
        else
        {
            fac.spawnOffsetX = -1.0;
            fac.spawnOffsetY = 0.8125;
        }
	    
	    e.addComponent(fac);
	    // The flag is set on the same object just added, so the entity's Factory runs; nodes and
	    // directly built factories stay stopped.
	    fac.stopped = false;
	    
	    animOffset = getFactionAnimationOffset(e) / 2;
	    building = new Animation(
				new Image[] { Assets.lightFactory.getSubImage(0, animOffset) }, 200);
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.lightFactory,
    		-2, -12));
		
		// Notifies the world that the entity's components changed, so systems re-check it against
		// their aspects after the swap.
		e.changedInWorld();
	}
	
	/**
	 * Same flow as upgradeNodeToLightFactory, with Costs.MEDIUM_FACTORY and a MediumFactory drawn
	 * at (-2, -24). It has the same credit check and the same faction precondition.
	 */
	public static void upgradeNodeToMediumFactory(Entity e)
	{
	    int animOffset;
	    Animation building;
	    
	    Team.Faction faction = ((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction;
	    Player player = null;
	    
	    if(faction == Team.Faction.FRIENDLY) player = GameDirector.instance.human;
	    else if(faction == Team.Faction.ENEMY) player = GameDirector.instance.computer;
	    
	    if(player.credits < Costs.MEDIUM_FACTORY) return;
	    
	    player.credits -= Costs.MEDIUM_FACTORY;
	    e.removeComponent(Factory.class);
	    e.removeComponent(Renderable.class);
	    Factory fac = new Factory(new MediumFactory());
	    
	    if(faction == Team.Faction.FRIENDLY)
        {
            fac.spawnOffsetX = 4.0;
            fac.spawnOffsetY = 0.8125;
        }
        else
        {
            fac.spawnOffsetX = -1.0;
            fac.spawnOffsetY = 0.8125;
        }
	    
	    e.addComponent(fac);
	    fac.stopped = false;
	    
	    animOffset = getFactionAnimationOffset(e) / 2;
	    building = new Animation(
				new Image[] { Assets.mediumFactory.getSubImage(0, animOffset) }, 200);
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.mediumFactory,
    		-2, -24));
		
		e.changedInWorld();
	}
	
	/**
	 * Same flow with Costs.HEAVY_FACTORY and a HeavyFactory drawn at (-3, -32). Here stopped is
	 * cleared before the Factory is added, which has the same effect because it is the same
	 * object.
	 */
	public static void upgradeNodeToHeavyFactory(Entity e)
	{
	    int animOffset;
	    Animation building;
	    
	    Team.Faction faction = ((Team)e.getComponent(ComponentType.getTypeFor(Team.class))).faction;
	    Player player = null;
	    
	    if(faction == Team.Faction.FRIENDLY) player = GameDirector.instance.human;
	    else if(faction == Team.Faction.ENEMY) player = GameDirector.instance.computer;
	    
	    if(player.credits < Costs.HEAVY_FACTORY) return;
	    
	    player.credits -= Costs.HEAVY_FACTORY;
	    e.removeComponent(Factory.class);
	    e.removeComponent(Renderable.class);
	    Factory fac = new Factory(new HeavyFactory());
	    
	    if(faction == Team.Faction.FRIENDLY)
        {
            fac.spawnOffsetX = 4.0;
            fac.spawnOffsetY = 0.8125;
        }
        else
        {
            fac.spawnOffsetX = -1.0;
            fac.spawnOffsetY = 0.8125;
        }
	    fac.stopped = false;
	    
	    e.addComponent(fac);
	    
	    animOffset = getFactionAnimationOffset(e) / 2;
	    building = new Animation(
				new Image[] { Assets.heavyFactory.getSubImage(0, animOffset) }, 200);
		
		e.addComponent(new Renderable(
    		new Animation[] { building },
    		Assets.heavyFactory,
    		-3, -32));
		
		e.changedInWorld();
	}

	/**
	 * Reverts a factory to an empty node by giving it a null-strategy, stopped Factory and the
	 * construction-site sprite. This matches the components createFactoryNode builds. It refunds
	 * no credits and checks no faction, and it leaves Dimensions, Team and Position as they were.
	 */
	public static void destroyFactory(Entity e)
	{
		e.removeComponent(Factory.class);
		e.removeComponent(Renderable.class);
		e.addComponent(new Factory(null));

		// This will be the animation of the node, not the factory
		Animation building = new Animation(
				new Image[] { Assets.constructionSite.getSubImage(0, 0) }, 200);

		// So use the constructionSite animation!
		e.addComponent(new Renderable(
				new Animation[] { building },
				Assets.constructionSite,
				0, 0));

		// Lets systems re-check the entity after its Factory and Renderable were swapped.
		e.changedInWorld();
	}
}
