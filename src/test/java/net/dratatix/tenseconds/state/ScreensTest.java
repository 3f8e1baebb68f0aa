/*
 * Walks the screens outside the battle on the shared controller: boot, splash, title, main menu,
 * pause menu and credits, driven by key presses or mouse hover and click. Before each test the
 * game is marked not started and the container reopened, since choosing Exit Game stops it.
 * atMenuTop enters the menu and presses Up four times so each menu test starts from the first row.
 * choose presses a key and returns the screen that step reaches.
 */
package net.dratatix.tenseconds.state;

import static net.dratatix.tenseconds.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.client.renderer.FilterableImage;
import net.dratatix.tenseconds.game.GameDirector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;

class ScreensTest {

    @BeforeAll
    static void open() throws Exception {
        start();
    }

    @BeforeEach
    void mainMenu() {
        // A game that is not started gives the main menu; the pause test sets it started to get
        // the pause menu.
        GameDirector.instance.isGameStarted = false;
        gc.reopen();
    }

    /** Menu entered with the selection moved back to the first row. */
    private void atMenuTop() throws Exception {
        enter(MenuState.ID);
        for (int i = 0; i < 4; i++) {
            input.press(Input.KEY_UP);
            game.update(gc, 16);
        }
    }

    private int choose(int key) throws Exception {
        input.press(key);
        return step();
    }

    @Test
    void bootSplashAndStartScreenLeadToTheMenu() throws Exception {
        // Boot loads the assets and leads to the splash; Escape leaves the splash for the title,
        // which waits there until Space.
        enter(BootstrapState.ID);
        assertEquals(SplashState.ID, step());
        assertNotNull(Assets.warfare);
        assertEquals(TitleState.ID, choose(Input.KEY_ESCAPE));
        assertEquals(TitleState.ID, step(), "the start screen waits for a key");
        assertEquals(MenuState.ID, choose(Input.KEY_SPACE));
    }

    @Test
    void menuKeysSelectAndConfirm() throws Exception {
        atMenuTop();
        // One Down from the first row selects Credits.
        input.press(Input.KEY_DOWN);
        game.update(gc, 16);
        assertEquals(CreditsState.ID, choose(Input.KEY_ENTER));

        atMenuTop();
        // Five S presses go past the last row; the selection stops at Exit Game, and Space there
        // stops the container.
        for (int i = 0; i < 5; i++) {
            input.press(Input.KEY_S);
            game.update(gc, 16);
        }
        choose(Input.KEY_SPACE);
        assertTrue(gc.exited(), "down stops at Exit Game, which closes the program");
    }

    @Test
    void menuHoverAndClickStartsAFreshGame() throws Exception {
        atMenuTop();
        // Only the last position, (160,160), is in effect when the update runs, so that hover
        // decides the row.
        input.moveMouse(160, 172);
        input.moveMouse(160, 160);
        game.update(gc, 16);
        input.click(Input.MOUSE_LEFT_BUTTON);
        assertEquals(GameState.ID, step());
        assertTrue(GameDirector.instance.isGameStarted);
        assertFalse(GameDirector.instance.isDueToRestart, "entering the game built a new world");
    }

    @Test
    void pauseMenuOffersFourOptions() throws Exception {
        // Started and not due to restart gives the pause menu; Resume must keep the world, Restart
        // must replace it, and the hovers at y=185 and y=198 reach Credits and Exit.
        GameDirector.instance.isGameStarted = true;
        GameDirector.instance.isDueToRestart = false;
        Object world = GameDirector.instance.world;

        atMenuTop();
        assertEquals(GameState.ID, choose(Input.KEY_SPACE));
        assertSame(world, GameDirector.instance.world, "Resume keeps the running world");

        atMenuTop();
        input.press(Input.KEY_DOWN);
        game.update(gc, 16);
        assertEquals(GameState.ID, choose(Input.KEY_ENTER));
        assertNotSame(world, GameDirector.instance.world, "Restart builds a new one");

        atMenuTop();
        input.moveMouse(160, 185);
        game.update(gc, 16);
        input.click(Input.MOUSE_LEFT_BUTTON);
        assertEquals(CreditsState.ID, step());

        atMenuTop();
        input.moveMouse(160, 198);
        game.update(gc, 16);
        choose(Input.KEY_ENTER);
        assertTrue(gc.exited());
    }

    @Test
    void creditsReturnToTheMenu() throws Exception {
        enter(CreditsState.ID);
        assertEquals(MenuState.ID, choose(Input.KEY_SPACE));
        enter(CreditsState.ID);
        assertEquals(CreditsState.ID, step());
        assertEquals(MenuState.ID, choose(Input.KEY_ESCAPE));
    }

    @Test
    void textWithSpacesDrawsInBothFonts() throws Exception {
        // The text is drawn with both fonts into an off-screen image; the test only needs nothing
        // to throw.
        Graphics g = new FilterableImage(320, 240, Image.FILTER_NEAREST).getGraphics();
        g.setFont(Assets.smallFont);
        g.drawString("Start Game", 10, 10);
        g.setFont(Assets.sevenSegmentFont);
        g.drawString("001 234", 10, 30);
        g.flush();
    }
}
