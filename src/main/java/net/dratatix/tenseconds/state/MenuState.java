/*
 * Serves as the title menu and as the pause menu. The director's isGameStarted flag picks which
 * option list is drawn, navigated and run. Update maps the mouse position and arrow or W/S keys to
 * a selected index. On Space, Enter or a left click it passes that index to the matching option
 * method, which sets director flags and switches state. Render draws everything into a
 * base-resolution buffer, tinted by one fading colour, and scales it onto the screen.
 */
package net.dratatix.tenseconds.state;

import java.awt.Point;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.client.renderer.FilterableImage;
import net.dratatix.tenseconds.game.GameDirector;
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

public class MenuState extends BasicGameState {

    public static final int ID = 4;


    private FilterableImage display;
    private Graphics displayG;

    private Image menuImage;

    // Background fade
    Color colMult = new Color(Color.white);
    long startTime;


    private static final String COPYRIGHT_TEXT = "LUDUM DARE 27";
    private static final String COPYRIGHT_TEXT_2 = "Moonlit Pixel Studio";
    private boolean blink = true;

    /**
     * Index into whichever option list is showing. It is not reset when the list changes, so an
     * index of 3 carried over to the three-item main list matches no case and activating it does
     * nothing.
     */
    private int selectedItem = 0;

    /**
     * Last mouse position in buffer pixels, kept so hovering changes the selection only when the
     * mouse has moved.
     */
    private Point mousePosition = new Point(0, 0);

    private String[] menuOptions = new String[] {
            "Start Game", "Credits", "Exit Game"
    };

    private String[] pauseMenuOptions = new String[] {
            "Resume Game", "Restart Game", "Credits", "Exit Game"
    };

    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {

        menuImage = new Image("graphics/ui/menu.png");

        display = new FilterableImage(GameReference.DEFAULT_WIDTH, GameReference.DEFAULT_HEIGHT, Image.FILTER_NEAREST);
        display.setFilter(Image.FILTER_NEAREST);
        displayG = display.getGraphics();

        startTime = gc.getTime();
        // colMult tints the image, text, highlight box and footer alike, so they all fade in
        // together. Slick calls init once, so the fade starts from zero only the first time the
        // menu appears.
        colMult.a = 0.0f;

    }

    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {

        g.scale(GameReference.SCALE, GameReference.SCALE);

        displayG.clear();

        displayG.setColor(Color.black);
        displayG.fillRect(
                0, 0, gc.getWidth(), gc.getHeight()
        );

        displayG.setColor(colMult);

        // Corners 0 to 3 all take the fading colour, so the whole image shares its alpha.
        menuImage.setColor(0, colMult.r, colMult.g, colMult.b, colMult.a);
        menuImage.setColor(1, colMult.r, colMult.g, colMult.b, colMult.a);
        menuImage.setColor(2, colMult.r, colMult.g, colMult.b, colMult.a);
        menuImage.setColor(3, colMult.r, colMult.g, colMult.b, colMult.a);

        displayG.drawImage(
                menuImage,
                (display.getWidth() / 2) - (menuImage.getWidth() / 2),
                (display.getHeight() / 2) - (menuImage.getHeight() / 2)
        );

        displayG.setFont(Assets.smallFont);

        if(GameDirector.instance.isGameStarted){

            for (int i = 0; i < pauseMenuOptions.length; i++) {

                // Rows are 12 pixels apart from y 156, so the fourth pause option sits at 192.
                displayG.drawString(
                        pauseMenuOptions[i],
                        (GameReference.DEFAULT_WIDTH/2) - displayG.getFont().getWidth(pauseMenuOptions[i])/2,
                        156 + (12*i)
                );
            }

        }
        else{

            for (int i = 0; i < menuOptions.length; i++) {

                displayG.drawString(
                        menuOptions[i],
                        (GameReference.DEFAULT_WIDTH/2) - displayG.getFont().getWidth(menuOptions[i])/2,
                        156 + (12*i)
                );
            }

        }

        displayG.setColor(colMult);

        // Give feedback to the user
        displayG.drawRect(
                0,
                153 + (selectedItem * 12),
                GameReference.DEFAULT_WIDTH,
                10
        );

        displayG.setColor(colMult);

        // Footer lines sit 16 and 8 pixels above the bottom edge, each also lifted by its own text
        // height.
        displayG.drawString(
                COPYRIGHT_TEXT,
                (GameReference.DEFAULT_WIDTH/2) - Assets.smallFont.getWidth(COPYRIGHT_TEXT)/2,
                GameReference.DEFAULT_HEIGHT - Assets.smallFont.getHeight(COPYRIGHT_TEXT) - 16
        );

        displayG.drawString(
                COPYRIGHT_TEXT_2,
                (GameReference.DEFAULT_WIDTH/2) - Assets.smallFont.getWidth(COPYRIGHT_TEXT_2)/2,
                GameReference.DEFAULT_HEIGHT - Assets.smallFont.getHeight(COPYRIGHT_TEXT_2) - 8
        );

        displayG.flush();

        g.drawImage(display, 0, 0);
    }

    /**
     * The fade adds 8 percent of the remaining gap to alpha on each update. After 10 updates it is
     * 1 - 0.92^10, about 0.57, and it approaches 1 without reaching it.
     */
    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        // Background fade in.
        colMult.a += (1.0f - colMult.a) * 0.08f;

        Input input = gc.getInput();

        // Dividing the window mouse position by SCALE gives buffer coordinates; with a scale of 2,
        // a mouse y of 340 becomes 170 and selects item 1.
        int mx = input.getAbsoluteMouseX() / GameReference.SCALE;
        int my = input.getAbsoluteMouseY() / GameReference.SCALE;

        if(mx != mousePosition.x || my != mousePosition.y){

            // The bands follow the 12-pixel rows. A y outside every band keeps the current
            // selection.
            if (my >= 154 && my <= 166) {
                selectedItem = 0;
            }
            else if (my >= 167 && my <= 179){
                selectedItem = 1;
            }
            else if (my >= 180 && my <= 191) {
                selectedItem = 2;
            }

            // The fourth band applies only to the pause list, which is the one with four entries.
            if(GameDirector.instance.isGameStarted){

                if (my >= 192 && my <= 203) {
                    selectedItem = 3;
                }

            }

        }

        // Stored after the comparison so the next update can tell whether the mouse moved since
        // this one.
        mousePosition.x = mx;
        mousePosition.y = my;

        if(input.isKeyPressed(Input.KEY_UP) || input.isKeyPressed(Input.KEY_W)) {

            selectedItem--;

            if(selectedItem < 0){
                selectedItem = 0;
            }

        }

        else if(input.isKeyPressed(Input.KEY_DOWN) || input.isKeyPressed(Input.KEY_S)) {

            selectedItem++;

            // The limit follows the list on show: 4 when paused, 3 otherwise, so Down stops at the
            // last item instead of wrapping.
            int optionCount = GameDirector.instance.isGameStarted ? pauseMenuOptions.length : menuOptions.length;
            if(selectedItem >= optionCount){
                selectedItem = optionCount-1;
            }

        }

        // Toggle the blink flag every 500 ms.
        if(startTime + 500 < gc.getTime()){

            startTime = gc.getTime();
            blink = ! blink;
        }

        // A left click anywhere runs the current selection, not only a click on an option row.
        if(input.isKeyPressed(Input.KEY_SPACE) || input.isKeyPressed(Input.KEY_ENTER) || input.isMousePressed(0)){

            // launch option
            if(GameDirector.instance.isGameStarted){

                executePauseMenuOption(selectedItem, gc, sbg);

            }
            else{

                executeMenuOption(selectedItem, gc, sbg);
            }
        }
    }

    private void executeMenuOption(int i, GameContainer gc, StateBasedGame sbg) {

        Assets.hit.play(1.0f, 0.5f);

        switch(i){

            case 0:

                // isDueToRestart makes GameState.enter rebuild the world. isGameStarted switches
                // this menu to the pause list on later visits.
                GameDirector.instance.isGameStarted = true;
                GameDirector.instance.isDueToRestart = true;
                sbg.enterState(GameState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
                break;

            case 1:
                sbg.enterState(CreditsState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
                break;

            case 2:
                gc.exit();
                break;
        }

    }

    private void executePauseMenuOption(int i, GameContainer gc, StateBasedGame sbg) {

        Assets.hit.play(1.0f, 0.5f);

        switch(i){

            case 0:
                // Resume sets no flags, so GameState rebuilds the world only if isDueToRestart is
                // still set.
                sbg.enterState(GameState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
                break;

            case 1:
                // Sets the same flags as Start Game, so the world is rebuilt on entry.
                GameDirector.instance.isGameStarted = true;
                GameDirector.instance.isDueToRestart = true;
                sbg.enterState(GameState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
                break;

            case 2:
                sbg.enterState(CreditsState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
                break;

            case 3:
                gc.exit();
                break;
        }

    }

    public int getID() {
        return ID;
    }
}
