/*
 * Spawns neutral-hostile slimes from an unowned factory entity and caps how many one factory
 * object produces. spawnUnit rejects any factory whose Team faction is not NONE, then builds a
 * slime with createSlime, adds it to the world and counts it. Nothing in the class lowers the
 * count, so each instance yields at most MAXIMUM_SLIME_SPAWNS slimes.
 */
package net.dratatix.tenseconds.game.factory;

import com.artemis.ComponentType;
import com.artemis.Entity;

import java.util.Random;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Dimensions;
import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Slime;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Team.Faction;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.behaviour.SlimeBehaviour;
import net.dratatix.tenseconds.reference.EntityNames;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class SlimeFactory implements IFactory {
	private static final int MAXIMUM_SLIME_SPAWNS = 6;
	/**
	 * The count belongs to each instance, so separate SlimeFactory objects each get their own cap
	 * of six.
	 */
	private int currentSlimeSpawns = 0;
	
	@Override
	public boolean spawnUnit(Entity factory, double x, double y) {
		// Slime factories only spawn when they belong to no faction
		if (factory.getComponent(Team.class).faction != Faction.NONE) {
			return false;
		}
		
		// Only allow a certain number of slimes
		if (currentSlimeSpawns < MAXIMUM_SLIME_SPAWNS) {
			createSlime(x, y).addToWorld();
			++currentSlimeSpawns;
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public int getCost(Entity factory) {
		// Slime factories are free to produce
		return 0;
	}
	
	private Entity createSlime(double x, double y) {
		Entity e = EntityFactory.createTemplateUnit(x, y, Team.Faction.NEUTRAL_HOSTILE);
		// Stores the spawn coordinates with the slime alongside its position.
		e.addComponent(new Slime(x, y));
		((Health)e.getComponent(ComponentType.getTypeFor(Health.class))).init(200);
		Unit u = (Unit)e.getComponent(ComponentType.getTypeFor(Unit.class));
		u.tauntChance = 10.0;
		u.behaviour = SlimeBehaviour.instance;
		u.visionRange = 5.0;
		u.actionRange = 1;
		u.name = EntityNames.SLIME;
		u.cooldown = 200;
		u.moveSpeed = 2.5;
		e.addComponent(new Dimensions(1, 1));
		// A new Random per slime. Each velocity component lands in [-0.5, 0.5), giving a random
		// starting drift, and nextInt(6) picks one of six sprite rows, 0 to 5.
		Random r = new Random();
		e.getComponent(Velocity.class).x = r.nextDouble() - 0.5;
		e.getComponent(Velocity.class).y = r.nextDouble() - 0.5;
		int offset = r.nextInt(6);
		// Three 500 ms frames loop every 1.5 seconds.
		Animation anim = new Animation(new Image[] { 
				Assets.slimes.getSubImage(0, offset), 
				Assets.slimes.getSubImage(1, offset), 
				Assets.slimes.getSubImage(2, offset), 
			}, 500);
		e.addComponent(new Renderable(anim, Assets.slimes));
		e.addComponent(new Bounds(0.4375, 0.375,0.4375));
		return e;
	}
}
