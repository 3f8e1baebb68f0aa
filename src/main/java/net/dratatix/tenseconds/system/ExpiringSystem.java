/*
 * Counts down each Expires entity's delay by the world delta every frame and deletes the entity
 * from the world once that delay reaches zero or below.
 */
package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import net.dratatix.tenseconds.component.Expires;
import net.dratatix.tenseconds.game.GameDirector;

/**
 * Checks delay of expiring entities. Destroys entities whose delays expire.
 * 
 */
public class ExpiringSystem extends EntityProcessingSystem {
	@Mapper ComponentMapper<Expires> em;
	
	/**
	 * Constructs an ExpiringSystem.
	 */
	public ExpiringSystem()
	{
		super(Aspect.getAspectForAll(Expires.class));
	}
	
	@Override
	protected void process(Entity e)
	{
		Expires expires = em.get(e);
		
		expires.delay -= GameDirector.instance.world.getDelta();
		
		// Testing <= rather than == catches overshoot: a delay of 100 with deltas of 40 falls to
		// -20 on the third frame and is deleted then.
		if(expires.delay <= 0)
			e.deleteFromWorld();
	}
}
