package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;

import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.behaviour.DefaultBehaviour;

/**
 * Runs entity behaviours in 50ms interval ticks.
 * 
 */
public class BehaviourSystem extends IntervalEntitySystem {
	/**
	 * Constructs a BehaviourSystem.
	 */
	public BehaviourSystem()
	{
		// The interval is in the same units as the world delta. Behaviours run once per 50 of
		// those, not every frame.
		super(Aspect.getAspectForAll(Unit.class), 50.0f);
	}

	/**
	 * Run behaviours.
	 */
	@Override
	protected void processEntities(ImmutableBag<Entity> entities)
	{
		// A behaviour that returns false has finished. The default behaviour then runs for that
		// entity in the same tick.
		for(int i = 0; i < entities.size(); i++) {
			// Run behaviour or run default behaviour if current behavior stops
			if(!((Unit) entities.get(i).getComponent(ComponentType.getTypeFor(Unit.class))).behaviour
					.process(entities.get(i)))
				DefaultBehaviour.instance.process(entities.get(i));
		}
	}
}
