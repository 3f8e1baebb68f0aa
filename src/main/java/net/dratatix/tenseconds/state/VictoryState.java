/*
 * Victory screen. Each render draws the fixed message lines, centred, into a base-resolution
 * buffer and scales it onto the screen. Each update waits for Space or Escape, then fades back to
 * the menu.
 */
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

public class VictoryState extends BasicGameState {

    public static final int ID = 7;


    private FilterableImage display;
    private Graphics displayG;


    /**
     * Each entry takes one 10-pixel row from y 100, so the six lines end at y 150; the blank
     * entries act as spacers.
     */
    String[] message = new String[] {
      "Victory!",
      "",
      "You have defeated the evil AI and destroyed",
      "their castle base! Congratulations!",
      "",
      "Press Space to return to the menu."
    };

    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {

        display = new FilterableImage(GameReference.DEFAULT_WIDTH, GameReference.DEFAULT_HEIGHT, Image.FILTER_NEAREST);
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

            // Centring subtracts half the text width from half the buffer width. The row height
            // alone sets y, so the text stays still.
            displayG.drawString(
                    message[i],
                    (GameReference.DEFAULT_WIDTH/2) - displayG.getFont().getWidth(message[i])/2,
                    100 + (10*i)
            );
        }

        // The flush makes the buffer hold this frame's text before it is drawn.
        displayG.flush();

        // The scale applies only to the screen graphics, so it is safe after the buffer drawing
        // and enlarges the buffer by SCALE.
        g.scale(GameReference.SCALE, GameReference.SCALE);
        g.drawImage(display, 0, 0);
    }

    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        Input input = gc.getInput();

        // Return to the menu
        boolean skipToStart = input.isKeyPressed(Input.KEY_SPACE) ||
                input.isKeyPressed(Input.KEY_ESCAPE);

        // A 400 ms fade to black runs before the menu fades in.
        if(skipToStart){
            sbg.enterState(MenuState.ID, new FadeOutTransition(Color.black, 400), new FadeInTransition());
        }
    }

    public int getID() {
        return ID;
    }
}
