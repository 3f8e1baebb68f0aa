/*
 * Counts down each taunt's display time and clears the text once the time runs out.
 */
package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import net.dratatix.tenseconds.component.Taunt;
import net.dratatix.tenseconds.game.GameDirector;

public class TauntExpiringSystem extends EntityProcessingSystem {
    
    @Mapper ComponentMapper<Taunt> tm;

    public TauntExpiringSystem() {
        super(Aspect.getAspectForAll(Taunt.class));
    }

    @Override
    protected void process(Entity e) {
        Taunt taunt = tm.get(e);
        // The delay is in milliseconds and is set by TauntSystem, so a 4000 ms taunt shows for
        // about four seconds.
        taunt.delay -= GameDirector.instance.world.getDelta();
        if (taunt.delay <= 0) {
            // Clearing the text to empty is what lets TauntSystem pick a new taunt for this entity
            // later.
            taunt.taunt = "";
        }
    }

    

}
