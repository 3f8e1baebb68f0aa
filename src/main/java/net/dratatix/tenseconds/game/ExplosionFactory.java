/*
 * Spawns short-lived explosion effect entities. Each template gets a position and an Expires delay
 * of 150. Small explosions add a three-frame animation starting on a random frame, and the spawn
 * methods add one to five of them around a point to the world. The medium, large and huge creators
 * return only the template, with no visuals.
 */
package net.dratatix.tenseconds.game;

import com.artemis.Entity;

import java.util.Random;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Expires;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Renderable;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class ExplosionFactory
{
	/**
	 * A single shared Random drives both the starting frames and the scatter offsets.
	 */
	static private Random r = new Random();
	
	public static Entity createTemplateExplosion(double x, double y)
	{
		Entity e = GameDirector.instance.world.createEntity();
		e.addComponent(new Position(x, y));
		e.addComponent(new Expires(150));
		return e;
	}
	
	public static Entity createSmallExplosion(double x, double y)
	{
		Entity e = createTemplateExplosion(x, y);
		
		Animation anim = new Animation(
				new Image[] {
					Assets.explosions.getSubImage(0, 0),
					Assets.explosions.getSubImage(1, 0),
					Assets.explosions.getSubImage(2, 0)
				}, 80);
		
		// nextInt(3) yields 0, 1 or 2, so the blast starts on any one of its three frames.
		anim.setCurrentFrame(r.nextInt(3));
		
		e.addComponent(new Renderable(anim, Assets.slimes));
		
		return e;
	}
	
	public static Entity createMediumExplosion(double x, double y)
	{
		return createTemplateExplosion(x, y);
	}
	
	public static Entity createLargeExplosion(double x, double y)
	{
		return createTemplateExplosion(x, y);
	}
	
	public static Entity createHugeExplosion(double x, double y)
	{
		return createTemplateExplosion(x, y);
	}
	
	public static void spawnBotExplosion(double x, double y)
	{
		// Plays the explosion sound at pitch 1.0 and volume 0.2, then adds one small explosion.
		Assets.explosion.play(1.0f, 0.2f);
		createSmallExplosion(x, y).addToWorld();
	}
	
	public static void spawnWalkerExplosion(double x, double y)
	{
		createSmallExplosion(x, y).addToWorld();
		// r.nextDouble() - 0.5 lies in [-0.5, 0.5), so the second blast lands within half a unit
		// of the first on each axis.
		createSmallExplosion(x + r.nextDouble() - 0.5, y + r.nextDouble() - 0.5).addToWorld();
	}
	
	public static void spawnTankExplosion(double x, double y)
	{
		createSmallExplosion(x, y).addToWorld();
		createSmallExplosion(x + r.nextDouble() - 0.5, y + r.nextDouble() - 0.5).addToWorld();
		createSmallExplosion(x + r.nextDouble() - 0.5, y + r.nextDouble() - 0.5).addToWorld();
	}
	
	public static void spawnBaseExplosion(double x, double y)
	{
		createSmallExplosion(x, y).addToWorld();
		// The scatter narrows with each blast: spreads of 4, 3, 2 and 1 give offsets of up to ±2,
		// ±1.5, ±1 and ±0.5 on each axis.
		createSmallExplosion(x + (r.nextDouble() - 0.5) * 4.0, y + (r.nextDouble() - 0.5) * 4.0).addToWorld();
		createSmallExplosion(x + (r.nextDouble() - 0.5) * 3.0, y + (r.nextDouble() - 0.5) * 3.0).addToWorld();
		createSmallExplosion(x + (r.nextDouble() - 0.5) * 2.0, y + (r.nextDouble() - 0.5) * 2.0).addToWorld();
		createSmallExplosion(x + (r.nextDouble() - 0.5), y + (r.nextDouble() - 0.5)).addToWorld();
	}
}
