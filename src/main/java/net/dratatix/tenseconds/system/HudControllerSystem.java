/*
 * Turns left mouse clicks into HUD actions. Each tick, the click is converted from screen pixels
 * to the same scaled, camera-relative pixel space that entities and HUD buttons use. An open HUD
 * gets the click first and is then closed. Otherwise the first friendly entity under the cursor
 * opens either the construction or the production interface. The chosen button's action string is
 * then applied through processAction to the entity that GameHud holds as activeFactory.
 */
package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;

import java.util.Iterator;

import net.dratatix.tenseconds.component.Dimensions;
import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.game.Button;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.GameHud;
import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.world.Camera;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;

public class HudControllerSystem extends EntitySystem {
    
    /**
     * Matching needs all four components, so each mapper get in this system finds its component.
     */
    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Dimensions> dm;
    @Mapper ComponentMapper<Team> tm;
    @Mapper ComponentMapper<Factory> fm;
    
    GameContainer container;
    Camera camera;
    
    public HudControllerSystem(GameContainer container, Camera camera) {
        super(Aspect.getAspectForAll(Position.class, Dimensions.class, Team.class,
                Factory.class));
        this.container = container;
        this.camera = camera;
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        Input input = container.getInput();
        // Dividing by SCALE undoes the window scaling, so the mouse is in the same unscaled pixels
        // as the 16-pixel-per-tile positions below.
        int mouseX = input.getAbsoluteMouseX() / GameReference.SCALE;
        int mouseY = input.getAbsoluteMouseY() / GameReference.SCALE;
        if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON)) {
            // While the HUD is open, the click goes to its buttons and the HUD is then closed, and
            // no entity is checked on that click.
            if (GameHud.isInterfaceOpen && !processHudClick(mouseX, mouseY)) {
                GameHud.close();
                return;
            }
            for (int i = 0; i < entities.size(); i++) {
                Entity e = entities.get(i);
                boolean isNode = false;
                // An entity with no factory object is an empty node, so it gets the construction
                // interface instead of the production one.
                if (fm.get(e).factory == null) { 
                    isNode = true;
                }
                if (tm.getSafe(e).faction == Team.Faction.FRIENDLY) {
                    // Tile positions become pixels relative to the camera, e.g. x 5 with camera.x
                    // 2 gives (5 - 2) * 16 = 48, and width 1 gives 16, so mouse x 50 is inside
                    // because 48 < 50 < 64.
                    int entityX = (int)((pm.get(e).x - camera.x) * 16.0);
                    int entityY = (int)((pm.get(e).y - camera.y) * 16.0);
                    int entityWidth = (int)(dm.get(e).width * 16.0);
                    int entityHeight = (int)(dm.get(e).height * 16.0);
                    
                    // The bounds are strict, so a click exactly on an entity's edge pixel does not
                    // select it.
                    if (mouseX > entityX && mouseX < entityX + entityWidth) {
                        if (mouseY > entityY && mouseY < entityY + entityHeight) {
                            if (isNode) {
                                GameHud.openConstructionInterface(e);
                            } else {
                                GameHud.openProductionInterface(e);
                            }
                            // Only the first hit in bag order opens an interface; overlapping
                            // entities after it are ignored.
                            return;
                        }
                    }
                }
            }
        }
    }

    public boolean processHudClick(int mouseX, int mouseY) {
        // Button offsets are relative to the HUD origin, which is converted to pixels the same way
        // as entity positions.
        int startX = (int)((GameHud.x - camera.x) * 16.0);
        int startY = (int)((GameHud.y - camera.y) * 16.0);
        Iterator<Button> i = GameHud.activeButtons.iterator();
        while (i.hasNext()) {
            Button b = i.next();
            int buttonX = startX + b.xOffset;
            int buttonY = startY + b.yOffset;
            // Each button is a 16 by 16 pixel square, inclusive at its top-left edge and exclusive
            // at the far edges.
            if ((mouseX >= buttonX) && (mouseX < buttonX + 16)) {
                if ((mouseY >= buttonY) && (mouseY < buttonY + 16)) {
                    processAction(b.action);
                }
            }
        }
        return false;
    }
    
    /**
     * Every matched action ends by closing the HUD; an unknown action string matches no case and
     * changes nothing.
     */
    private void processAction(String action) {
        Entity e = GameHud.activeFactory;
        
        switch (action) {
            case "delete":
                EntityFactory.destroyFactory(e);
                GameHud.close();
                return;
            case "lightfactory":
                EntityFactory.upgradeNodeToLightFactory(e);
                GameHud.close();
                return;
            case "mediumfactory":
                EntityFactory.upgradeNodeToMediumFactory(e);
                GameHud.close();
                return;
            case "heavyfactory":
                EntityFactory.upgradeNodeToHeavyFactory(e);
                GameHud.close();
                return;
            case "1":
                // Choosing a unit also clears the stopped flag, so a stopped factory restarts
                // production.
                fm.get(e).unitChoice = 1;
                fm.get(e).stopped = false;
                GameHud.close();
                return;
            case "2":
                fm.get(e).unitChoice = 2;
                fm.get(e).stopped = false;
                GameHud.close();
                return;
            case "3":
                fm.get(e).unitChoice = 3;
                fm.get(e).stopped = false;
                GameHud.close();
                return;
            case "4":
                fm.get(e).unitChoice = 4;
                fm.get(e).stopped = false;
                GameHud.close();
                return;
            case "stop":
                fm.get(e).stopped = true;
                GameHud.close();
                return;
            case "top":
                fm.get(e).lane = Factory.Lane.NORTH;
                GameHud.close();
                return;
            case "middle":
                fm.get(e).lane = Factory.Lane.MIDDLE;
                GameHud.close();
                return;
            case "bottom":
                fm.get(e).lane = Factory.Lane.SOUTH;
                GameHud.close();
                return;
            case "cancel":
                GameHud.close();
                return;
        }
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

}
