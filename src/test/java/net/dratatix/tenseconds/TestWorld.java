/*
 * Builds a new game through the static harness in TestGame and gives tests helpers that reach into
 * the shared GameDirector singleton. run advances fixed 16 ms updates, untilCycle waits for the
 * countdown to wrap, and clickAt feeds a click through TestInput. The lookups read entity groups,
 * buildings by position and GameState's private camera. newGame must run before the others: it
 * starts the display if needed and enters GameState with the restart flag set, so each test gets a
 * new world.
 */
package net.dratatix.tenseconds;

import static net.dratatix.tenseconds.TestGame.*;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;

import java.lang.reflect.Field;

import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.GameHud;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.state.GameState;
import net.dratatix.tenseconds.system.HudControllerSystem;
import net.dratatix.tenseconds.world.Camera;

import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

/** A fresh game as the menu's Start makes it, and ways to reach into it. */
public class TestWorld {

    public static void newGame() throws Exception {
        start();
        // GameHud keeps static state such as activeButtons and isInterfaceOpen, so it is closed
        // here to drop whatever an earlier test left open.
        GameHud.close();
        // With the game marked started and due to restart, entering GameState builds a new world
        // the way the menu's Start does; enter then runs one update with no input.
        GameDirector.instance.isGameStarted = true;
        GameDirector.instance.isDueToRestart = true;
        enter(GameState.ID);
    }

    /**
     * Each update passes a fixed 16 ms delta, so 63 updates are about one second of game time;
     * anything timed by the wall clock does not advance with them.
     */
    public static void run(int updates) throws SlickException {
        for (int i = 0; i < updates; i++) {
            game.update(gc, 16);
        }
    }

    /** Updates until the countdown wraps from 1 to 10, when the ten-second cycle runs. */
    public static void untilCycle() throws SlickException {
        GameDirector director = GameDirector.instance;
        // 700 updates of 16 ms are 11.2 s, just over one ten-second cycle, so a countdown that
        // never wraps fails here instead of looping forever.
        for (int i = 0; i < 700; i++) {
            int before = director.secondsLeft;
            run(1);
            if (before == 1 && director.secondsLeft == 10) return;
            // Between updates the countdown may only stay the same or drop by one; any other
            // change, except the wrap from 1 to 10, fails the test.
            if (director.secondsLeft != before && director.secondsLeft != before - 1) {
                throw new AssertionError("countdown jumped from " + before + " to " + director.secondsLeft);
            }
        }
        throw new AssertionError("no ten-second cycle");
    }

    /** A left click at a point of the 320x240 buffer, seen by the next update. */
    public static void clickAt(int x, int y) throws SlickException {
        // moveMouse doubles the point for the window, so (150,80) becomes (300,160); click sets
        // the pressed record that the following update reads.
        input.moveMouse(x, y);
        input.click(Input.MOUSE_LEFT_BUTTON);
        run(1);
    }

    public static ImmutableBag<Entity> group(String name) {
        // The bag comes from the current world's GroupManager, so it belongs to whichever world
        // the director holds at the moment of the call.
        return GameDirector.instance.world.getManager(GroupManager.class).getEntities(name);
    }

    /** Nodes, factories and the slime factory. */
    public static ImmutableBag<Entity> buildings() {
        return GameDirector.instance.world.getSystem(HudControllerSystem.class).getActives();
    }

    /**
     * Positions are compared as exact doubles, so callers pass the tile coordinates a building was
     * placed at, such as (8,24).
     */
    public static Entity buildingAt(double x, double y) {
        ImmutableBag<Entity> all = buildings();
        for (int i = 0; i < all.size(); i++) {
            Position p = all.get(i).getComponent(Position.class);
            if (p.x == x && p.y == y) return all.get(i);
        }
        throw new AssertionError("no building at " + x + "," + y);
    }

    public static Factory factory(Entity e) {
        return e.getComponent(Factory.class);
    }

    public static Camera camera() throws ReflectiveOperationException {
        // The field is read by reflection, and the object returned is the live camera, so tests
        // can set its x and y directly.
        Field f = GameState.class.getDeclaredField("worldCamera");
        f.setAccessible(true);
        return (Camera) f.get(game.getState(GameState.ID));
    }

    /**
     * Has a light factory of the faction make unit choice (1 punchbot, 3 heal bot) at x, y and
     * returns the unit.
     */
    public static Entity spawn(Team.Faction faction, int choice, double x, double y) {
        // The friendly side uses its node at (8,24), the enemy its node at (52,24); a bare node is
        // first upgraded to a light factory after both sides get 100 credits.
        Entity node = buildingAt(faction == Team.Faction.FRIENDLY ? 8 : 52, 24);
        if (factory(node).factory == null) {
            GameDirector.instance.human.credits += 100;
            GameDirector.instance.computer.credits += 100;
            EntityFactory.upgradeNodeToLightFactory(node);
        }
        Factory fac = factory(node);
        fac.unitChoice = choice;
        // Both sides get 100 more credits before each spawn so the unit's price never blocks it,
        // and the factory's spawn offset is subtracted so the unit lands at exactly x, y.
        GameDirector.instance.human.credits += 100;
        GameDirector.instance.computer.credits += 100;
        fac.factory.spawnUnit(node, x - fac.spawnOffsetX, y - fac.spawnOffsetY);
        ImmutableBag<Entity> units = group(faction == Team.Faction.FRIENDLY ? EntityGroups.HUMAN_UNITS : EntityGroups.COMPUTER_UNITS);
        // The new unit is taken as the last entity in its side's unit group.
        return units.get(units.size() - 1);
    }
}
