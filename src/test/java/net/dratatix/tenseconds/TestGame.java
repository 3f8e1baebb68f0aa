package net.dratatix.tenseconds;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

/**
 * One GameStateController for the whole test run, on a container whose input reports what a test
 * presses, holds or clicks. Needs an X display (Xvfb) for its OpenGL context.
 */
public class TestGame {

    public static class TestInput extends Input {
        public final Set<Integer> keysDown = new HashSet<Integer>();
        public final Set<Integer> buttonsDown = new HashSet<Integer>();
        public int mouseX, mouseY;

        public TestInput() {
            super(480);
        }

        public void press(int key) { pressed[key] = true; }
        public void click(int button) { mousePressed[button] = true; }
        /** Window pixels are twice the game's 320x240 buffer. */
        public void moveMouse(int bufferX, int bufferY) { mouseX = bufferX * 2; mouseY = bufferY * 2; }
        public void release() {
            keysDown.clear(); buttonsDown.clear(); clearKeyPressedRecord(); clearMousePressedRecord();
        }

        @Override public boolean isKeyDown(int key) { return keysDown.contains(key); }
        @Override public boolean isMouseButtonDown(int button) { return buttonsDown.contains(button); }
        @Override public int getAbsoluteMouseX() { return mouseX; }
        @Override public int getAbsoluteMouseY() { return mouseY; }
    }

    public static class TestContainer extends AppGameContainer {
        TestContainer(GameStateController game) throws SlickException {
            super(game, 640, 480, false);
            input = new TestInput();
            initGL();
            running = true;
        }

        public boolean exited() { return !running(); }
        public void reopen() { running = true; }
    }

    public static GameStateController game;
    public static TestContainer gc;
    public static TestInput input;

    /** Creates the display and inits every state once; BootstrapState.init loads the assets. */
    public static synchronized void start() throws Exception {
        if (game != null) return;
        Display.create();
        game = new GameStateController();
        gc = new TestContainer(game);
        input = (TestInput) gc.getInput();
        game.init(gc);
    }

    /** Enters a state at once and lets its first update pass with no input. */
    public static void enter(int id) throws SlickException {
        input.release();
        game.enterState(id);
        game.update(gc, 16);
    }

    /** Runs one update of the current state, then up to 100 more while a screen change it started completes. */
    public static int step() throws SlickException {
        int before = game.getCurrentStateID();
        game.update(gc, 16);
        for (int i = 0; i < 100 && game.getCurrentStateID() == before; i++) {
            game.update(gc, 16);
        }
        return game.getCurrentStateID();
    }
}
