/*
 * Shows scrolling credits. Each update moves a shared offset upward. Each render draws every entry
 * of the credits array into a base-resolution buffer at a height taken from that offset, then
 * scales the buffer onto the screen. Space or Escape fades back to the menu.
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

public class CreditsState extends BasicGameState {

    public static final int ID = 6;


    private FilterableImage display;
    private Graphics displayG;

    /**
     * Vertical scroll offset in buffer pixels. It only ever decreases and nothing resets it, so
     * the scroll picks up where it stopped when the state is shown again.
     */
    private double distance = 0;
    private double scrollSpeed = 0.3;

    /**
     * Empty strings act as blank lines, since each entry takes one 10-pixel row whatever it
     * contains.
     */
    String[] credits = new String[] {

            "",
            "CREDITS",
            "",
            "",
            "Moonlit Pixel Studio",
            "www.moonlitpixel.example",
            "",
            "",
            "DESIGN",
            "Dana Whitfield",
            "Marcus Lane",
            "Owen Tate",
            "Nora Ellison",
            "",
            "GRAPHICS",
            "Dana Whitfield",
            "Owen Tate",
            "Nora Ellison",
            "",
            "AUDIO",
            "Marcus Lane",
            "",
            "PROGRAMMING",
            "Nora Ellison",
            "",
            "",
            "",
            "We're excited to have entered",
            "Ludum Dare five times now.",
            "You can play our other games",
            "by visiting our site!",
            "",
            "",
            "www.moonlitpixel.example",
            "",
            "",
            "",
            "",
            "",
            "Thank you for playing!",
            "",
    };



    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {

        // Nearest-neighbour filtering keeps pixel edges hard when the base-resolution buffer is
        // scaled up.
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

        for (int i = 0; i < credits.length; i++) {

            // Each line is centred by taking half its font width from half the buffer width. Its y
            // is 236 plus 10 per row plus the offset, so after 100 updates (offset -30) row 2 sits
            // at 236 + 20 - 30 = 226.
            displayG.drawString(
                    credits[i],
                    (GameReference.DEFAULT_WIDTH/2) - displayG.getFont().getWidth(credits[i])/2,
                    236 + (10*i) + (int)distance
            );
        }

        // Flushing pushes the queued text into the buffer image before it is drawn to the screen.
        displayG.flush();

        // Only the screen graphics are scaled, so the buffer appears SCALE times larger from the
        // top-left corner.
        g.scale(GameReference.SCALE, GameReference.SCALE);
        g.drawImage(display, 0, 0);
    }

    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        // At 0.3 pixels per update with 16 ms steps, the text rises about 19 pixels per second.
        distance -= scrollSpeed;

        Input input = gc.getInput();

        // Return to the menu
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
