/*
 * Gives units that are inside the camera view a random chance to show a taunt. The text is stored
 * in the entity's Taunt component with a display time, which TauntExpiringSystem later counts down
 * and clears. A taunt is drawn from one list when a unit enters the system and from another on
 * each later tick. Slimes always draw from their own list. A new taunt is set only while the
 * current text is empty, so a showing taunt is never replaced early.
 */
package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import java.util.Random;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Slime;
import net.dratatix.tenseconds.component.Taunt;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.world.Camera;

public class TauntSystem extends EntityProcessingSystem {

    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Unit> um;
    @Mapper ComponentMapper<Slime> sm;
    
    /**
     * Both chance values are divided by a unit's own tauntChance, so a higher tauntChance makes
     * taunts more likely.
     */
    private static final int TAUNT_CHANCE = 100000;
    private static final int TAUNT_CHANCE_SPAWN = 50;
    /**
     * Display time in milliseconds, counted down by TauntExpiringSystem.
     */
    private static final int TAUNT_DURATION = 4000;
    private Random r;
    private Camera camera;
    
    public TauntSystem(Camera camera) {
        super(Aspect.getAspectForAll(Position.class, Unit.class));
        this.camera = camera;
    }
    
    public void initialize() {
        // The random source is created here, before process or inserted can use it.
        r = new Random();
    }

    @Override
    protected void process(Entity e) {
        double x = pm.get(e).x;
        double y = pm.get(e).y;
        // Units outside the camera rectangle never taunt, so no text is set that the player cannot
        // see.
        if ( (x >= camera.x) && (x < camera.x + camera.width) ) {
            if ( (y >= camera.y) && (y < camera.y + camera.height) ) {
                // The bound is the one-in-N odds per tick, e.g. tauntChance 10 gives 100000 / 10 +
                // 1 = 10001, so roughly one tick in ten thousand.
                if (r.nextInt((int)(TAUNT_CHANCE / um.get(e).tauntChance + 1.0)) == 0) {
                    Taunt t = (Taunt) e.getComponent(ComponentType.getTypeFor(Taunt.class));
                    if (t.taunt.isEmpty()) {
                        generateTaunt(e);
                    }
                }
            }
        }
    }
    
    /**
     * Runs when a unit first joins the system, such as right after spawning, with far higher odds:
     * tauntChance 10 gives 50 / 10 + 1 = 6, so one chance in six.
     */
    protected void inserted(Entity e) {
        double x = pm.get(e).x;
        double y = pm.get(e).y;
        if ( (x >= camera.x) && (x < camera.x + camera.width) ) {
            if ( (y >= camera.y) && (y < camera.y + camera.height) ) {
                if (r.nextInt((int)(TAUNT_CHANCE_SPAWN / um.get(e).tauntChance + 1.0)) == 0) {
                    Taunt t = (Taunt) e.getComponent(ComponentType.getTypeFor(Taunt.class));
                    if (t.taunt.isEmpty()) {
                        t.taunt = pickSpawnTaunt(e);
                        t.delay = TAUNT_DURATION;
                    }
                }
            }
        }
    }
    
    private void generateTaunt(Entity e) {
        Taunt t = (Taunt) e.getComponent(ComponentType.getTypeFor(Taunt.class));
        t.taunt = pickTaunt(e);
        t.delay = TAUNT_DURATION;
    }

    private String pickTaunt(Entity e) {
        // Slimes take taunts from their own list in both normal and spawn cases.
        if (sm.has(e)) {
            return slimeTaunts[r.nextInt(slimeTaunts.length)];
        }
        return taunts[r.nextInt(taunts.length)];
    }
    
    private String pickSpawnTaunt(Entity e) {
        if (sm.has(e)) {
            return slimeTaunts[r.nextInt(slimeTaunts.length)];
        }
        return spawnTaunts[r.nextInt(spawnTaunts.length)];
    }

    private String[] taunts = { "I never asked for this.",
            "Never gonna give you up.", "Never gonna let you down." };
    
    private String[] slimeTaunts = { "Also Play Stranded!", "Also Play Dinolution!", "Also Play Slime Factory!", "What sort of theme is minimalism?", "Yay, Ludum Dare time!", "WAAAGH!",  "At least the theme wasn't glitch!", "Thanks for playing!" };
    
    private String[] spawnTaunts = { "Go go go!", "Odd groups go left!", "Even groups go right!", "It's about time!", "Reporting for duty!", "Move out!", "Let's do this!", "Rock'n'roll!", "Time to move!", "Finally!" };
}
