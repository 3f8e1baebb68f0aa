/*
 * Opening splash. The image fades in over successive updates. Once 2500 ms have passed since init,
 * or on Space or Escape, the state fades out over 1200 ms into the title state. Drawing goes
 * through a base-resolution buffer that is scaled by a fixed factor of 4 rather than the shared
 * scale.
 */
package net.dratatix.tenseconds.state;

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

public class SplashState extends BasicGameState {

    public static final int ID = 2;

    private FilterableImage display;
    private Graphics displayG;


    Image splashImage;


    private static final long DURATION = 2500;   // ms
    /**
     * Set in init rather than on entry, so the duration counts from when the state was
     * initialised.
     */
    long startTime;


    // Fade-in effect
    Color colMult = new Color(Color.white);

    public SplashState() {
    }

    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {


        splashImage = new Image("graphics/ui/splash.png");

        display = new FilterableImage(GameReference.DEFAULT_WIDTH, GameReference.DEFAULT_HEIGHT, Image.FILTER_NEAREST);
        display.setFilter(Image.FILTER_NEAREST);
        displayG = display.getGraphics();

        startTime = gc.getTime();

        colMult.a = 0.0f;
    }


    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {

        g.scale(4, 4);

        displayG.clear();

        displayG.setColor(Color.black);
        displayG.fillRect(
                0, 0, gc.getWidth(), gc.getHeight()
        );

        displayG.setColor(colMult);



        // All four corners take the fading colour, so the image's alpha follows colMult.
        splashImage.setColor(0, colMult.r, colMult.g, colMult.b, colMult.a);
        splashImage.setColor(1, colMult.r, colMult.g, colMult.b, colMult.a);
        splashImage.setColor(2, colMult.r, colMult.g, colMult.b, colMult.a);
        splashImage.setColor(3, colMult.r, colMult.g, colMult.b, colMult.a);


        // The position is a quarter of the buffer size minus half the image size. For a 320 by 240
        // buffer and a 64 by 32 image, the image is drawn at (48, 44).
        displayG.drawImage(
                splashImage,
                (display.getWidth() / 4) - (splashImage.getWidth() / 2),
                (display.getHeight() / 4) - (splashImage.getHeight() / 2)
        );

        displayG.flush();

        g.drawImage(display, 0, 0);
    }

    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        // Alpha gains 4 percent of the remaining gap per update: 0.04 after one, 0.0784 after two,
        // approaching 1.
        colMult.a += (1.0f - colMult.a) * 0.04f;

        Input input = gc.getInput();

        // Skip the introduction
        boolean skipToStart = input.isKeyPressed(Input.KEY_SPACE) ||
                input.isKeyPressed(Input.KEY_ESCAPE);

        // Enter the start screen as soon as the duration is reached.
        boolean goToStartScreen = (startTime + DURATION < gc.getTime());

        // Once the time has passed, the condition stays true on every later update.
        if(skipToStart || goToStartScreen){
            sbg.enterState(TitleState.ID, new FadeOutTransition(Color.black, 1200), new FadeInTransition());
        }
    }

    public int getID() {
        return ID;
    }
}
