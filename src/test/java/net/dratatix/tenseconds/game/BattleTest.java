/*
 * Tests combat, healing, node capture, slime spawning, lane walking, the end of a game and unit
 * prices, each on a new game built before the test. Units come from TestWorld.spawn. Components
 * such as health or position are edited directly, and the world is advanced with fixed 16 ms
 * updates while results are checked on the entities and the director. Timers that run on the wall
 * clock are handled by lowering health to one hit or by sleeping, since the updates run far faster
 * than real time.
 */
package net.dratatix.tenseconds.game;

import static net.dratatix.tenseconds.TestGame.*;
import static net.dratatix.tenseconds.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;

import net.dratatix.tenseconds.component.Health;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.game.behaviour.AttackerBehaviour;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.state.FailureState;
import net.dratatix.tenseconds.state.GameState;
import net.dratatix.tenseconds.state.MenuState;
import net.dratatix.tenseconds.state.VictoryState;
import net.dratatix.tenseconds.system.ExpiringSystem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

class BattleTest {

    private final GameDirector director = GameDirector.instance;

    @BeforeEach
    void startGame() throws Exception {
        newGame();
    }

    private static int health(Entity e) {
        return e.getComponent(Health.class).health;
    }

    /**
     * Projectiles carry a Velocity, so counting the expiring entities that have none counts the
     * explosions.
     */
    private static int explosions() {
        ImmutableBag<Entity> expiring = GameDirector.instance.world.getSystem(ExpiringSystem.class).getActives();
        int n = 0;
        for (int i = 0; i < expiring.size(); i++) {
            if (expiring.get(i).getComponent(Velocity.class) == null) n++;
        }
        return n;
    }

    @Test
    void unitsInRangeShootHitAndKillWithAnExplosion() throws Exception {
        Entity ours = spawn(Team.Faction.FRIENDLY, 1, 20, 8);
        // The enemy stands 0.9 tiles from our unit, so the two fight at once.
        Entity theirs = spawn(Team.Faction.ENEMY, 1, 20.9, 8);
        run(1);
        // One punch: the shooting cooldown runs on the wall clock, far slower than these updates.
        theirs.getComponent(Health.class).health = 5;
        boolean attackFrames = false;
        // Up to 200 updates; attackFrames records whether our unit ever showed animation 1 while
        // the enemy was alive.
        for (int i = 0; i < 200 && theirs.isActive(); i++) {
            run(1);
            attackFrames |= ours.getComponent(Renderable.class).currentAnimation == 1;
        }
        assertFalse(theirs.isActive(), "punched below zero health");
        assertTrue(attackFrames);
        assertTrue(health(ours) < 180, "the enemy punched back");
        assertTrue(explosions() > 0);
        // Ten updates after the kill, our unit must be back on animation 0.
        run(10);
        assertEquals(0, ours.getComponent(Renderable.class).currentAnimation, "walking on");
    }

    @Test
    void shotsAndUnitsClosingInMoveAtTheirOwnSpeed() throws Exception {
        Entity ours = spawn(Team.Faction.FRIENDLY, 1, 20, 8);
        Entity theirs = spawn(Team.Faction.ENEMY, 1, 20.9, 8);
        Velocity shot = ProjectileFactory.createProjectile(ours, theirs).getComponent(Velocity.class);
        // hypot gives the shot's speed whatever its direction, so it must be 10 both along an axis
        // and on a diagonal.
        assertEquals(10, Math.hypot(shot.x, shot.y), 1e-5, "a punch flies at PUNCH_SPEED");

        // At x=24 the enemy is 4 tiles away, so process makes our unit walk towards it, and the
        // length of its velocity must be 1.5.
        theirs.getComponent(Position.class).x = 24;
        assertTrue(AttackerBehaviour.instance.process(ours));
        Velocity step = ours.getComponent(Velocity.class);
        assertEquals(1.5, Math.hypot(step.x, step.y), 1e-5, "a punchbot walks at its moveSpeed");
    }

    @Test
    void healBotsHealDamagedAlliesUpToTheirMaximum() throws Exception {
        Entity hurt = spawn(Team.Faction.FRIENDLY, 1, 20, 8);
        // The heal bot stands 1.5 tiles from the hurt unit.
        spawn(Team.Faction.FRIENDLY, 3, 21.5, 8);
        run(1);
        hurt.getComponent(Health.class).health = 100;
        // Eight updates must lift health from 100 to at least 106.
        run(8);
        assertTrue(health(hurt) >= 106, "healed " + health(hurt));
        // At 178 one more heal would pass the maximum; the sleep lets wall-clock time pass so a
        // heal can come, and health must stop at exactly 180.
        hurt.getComponent(Health.class).health = 178;
        Thread.sleep(120);
        run(8);
        assertEquals(180, health(hurt));
    }

    @Test
    void unitsTakeResourceNodesTheyTouch() throws Exception {
        Entity node = group(EntityGroups.RESOURCE_NODES).get(0);
        Position p = node.getComponent(Position.class);
        // The Renderable is kept by identity so the test can see the node's sprite replaced, not
        // only its team.
        Object neutralFlag = node.getComponent(Renderable.class);
        Entity ours = spawn(Team.Faction.FRIENDLY, 1, p.x, p.y);
        run(2);
        assertEquals(Team.Faction.FRIENDLY, node.getComponent(Team.class).faction);
        assertNotSame(neutralFlag, node.getComponent(Renderable.class));
        // Removing our unit leaves the enemy alone on the node to take it back.
        ours.deleteFromWorld();
        spawn(Team.Faction.ENEMY, 1, p.x, p.y);
        run(2);
        assertEquals(Team.Faction.ENEMY, node.getComponent(Team.class).faction);
    }

    @Test
    void theUnownedSlimeFactorySpawnsAtMostSixSlimes() throws Exception {
        // Deep negative credits keep the computer from buying anything, so only the unowned slime
        // factory adds slimes: one per cycle up to six, and still six after the seventh.
        director.computer.credits = -1000000;
        for (int cycle = 1; cycle <= 7; cycle++) {
            untilCycle();
            assertEquals(Math.min(cycle, 6), group(EntityGroups.SLIMES).size());
        }
    }

    @Test
    void unitsWalkTheirLaneFromTheirOwnSide() throws Exception {
        // From (12,17) our unit heads to the first middle waypoint (10,16), so its x velocity is
        // negative; the enemy starts at the last index and heads for (54,16).
        Entity ours = spawn(Team.Faction.FRIENDLY, 1, 12, 17);
        Entity theirs = spawn(Team.Faction.ENEMY, 1, 51, 17);
        run(5);
        Unit u = ours.getComponent(Unit.class);
        assertEquals(0, u.nextWaypoint);
        assertTrue(ours.getComponent(Velocity.class).x < 0, "towards (10,16)");
        assertEquals(director.middleWaypoints.size() - 1, theirs.getComponent(Unit.class).nextWaypoint);
        assertTrue(theirs.getComponent(Velocity.class).x > 0, "towards (54,16)");
    }

    /** Has a unit of the other side punch a base at zero health; returns the screen that follows. */
    private int destroyBase(int baseID, Team.Faction attacker, double x, double y) throws Exception {
        // The attacker is placed next to the base, whose health is set to 0; up to 300 updates let
        // the game leave GameState.
        spawn(attacker, 1, x, y);
        director.world.getEntity(baseID).getComponent(Health.class).health = 0;
        for (int i = 0; i < 300 && game.getCurrentStateID() == GameState.ID; i++) {
            run(1);
        }
        // At the end the director is marked due to restart and no longer started, so the next
        // Start builds a new world.
        assertTrue(director.isDueToRestart);
        assertFalse(director.isGameStarted);
        // The extra 40 updates let the screen change finish before the current state is read.
        run(40);
        return game.getCurrentStateID();
    }

    @Test
    void aDestroyedComputerBaseIsAVictory() throws Exception {
        Object world = director.world;
        assertEquals(VictoryState.ID, destroyBase(director.computer.baseID, Team.Faction.FRIENDLY, 57.6, 14.8));
        input.press(Input.KEY_SPACE);
        assertEquals(MenuState.ID, step());

        // Hovering (160,160) and waiting 40 updates selects Start, and Enter must then give a new
        // world with victory cleared.
        input.moveMouse(160, 160);
        run(40);
        input.press(Input.KEY_ENTER);
        assertEquals(GameState.ID, step());
        assertNotSame(world, director.world, "Start builds a fresh world");
        assertFalse(director.victory);
    }

    @Test
    void aDestroyedHumanBaseIsADefeat() throws Exception {
        assertEquals(FailureState.ID, destroyBase(director.human.baseID, Team.Faction.ENEMY, 5.8, 14.8));
        input.press(Input.KEY_ESCAPE);
        assertEquals(MenuState.ID, step());
    }

    @Test
    void aHealBotCostsFifteen() throws Exception {
        Entity node = buildingAt(8, 24);
        director.human.credits = 100;
        EntityFactory.upgradeNodeToLightFactory(node);
        factory(node).unitChoice = 3;
        int units = group(EntityGroups.HUMAN_UNITS).size();

        // The credits sit on either side of the price: 14 buys nothing and leaves credits and unit
        // count unchanged; 17 buys a Heal Bot and leaves 2, so it costs 15.
        director.human.credits = 14;
        factory(node).factory.spawnUnit(node, 8, 24);
        assertEquals(14, director.human.credits);
        assertEquals(units, group(EntityGroups.HUMAN_UNITS).size());

        director.human.credits = 17;
        factory(node).factory.spawnUnit(node, 8, 24);
        assertEquals(2, director.human.credits);
        assertEquals("Heal Bot", group(EntityGroups.HUMAN_UNITS).get(units).getComponent(Unit.class).name);
    }
}
