package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;

import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.collisionhandler.BounceCollisionHandler;
import net.dratatix.tenseconds.game.collisionhandler.ICollisionHandler;
import net.dratatix.tenseconds.game.collisionhandler.OneSidedBounceCollisionHandler;
import net.dratatix.tenseconds.game.collisionhandler.ProjectileCollisionHandler;
import net.dratatix.tenseconds.game.collisionhandler.ResourceNodeCollisionHandler;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.util.MathUtil;

/**
 * System to do collision management with collision handlers. Checks for
 * collisions by looping through arrays of groups of entities. Delegates to a
 * collision handler to handle the actual collision.
 * 
 * @see net.dratatix.tenseconds.game.collisionhandler
 * 
 */
public class CollisionSystem extends EntitySystem {
	/**
	 * Entities come from groups, not from this system's aspect, so a group member may lack Bounds.
	 * That is why getSafe is used below.
	 */
	@Mapper ComponentMapper<Position> pm;
	@Mapper ComponentMapper<Bounds> bm;
	
	private Bag<CollisionPair> collisionPairs;
		
	/**
	 * Constructs a CollisionSystem.
	 */
	public CollisionSystem()
	{
		// This aspect only decides which entities are handed to processEntities, and that bag is
		// ignored. The pairs' group bags drive everything.
		super(Aspect.getAspectForAll(Position.class, Bounds.class));
	}
	
	/**
	 * Initializes the system once the world is set by constructing all the collision
	 * groups and their handlers.
	 */
	@Override
	public void initialize()
	{
		// Pairs are built here, not in the constructor, because they need the world's
		// GroupManager. GameDirector.instance.world must already be set.
		collisionPairs = new Bag<CollisionPair>();

		// Human units and collisions
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.HUMAN_UNITS, new BounceCollisionHandler()));
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.COMPUTER_UNITS, new BounceCollisionHandler()));
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.SLIMES, new BounceCollisionHandler()));

		// Computer units and collisions
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.COMPUTER_UNITS, new BounceCollisionHandler()));
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.SLIMES, new BounceCollisionHandler()));
		
		// Slime units
		collisionPairs.add(
				new CollisionPair(EntityGroups.SLIMES, EntityGroups.SLIMES, new BounceCollisionHandler()));

		// Units and buildings
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.HUMAN_BUILDINGS, new OneSidedBounceCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.HUMAN_BUILDINGS, new OneSidedBounceCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.SLIMES, EntityGroups.HUMAN_BUILDINGS, new OneSidedBounceCollisionHandler()));
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.COMPUTER_BUILDINGS, new OneSidedBounceCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.COMPUTER_BUILDINGS, new OneSidedBounceCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.SLIMES, EntityGroups.COMPUTER_BUILDINGS, new OneSidedBounceCollisionHandler()));
		
		// Projectiles
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.COMPUTER_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.HUMAN_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.SLIME_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.SLIME_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.SLIMES, EntityGroups.HUMAN_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.SLIMES, EntityGroups.COMPUTER_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_BUILDINGS, EntityGroups.COMPUTER_PROJECTILES, new ProjectileCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_BUILDINGS, EntityGroups.HUMAN_PROJECTILES, new ProjectileCollisionHandler()));

		// Nodes
		collisionPairs.add(
				new CollisionPair(EntityGroups.HUMAN_UNITS, EntityGroups.RESOURCE_NODES, new ResourceNodeCollisionHandler()));
		
		collisionPairs.add(
				new CollisionPair(EntityGroups.COMPUTER_UNITS, EntityGroups.RESOURCE_NODES, new ResourceNodeCollisionHandler()));
	}
	
	/**
	 * Processes collisions.
	 */
	@Override
	protected void processEntities(ImmutableBag<Entity> entities)
	{
		// Pairs are checked in insertion order. Each pair costs size(A) * size(B) tests per frame.
		for(int i = 0; collisionPairs.size() > i; i++) {
			collisionPairs.get(i).checkForCollisions();
		}
	}
	
	/**
	 * Always returns true to process collisions every frame.
	 * 
	 * @see com.artemis.EntitySystem#checkProcessing()
	 */
	@Override
	protected boolean checkProcessing()
	{
		// Returning true makes processEntities run every world update.
		return true;
	}
	
	/**
	 * A collision pair that contains a collision handler.
	 */
	private class CollisionPair {
		/**
		 * Order matters: the handler always receives the first group's entity first. Units and
		 * buildings come as (unit, building), and projectile hits as (target, projectile).
		 */
		private ImmutableBag<Entity> groupEntitiesA;
		private ImmutableBag<Entity> groupEntitiesB;
		private ICollisionHandler handler;
		
		/**
		 * Constructs a CollisionPair.
		 * 
		 * @param group1 The first group.
		 * @param group2 The second group.
		 * @param handler The collision handler which actual collisions will be delegated to.
		 */
		public CollisionPair(String group1, String group2, ICollisionHandler handler)
		{
			// The bags are fetched once, when initialize runs. Later membership changes are seen
			// only if GroupManager keeps updating these same bags.
			groupEntitiesA = 
				GameDirector.instance.world.getManager(GroupManager.class)
				.getEntities(group1);
			groupEntitiesB = 
				GameDirector.instance.world.getManager(GroupManager.class)
				.getEntities(group2);
			this.handler = handler;
		}
		
		/**
		 * Checks for collisions. Loops through each entity in each group to check
		 * if collision exists between the two. If so, delegates to collision handler.
		 */
		public void checkForCollisions()
		{
			for(int a = 0; groupEntitiesA.size() > a; a++) {
				for(int b = 0; groupEntitiesB.size() > b; b++) {
					// Entities can't collide against themselves
					Entity entityA = groupEntitiesA.get(a);
					Entity entityB = groupEntitiesB.get(b);

					// Self-pairs come up when both groups are the same or an entity is in both.
					// For same-group pairs, each two-entity contact is handled twice, once in each
					// order.
					if(entityA.getId() != entityB.getId() &&
							collisionExists(entityA, entityB)) {
						handler.handleCollision(entityA, entityB);
					}
				}
			}
		}
		
		/**
		 * Checks to see if a collision exists between the two entities using
		 * their position and bounds and a distance calculation.
		 *
		 * @param e1 Entity one.
		 * @param e2 Entity two.
		 * @return True if collision exists.
		 */
		private boolean collisionExists(Entity e1, Entity e2)
		{
			// Get components
			Position p1 = pm.get(e1);
			Position p2 = pm.get(e2);
			Bounds b1 = bm.getSafe(e1);
			Bounds b2 = bm.getSafe(e2);
			
			// An entity without Bounds never collides.
			if(b1 == null || b2 == null)
				return false;
			
			// Overlaps?
			if(MathUtil.distance(p1.x + b1.xoffset, p1.y + b1.yoffset,
					p2.x + b2.xoffset, p2.y + b2.yoffset) - b1.radius < b2.radius)
				return true;
			// This is reached when the offset centres are at least b1.radius + b2.radius apart, so
			// exactly touching does not count. For radii 4 and 6 with centres 10 apart: 10 - 4 =
			// 6, which is not < 6, so there is no collision.
			return false;
		}
	}
}
