package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;

import net.dratatix.tenseconds.game.GameDirector;

/**
 * Runs a countdown timer.
 * 
 */
public class CountdownSystem extends IntervalEntitySystem {
	/**
	 * Constructs a CountdownSystem.
	 * 
	 * @param interval The interval at which the countdown ticks.
	 */
	public CountdownSystem(float interval)
	{
		// The empty aspect means no entities are processed. begin() does all the work once per
		// interval.
		super(Aspect.getEmpty(), interval);
	}
	
	/**
	 * Decrements counter, restarting it at 10 once it runs out.
	 */
	@Override
	protected void begin() {
		GameDirector.instance.secondsLeft--;
		
		// The counter runs 10 down to 1. Reaching 0 resets it to 10 in the same tick, so it is
		// never left at 0.
		if(GameDirector.instance.secondsLeft <= 0)
			GameDirector.instance.secondsLeft = 10;
	}

	/**
	 * Not used.
	 */
	@Override
	protected void processEntities(ImmutableBag<Entity> entities) { }
}
