/*
 * Boots the game as a Slick state-based game whose window title comes from GameReference. main
 * opens a windowed AppGameContainer at the default size and starts it. When the container
 * initializes, initStatesList registers the eight screens in a fixed order.
 */
package net.dratatix.tenseconds;

import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.state.BootstrapState;
import net.dratatix.tenseconds.state.CreditsState;
import net.dratatix.tenseconds.state.FailureState;
import net.dratatix.tenseconds.state.GameState;
import net.dratatix.tenseconds.state.MenuState;
import net.dratatix.tenseconds.state.SplashState;
import net.dratatix.tenseconds.state.TitleState;
import net.dratatix.tenseconds.state.VictoryState;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class GameStateController extends StateBasedGame {

    public GameStateController() {
        super(GameReference.NAME);
    }

    @Override
    public void initStatesList(GameContainer container) throws SlickException {
        // Order matters here: StateBasedGame enters the first state added, so BootstrapState has
        // to stay at the head of this list.
        addState(new BootstrapState());
        addState(new SplashState());
        addState(new TitleState());
        addState(new MenuState());
        addState(new GameState());
        addState(new CreditsState());
        addState(new VictoryState());
        addState(new FailureState());
    }

    public static void main(String[] args) throws SlickException {
        // The trailing false requests a window rather than fullscreen, and start() runs the game
        // loop until the game exits.
        new AppGameContainer(new GameStateController(),
                GameReference.DEFAULT_WINDOW_WIDTH, GameReference.DEFAULT_WINDOW_HEIGHT, false).start();
    }

}
