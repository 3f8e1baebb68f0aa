/*
 * Draws the in-game HUD on each world pass: the build-button popup and its hover tooltip while the
 * popup is open, then the money, income and countdown panel in the top-right. Everything it shows
 * comes from the static state in GameHud and from the GameDirector singleton, not from entities.
 * The popup is anchored to GameHud's world position and shifted by the camera, so it moves with
 * the map.
 */
package net.dratatix.tenseconds.client.renderer;

import com.artemis.systems.VoidEntitySystem;

import java.util.Iterator;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.game.Button;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.GameHud;
import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.world.Camera;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

public class HudRendererSystem extends VoidEntitySystem {
    private GameContainer container;
    private Graphics graphics;
    private Camera camera;

    /**
     * Loaded once in the constructor; its width right-aligns the money panel against the screen
     * edge.
     */
    private Image moneyBackgroundImage;

    public HudRendererSystem(GameContainer container, Graphics graphics, Camera camera) throws SlickException {
        super();
        this.container = container;
        this.graphics = graphics;
        this.camera = camera;
        moneyBackgroundImage = new Image("graphics/ui/hud-money.png");
    }
    
    @Override
    protected void processSystem() {
        if(GameHud.isInterfaceOpen) {
            String tooltipText = "";
            // Converts tile coordinates to screen pixels at 16 per tile. For example, GameHud.x
            // 10.5 with camera.x 8 gives (2.5 * 16) = 40.
            int startX = (int)((GameHud.x - this.camera.x) * 16.0);
            int startY = (int)((GameHud.y - this.camera.y) * 16.0);

            Iterator<Button> i = GameHud.activeButtons.iterator();
            Button b;

            Input input = container.getInput();
            // Dividing by SCALE turns window pixels into the unscaled drawing space used for the
            // button positions.
            int mouseX = input.getAbsoluteMouseX() / GameReference.SCALE;
            int mouseY = input.getAbsoluteMouseY() / GameReference.SCALE;

            while(i.hasNext()) {
                b = i.next();

                int drawX = startX + b.xOffset;
                int drawY = startY + b.yOffset;
                
                graphics.drawImage(b.image, drawX, drawY);
                
                if(b.selected) {
                    graphics.setColor(Color.yellow);
                    // A 17-pixel rectangle that starts one pixel up and to the left draws a
                    // one-pixel yellow frame just outside the 16-pixel icon.
                    graphics.drawRect(drawX - 1, drawY - 1, 17, 17);
                }

                // Half-open 16-pixel hit box. If two buttons overlap, the one later in the list
                // sets the tooltip.
                if(mouseX >= drawX && mouseX < drawX+16 && mouseY >= drawY && mouseY < drawY+16) {
                    tooltipText = b.tooltip;
                }
            }
        
            // An empty string means the cursor is over no button, so no tooltip is drawn.
            if(!tooltipText.isEmpty()) {
                /* Draw the hud tooltip */
                graphics.setFont(Assets.smallFont);
                graphics.setColor(Color.black);
                // The black copy, drawn one pixel down and right, acts as a drop shadow for the
                // white text; the tooltip sits 8 pixels below the cursor.
                graphics.drawString(tooltipText, mouseX + 1, mouseY + 9);
                graphics.setColor(Color.white);
                graphics.drawString(tooltipText, mouseX, mouseY + 8);
            }
        }

        /* Draw the money display + timer */
        graphics.drawImage(moneyBackgroundImage, GameReference.DEFAULT_WIDTH - moneyBackgroundImage.getWidth(), 0);

        graphics.setFont(Assets.smallFont);
        String income = "+"+GameDirector.instance.human.income;
        graphics.setColor(Color.black);
        // Subtracting the measured text width right-aligns the income figure however many digits
        // it has.
        graphics.drawString(income, GameReference.DEFAULT_WIDTH - Assets.smallFont.getWidth(income) - 3, 5);
        graphics.setColor(Color.white);
        graphics.drawString(income, GameReference.DEFAULT_WIDTH - Assets.smallFont.getWidth(income) - 4, 4);

        graphics.setFont(Assets.sevenSegmentFont);
        graphics.setColor(Color.white);

        // %06d zero-pads the credits to six digits, so 1234 shows as 001234.
        String moneyText = String.format("%06d", GameDirector.instance.human.credits);
        graphics.drawString(moneyText, 256, 13);

        // %02d pads the countdown to two digits, so 7 shows as 07.
        String timerText = String.format("%02d", GameDirector.instance.secondsLeft);
        graphics.drawString(timerText, 296, 25);
    }
}
