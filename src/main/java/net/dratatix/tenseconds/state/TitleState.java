package net.dratatix.tenseconds.state;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.client.renderer.FilterableImage;
import net.dratatix.tenseconds.reference.GameReference;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

/**
 * The start screen shown after the splash. It stays until Space or Escape is pressed.
 */
public class TitleState extends BasicGameState {

    public static final int ID = 3;


    private FilterableImage display;
    private Graphics displayG;

    String[] message = new String[] {
            GameReference.NAME,
            "",
            "Press Space to start."
    };

    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {

        display = new FilterableImage(320, 240, Image.FILTER_NEAREST);
        display.setFilter(Image.FILTER_NEAREST);
        displayG = display.getGraphics();
    }


    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {

        displayG.clear();

        displayG.setColor(Color.black);
        displayG.fillRect(
                0, 0, gc.getWidth(), gc.getHeight()
        );

        displayG.setFont(Assets.smallFont);

        displayG.setColor(Color.white);

        for (int i = 0; i < message.length; i++) {

            displayG.drawString(
                    message[i],
                    (320/2) - displayG.getFont().getWidth(message[i])/2,
                    100 + (10*i)
            );
        }

        displayG.flush();

        g.scale(2, 2);
        g.drawImage(display, 0, 0);
    }

    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        Input input = gc.getInput();

        // Go on to the menu
        boolean skipToStart = input.isKeyPressed(Input.KEY_SPACE) ||
                input.isKeyPressed(Input.KEY_ESCAPE);

        if(skipToStart){
            sbg.enterState(MenuState.ID, new FadeOutTransition(Color.black, 400), new FadeInTransition());
        }
    }

    public int getID() {
        return ID;
    }
}
