package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.GameDirector;

/**
 * Updates animations, switching to the animation matching a unit's current
 * action when needed.
 * 
 */
public class AnimationSystem extends EntityProcessingSystem {
	// Injected components
	@Mapper ComponentMapper<Renderable> rm;
	@Mapper ComponentMapper<Unit> um;
	
	/**
	 * Constructs an AnimationSystem.
	 */
	public AnimationSystem()
	{
		// Unit is optional for this system. Entities without one simply advance whichever
		// animation is current.
		super(Aspect.getAspectForAll(Renderable.class));
	}
	
	@Override
	protected void process(Entity e)
	{
		// Get the current animation index
		int index = rm.get(e).currentAnimation;
		
		// Try to see if we need to adjust for the unit action
		Unit u = um.getSafe(e);
		if(u != null) {
			Unit.Action action = u.action;
			
			// If the action and current animation don't match then switch to the
			// action animation
			if(action.id != index && rm.get(e).animations.length > 1) {
				// The action id is used directly as an index into animations, so every action's id
				// must be a valid slot. Entities with only one animation never switch.
				rm.get(e).currentAnimation = action.id;
				index = action.id;
				rm.get(e).animations[index].restart();
			}
		}
		
		// Update animation
		rm.get(e).animations[index].update(
				(long) GameDirector.instance.world.getDelta());
	}
}
