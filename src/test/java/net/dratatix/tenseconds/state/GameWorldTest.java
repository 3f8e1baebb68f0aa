/*
 * Checks the battlefield a new game builds from its map, what the game screen draws, camera
 * movement, the node and factory buttons, the ten-second income and spawn cycle, the enemy AI's
 * purchases and pausing through the menu. Clicks go through TestWorld.clickAt in buffer
 * coordinates. On a node the first click opens its buttons in GameHud and the second presses one.
 * Most click points assume the camera starts at 0,0, with the node at (8,4) under buffer (150,80).
 */
package net.dratatix.tenseconds.state;

import static net.dratatix.tenseconds.TestGame.*;
import static net.dratatix.tenseconds.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;

import java.util.List;

import net.dratatix.tenseconds.client.renderer.FilterableImage;
import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.Button;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.GameHud;
import net.dratatix.tenseconds.game.factory.LightFactory;
import net.dratatix.tenseconds.game.factory.MediumFactory;
import net.dratatix.tenseconds.game.factory.SlimeFactory;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.world.Camera;
import net.dratatix.tenseconds.world.MapData;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;

class GameWorldTest {

    private final GameDirector director = GameDirector.instance;

    @BeforeEach
    void startGame() throws Exception {
        newGame();
    }

    /**
     * Truncates each waypoint to ints and joins them as (x,y) pairs, so a whole lane compares as
     * one string.
     */
    private static String lane(List<Position> waypoints) {
        StringBuilder s = new StringBuilder();
        for (Position p : waypoints) s.append("(").append((int) p.x).append(",").append((int) p.y).append(")");
        return s.toString();
    }

    /**
     * Only nodes without a factory are counted, so each factory bought lowers the count by one.
     */
    private static int count(ImmutableBag<Entity> bag, Team.Faction faction) {
        int n = 0;
        for (int i = 0; i < bag.size(); i++) {
            Entity e = bag.get(i);
            if (e.getComponent(Team.class).faction == faction && factory(e).factory == null) n++;
        }
        return n;
    }

    /** The node at (8,4) spans buffer pixels 128..192 x 64..112 while the camera is at 0,0. */
    private Entity build() throws Exception {
        // The first click opens the node's buttons; the second, at (150,88), presses Bot Factory,
        // the button whose tooltip the render test shows.
        clickAt(150, 80);
        clickAt(150, 88);
        return buildingAt(8, 4);
    }

    private Button button(String action) {
        // Looks through the buttons now shown, failing with the action's name when none matches.
        for (Button b : GameHud.activeButtons) if (b.action.equals(action)) return b;
        throw new AssertionError(action);
    }

    @Test
    void newGameBuildsTheBattlefieldFromTheMap() {
        assertEquals(64, director.map.width);
        assertEquals(32, director.map.height);
        // 64 * 32 - 1 = 2047 is the last index of the background array.
        assertEquals(0, director.map.backgroundIndex[64 * 32 - 1]);

        Position human = director.world.getEntity(director.human.baseID).getComponent(Position.class);
        Position computer = director.world.getEntity(director.computer.baseID).getComponent(Position.class);
        assertEquals(5, human.x);
        assertEquals(58, computer.x);

        // Each side starts with three bare nodes; the map adds two resource nodes and the slime
        // factory at (30,15).
        assertEquals(3, count(buildings(), Team.Faction.FRIENDLY));
        assertEquals(3, count(buildings(), Team.Faction.ENEMY));
        assertEquals(2, group(EntityGroups.RESOURCE_NODES).size());
        assertTrue(factory(buildingAt(30, 15)).factory instanceof SlimeFactory);

        assertEquals("(10,12)(16,3)(31,3)(46,3)(54,12)", lane(director.topWaypoints));
        assertEquals("(10,16)(22,16)(41,16)(54,16)", lane(director.middleWaypoints));
        assertEquals("(10,20)(16,29)(31,29)(46,29)(54,20)", lane(director.bottomWaypoints));
        assertEquals(100, director.human.credits);
        assertEquals(10, director.secondsLeft);
    }

    @Test
    void aMapMayListALanesWaypointsOutOfOrder() {
        // The top lane is cleared first so only the waypoints of the loaded map are in it, and
        // they must come out sorted even though the map lists them out of order.
        director.topWaypoints.clear();
        assertNotNull(MapData.loadMap("maps/unordered-waypoints.tmx"));
        assertEquals("(0,0)(1,0)(2,0)", lane(director.topWaypoints));
    }

    /**
     * Renders the game screen into an image and reads one pixel of the 320x240 buffer. Slick drops
     * the 2x scale on image graphics and keeps their rows bottom up.
     */
    private static Color pixel(int x, int y) throws Exception {
        // The image is 512x256, and 256 rather than 240 is the height used to flip the row.
        Graphics g = new FilterableImage(512, 256, Image.FILTER_NEAREST).getGraphics();
        game.getState(GameState.ID).render(gc, game, g);
        return g.getPixel(x, 256 - y);
    }

    @Test
    void worldMinimapHudAndTooltipsAreDrawn() throws Exception {
        // The expected colours are the map tile, the minimap, the money panel and the credit text
        // at those points.
        assertEquals(new Color(0x3a, 0x6b, 0x35), pixel(100, 150), "map tile");
        assertEquals(new Color(0x2f, 0x5a, 0x2b), pixel(300, 235), "minimap");
        assertEquals(new Color(0x30, 0x30, 0x38), pixel(258, 2), "money display");
        assertEquals(Color.white, pixel(258, 16), "credits");

        // With the buttons open, (220,99) still shows the map tile; hovering the Bot Factory
        // button at (150,88) draws the white tooltip there.
        clickAt(150, 80);
        assertEquals(new Color(0x3a, 0x6b, 0x35), pixel(220, 99));
        input.moveMouse(150, 88);
        assertEquals(Color.white, pixel(220, 99), "Bot Factory tooltip");
    }

    @Test
    void cameraScrollsDragsAndFollowsTheMinimapInsideTheMap() throws Exception {
        Camera camera = camera();
        // Ten updates of the right arrow move x to 4.0, which is 0.4 tiles per update; twenty
        // updates of A bring it back and stop at 0; 100 updates of S stop y at 32 - 15 - 1 = 16.
        input.keysDown.add(Input.KEY_RIGHT);
        run(10);
        assertEquals(4.0, camera.x, 1e-6);
        input.keysDown.clear();
        input.keysDown.add(Input.KEY_A);
        run(20);
        assertEquals(0.0, camera.x);
        input.keysDown.clear();
        input.keysDown.add(Input.KEY_S);
        run(100);
        assertEquals(32 - 15 - 1, camera.y, 1e-6);
        input.keysDown.clear();

        // Dragging with the middle button from x=100 to x=90 in the buffer leaves the camera at
        // x=2.0 once the button is released.
        input.moveMouse(100, 100);
        input.buttonsDown.add(Input.MOUSE_MIDDLE_BUTTON);
        run(1);
        input.moveMouse(90, 100);
        run(1);
        input.buttonsDown.clear();
        run(1);
        assertEquals(2.0, camera.x, 1e-6);

        // Holding the left button 40 by 10 pixels into the minimap from (255,207) puts the camera
        // at 30, 2.5; at (319,239) it stops at 64 - 20 - 1 = 43 by 16.
        input.moveMouse(255 + 40, 207 + 10);
        input.buttonsDown.add(Input.MOUSE_LEFT_BUTTON);
        run(1);
        assertEquals(30.0, camera.x, 1e-6);
        assertEquals(2.5, camera.y, 1e-6);
        input.moveMouse(319, 239);
        run(1);
        assertEquals(64 - 20 - 1, camera.x, 1e-6);
        assertEquals(32 - 15 - 1, camera.y, 1e-6);
    }

    @Test
    void buyingABotFactoryTakesItsPriceOnlyWhenAffordable() throws Exception {
        // With 99 credits Bot Factory buys nothing, closes the buttons and keeps the credits; with
        // 100 it buys a running light factory and leaves 0.
        director.human.credits = 99;
        clickAt(150, 80);
        assertTrue(GameHud.isInterfaceOpen);
        clickAt(150, 88);
        assertNull(factory(buildingAt(8, 4)).factory);
        assertEquals(99, director.human.credits);
        assertFalse(GameHud.isInterfaceOpen);

        director.human.credits = 100;
        Factory built = factory(build());
        assertTrue(built.factory instanceof LightFactory);
        assertFalse(built.stopped);
        assertEquals(0, director.human.credits);

        // With camera y at 10 the same click point falls on the node at (8,14); its button at
        // (128+34+8, 64+17+8) = (170,89) needs 300 credits and builds a MediumFactory.
        camera().y = 10;
        director.human.credits = 299;
        clickAt(150, 80);
        Entity second = buildingAt(8, 14);
        assertSame(second, GameHud.activeFactory);
        clickAt(128 + 34 + 8, 64 + 17 + 8);
        assertNull(factory(second).factory, "no Light Vehicle Factory for 299");
        director.human.credits = 300;
        clickAt(150, 80);
        clickAt(128 + 34 + 8, 64 + 17 + 8);
        assertTrue(factory(second).factory instanceof MediumFactory);
        assertEquals(0, director.human.credits);
    }

    @Test
    void clicksOnEnemyNodesOrBesideTheButtonsChangeNothing() throws Exception {
        camera().x = 40;
        run(1);
        // With camera x at 40 the enemy node (52,4) lies at buffer ((52-40)*16+20, 4*16+20) =
        // (212,84).
        clickAt((52 - 40) * 16 + 20, 4 * 16 + 20);
        assertFalse(GameHud.isInterfaceOpen, "enemy nodes open no buttons");

        camera().x = 0;
        run(1);
        clickAt(150, 80);
        // A click at (300,200), away from the buttons, closes them without buying.
        clickAt(300, 200);
        assertFalse(GameHud.isInterfaceOpen);
        assertNull(factory(buildingAt(8, 4)).factory);
        assertEquals(100, director.human.credits);
    }

    @Test
    void factoryButtonsSetUnitLaneStopAndDelete() throws Exception {
        // A new factory shows unit 1 and the middle lane selected; the clicks below hit stop
        // (136,89), unit 2 (170,89), bottom lane (204,106), top lane (204,72) and delete
        // (136,106).
        Entity e = build();
        Factory fac = factory(e);

        clickAt(150, 80);
        assertTrue(button("1").selected);
        assertTrue(button("middle").selected);
        assertFalse(button("2").selected);
        clickAt(136, 89);
        assertTrue(fac.stopped);

        clickAt(150, 80);
        clickAt(170, 89);
        assertEquals(2, fac.unitChoice);
        assertFalse(fac.stopped, "choosing a unit restarts production");

        clickAt(150, 80);
        clickAt(204, 106);
        assertEquals(Factory.Lane.SOUTH, fac.lane);
        clickAt(150, 80);
        assertTrue(button("2").selected);
        assertTrue(button("bottom").selected);
        assertFalse(button("middle").selected);
        clickAt(204, 72);
        assertEquals(Factory.Lane.NORTH, fac.lane);

        clickAt(150, 80);
        clickAt(136, 106);
        assertNull(factory(e).factory, "delete leaves an empty node");
        clickAt(150, 80);
        // After delete the node's first button is again the light factory purchase.
        assertEquals("lightfactory", GameHud.activeButtons.get(0).action);
    }

    @Test
    void everyTenSecondsIncomeArrivesAndFactoriesSpawnOnTheirLane() throws Exception {
        Factory fac = factory(build());
        // The factory is set to the north lane, and one resource node is handed to the human
        // before the cycle.
        fac.lane = Factory.Lane.NORTH;
        group(EntityGroups.RESOURCE_NODES).get(0).getComponent(Team.class).faction = Team.Faction.FRIENDLY;
        int humanUnits = group(EntityGroups.HUMAN_UNITS).size();

        // 63 updates of 16 ms are 1008 ms, so the countdown reads 9 and no income has come yet.
        run(63);
        assertEquals(9, director.secondsLeft);
        assertEquals(0, director.human.credits);
        untilCycle();
        // Without a node the cycle pays 21, as the next test shows, so 11 comes from the node;
        // credits are income minus 10, spent on the unit spawned on the top lane near x=12.
        assertEquals(21 + 11, director.human.income);
        assertEquals(21 + 11 - 10, director.human.credits);
        assertEquals(humanUnits + 1, group(EntityGroups.HUMAN_UNITS).size());
        Entity unit = group(EntityGroups.HUMAN_UNITS).get(humanUnits);
        assertSame(director.topWaypoints, unit.getComponent(Unit.class).waypoints);
        assertEquals(12.0, unit.getComponent(Position.class).x, 0.1);
    }

    @Test
    void stoppedOrUnaffordableFactoriesSpawnNothing() throws Exception {
        Factory fac = factory(build());
        // Stopped, the factory makes nothing and credits go from 0 to 21; then with unit 2 and
        // credits at -3, the cycle brings them to 19, still too few, and no unit comes.
        fac.stopped = true;
        untilCycle();
        assertEquals(0, group(EntityGroups.HUMAN_UNITS).size());
        assertEquals(21, director.human.credits);

        fac.stopped = false;
        fac.unitChoice = 2;
        director.human.credits = -3;
        untilCycle();
        assertEquals(0, group(EntityGroups.HUMAN_UNITS).size(), "19 credits are short of a rocket bot");
        assertEquals(19, director.human.credits);
    }

    @Test
    void enemyAiUpgradesWhatItCanAffordEverySecond() throws Exception {
        // Up to 70 updates, until the computer's 100 credits change, checking no node is bought
        // before that; then exactly one enemy node holds a running light factory and the credits
        // are 0.
        for (int i = 0; i < 70 && director.computer.credits == 100; i++) {
            assertEquals(3, count(buildings(), Team.Faction.ENEMY));
            run(1);
        }
        assertEquals(2, count(buildings(), Team.Faction.ENEMY), "100 credits buy one bot factory");
        assertEquals(0, director.computer.credits);
        assertEquals(3, count(buildings(), Team.Faction.FRIENDLY));

        Factory bought = null;
        for (int y : new int[] {4, 14, 24}) {
            Factory f = factory(buildingAt(52, y));
            if (f.factory != null) bought = f;
        }
        assertTrue(bought.factory instanceof LightFactory);
        assertFalse(bought.stopped);

        // With 600 credits the AI must buy exactly one HeavyFactory and spend all of them.
        director.computer.credits = 600;
        for (int i = 0; i < 70 && director.computer.credits == 600; i++) run(1);
        int heavy = 0;
        for (int y : new int[] {4, 14, 24}) {
            if (factory(buildingAt(52, y)).factory instanceof net.dratatix.tenseconds.game.factory.HeavyFactory) heavy++;
        }
        assertEquals(1, heavy, "600 credits buy a tank factory first");
        assertEquals(0, director.computer.credits);
    }

    @Test
    void escapePausesAndResumeKeepsTheWorld() throws Exception {
        Object world = director.world;
        // Escape opens the menu while the game stays started; the mouse is parked at 0,0, four Up
        // presses select the first row, and Space must bring back the same world.
        input.press(Input.KEY_ESCAPE);
        assertEquals(MenuState.ID, step());
        assertTrue(director.isGameStarted);
        input.moveMouse(0, 0);
        run(40);
        for (int i = 0; i < 4; i++) {
            input.press(Input.KEY_UP);
            run(1);
        }
        input.press(Input.KEY_SPACE);
        assertEquals(GameState.ID, step());
        assertSame(world, director.world);
    }
}
