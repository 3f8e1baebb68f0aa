/*
 * Runs once at startup to load the shared assets, fix the logic step and start the looping music.
 * On its first update it hands control to the splash screen without drawing anything.
 */
package net.dratatix.tenseconds.state;

import net.dratatix.tenseconds.client.Assets;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class BootstrapState extends BasicGameState {

    public static final int ID = 1;

    private final int msPerUpdate = 16;


    public BootstrapState() {
    }

    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {

        Assets.loadGlobalAssets();

        // Equal minimum and maximum intervals make Slick run logic in fixed 16 ms steps. Updates
        // then get a 16 ms delta, so per-update increments in other states advance at a steady
        // rate.
        gc.setMinimumLogicUpdateInterval(msPerUpdate);
        gc.setMaximumLogicUpdateInterval(msPerUpdate);

        // Begin the warfare music
        Assets.warfare.loop(1.0f, 0.8f);
    }


    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
        // This state does not render anything.
    }

    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        // Move instantly to the splash state at first point.
        sbg.enterState(SplashState.ID);
    }

    public int getID() {
        return ID;
    }
}
