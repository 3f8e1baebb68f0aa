/*
 * Renders the world on each pass. begin sorts the entities, clears the screen to grey and draws
 * the visible terrain tiles. processEntities then draws each entity that has a Position and a
 * Renderable, in ascending Y, so entities lower on screen overlap those above them. The system
 * keeps its own entity list, maintained through inserted and removed, because it needs a sorted
 * order. Units get a shadow, their animation and an optional taunt. Other entities draw their
 * animation, rotated when set, and a friendly factory under the mouse gets a white outline while
 * the HUD popup is closed.
 */
package net.dratatix.tenseconds.client.renderer;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Dimensions;
import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Taunt;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.GameHud;
import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.world.Camera;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class WorldRendererSystem extends EntitySystem {
    private GameContainer container;
    private Graphics graphics;
    private Camera camera;

    /**
     * On-screen pixels per tile. Field initializers run in order, so TILE_HEIGHT copies the 16 set
     * here.
     */
    private int TILE_WIDTH = 16;
    private int TILE_HEIGHT = TILE_WIDTH;
    /**
     * Shared by all instances, loaded once by the first constructor, and cut into 16-pixel tiles.
     */
    private static SpriteSheet tileset = null;

    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Renderable> rm;
    @Mapper ComponentMapper<Unit> um;
    @Mapper ComponentMapper<Bounds> bm;
    @Mapper ComponentMapper<Dimensions> dm;
    @Mapper ComponentMapper<Team> tm;
    @Mapper ComponentMapper<Factory> fm;

    /**
     * Black at alpha 30 of 255, which gives a faint shadow.
     */
    private static final Color SHADOW_COLOR = new Color(0, 0, 0, 30);

    /**
     * Sorts by ascending Y so that nearer entities draw later and appear in front. Equal Y returns
     * 0, and Collections.sort is stable, so tied entities keep their insertion order.
     */
    Comparator<Entity> positionComparator = new Comparator<Entity>() {
        @Override
        public int compare(Entity first, Entity second) {
            Position firstPosition = pm.get(first);
            Position secondPosition = pm.get(second);

            if (firstPosition.y > secondPosition.y) {
                return 1;
            }
            else if (firstPosition.y < secondPosition.y) {
                return -1;
            }
            
            return 0;
        }
    };

    /**
     * The system's entities, re-sorted by Y at the start of every pass.
     */
    private List<Entity> sortedEntities;

    public WorldRendererSystem(GameContainer container, Graphics graphics, Camera camera) throws SlickException {
        super(Aspect.getAspectForAll(Position.class, Renderable.class));
        this.container = container;
        this.graphics = graphics;
        this.camera = camera;

        if (tileset == null) {
            tileset = new SpriteSheet("graphics/tileset.png", 16, 16);
        }
    }

    @Override
    protected void initialize() {
        // Created here so that inserted has a list to add to.
        this.sortedEntities = new ArrayList<Entity>();
    }

    @Override
    protected void begin() {
        // Positions change between frames, so the list is re-sorted on every pass before
        // processEntities walks it.
        Collections.sort(this.sortedEntities, this.positionComparator);

        graphics.setColor(Color.gray);
        // The grey fill wipes the previous frame and shows through wherever a tile index is -1.
        graphics.fillRect(0, 0, GameReference.DEFAULT_WIDTH, GameReference.DEFAULT_HEIGHT);

        renderWorld();
    }

    @Override
    protected void end() {
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // Walks the sorted list instead of the unordered bag Artemis passes in.
        for (int i = 0; this.sortedEntities.size() > i; i++) {
            Unit u = um.getSafe(this.sortedEntities.get(i));
            
            // Having a Unit component picks the unit drawing path, which adds a shadow and a
            // taunt.
            if (u != null) {
                renderUnit(this.sortedEntities.get(i));
            }
            else {
                renderEntity(this.sortedEntities.get(i));
            }
        }
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

    @Override
    protected void inserted(Entity e) {
        this.sortedEntities.add(e);
    }

    @Override
    protected void removed(Entity e) {
        this.sortedEntities.remove(e);
    }

    private void renderWorld() {
        int startX = (int)camera.x;
        int startY = (int)camera.y;

        // The fractional part of the camera position, in pixels. For example, camera.x 3.25 gives
        // startX 3 and xOffset 4, so every tile shifts 4 pixels left for smooth scrolling.
        int xOffset = (int)((camera.x - startX) * TILE_WIDTH);
        int yOffset = (int)((camera.y - startY) * TILE_HEIGHT);

        // The extra row and column cover the partial tile exposed by the fractional offset.
        for (int y = startY; y < startY + camera.height + 1; y++) {
            for (int x = startX; x < startX + camera.width + 1; x++) {
                int drawX = (x - startX) * TILE_WIDTH - xOffset;
                int drawY = (y - startY) * TILE_HEIGHT - yOffset;
                
                // Row-major lookup into the map; an index of -1 leaves the grey background
                // visible.
                int index = GameDirector.instance.map.backgroundIndex[(y * GameDirector.instance.map.width) + x];

                if (index != -1) {
                    int xIndex = index % tileset.getHorizontalCount();
                    int yIndex = index / tileset.getHorizontalCount();
                    graphics.drawImage(tileset.getSprite(xIndex, yIndex), drawX, drawY);
                }
            }
        }
    }
    
    private void renderUnit(Entity e) {
        // World to screen conversion: x 12.5 with camera.x 10 gives (2.5 * 16) = 40 pixels.
        int drawX = (int)((pm.get(e).x - camera.x) * TILE_WIDTH);
        int drawY = (int)((pm.get(e).y - camera.y) * TILE_HEIGHT);

        // Bounds offsets are in tiles, so they are scaled by 16. With radius 8, renderShadow fills
        // an oval 12 by 8 pixels whose top-left corner is 4 pixels up and left of this point.
        renderShadow(8.0f, drawX + (float)bm.get(e).xoffset * 16.0f, drawY + (float)bm.get(e).yoffset * 16.0f);
        
        Renderable ren = rm.get(e);
        graphics.drawAnimation(
                ren.animations[ren.currentAnimation],
                drawX + ren.offsetX,
                drawY + ren.offsetY);

        // Read through ComponentType because the class declares no Taunt mapper; the result is
        // null when the entity has no Taunt.
        Taunt t = (Taunt)e.getComponent(ComponentType.getTypeFor(Taunt.class));

        if (t != null && !t.taunt.isEmpty()) {
            // Passes tile coordinates; renderTaunt does its own conversion to the screen.
            renderTaunt(t.taunt, pm.get(e).x, pm.get(e).y);
        }
    }

    private void renderEntity(Entity e) {
        int drawX = (int)((pm.get(e).x - camera.x) * TILE_WIDTH);
        int drawY = (int)((pm.get(e).y - camera.y) * TILE_HEIGHT);
        
        Renderable ren = rm.get(e);
        
        if (ren.rotation != 0) {
            // Slick rotates by degrees around the entity's screen position, and resetTransform
            // undoes the rotation so later draws are not turned.
            graphics.rotate(drawX, drawY, ren.rotation);
            graphics.drawAnimation(
                ren.animations[ren.currentAnimation],
                drawX + ren.offsetX,
                drawY + ren.offsetY);
            graphics.resetTransform();
        }
        else {
            graphics.drawAnimation(
                ren.animations[ren.currentAnimation],
                drawX + ren.offsetX,
                drawY + ren.offsetY);
        }

        // Outline the selection
        if(GameHud.isInterfaceOpen == false) {
            Team t = tm.getSafe(e);
            Factory f = fm.getSafe(e);
            if(t != null && f != null) {
                if(t.faction == Team.Faction.FRIENDLY) {
                    if(this.isMouseOverEntity(e)) {
                        Dimensions d = dm.getSafe(e);
                        if(d != null) {
                            graphics.setColor(Color.white);
                            // The size is Dimensions in tiles times 16, with each value truncated
                            // to whole tiles first, so a width of 2.5 gives a 32-pixel outline.
                            graphics.drawRect(drawX, drawY, (int)d.width * TILE_WIDTH, (int)d.height * TILE_HEIGHT);
                        }
                    }
                }
            }
        }
    }

    private boolean isMouseOverEntity(Entity e) {
        // Without Dimensions the entity has no hit area, so the mouse can never be over it.
        if(dm.has(e) == false) {
            return false;
        }
        
        Input input = container.getInput();
        // Divided by SCALE so the mouse position compares with unscaled screen pixels.
        int mouseX = input.getAbsoluteMouseX() / GameReference.SCALE;
        int mouseY = input.getAbsoluteMouseY() / GameReference.SCALE;

        int entityX = (int)((pm.get(e).x - camera.x) * TILE_WIDTH);
        int entityY = (int)((pm.get(e).y - camera.y) * TILE_HEIGHT);
        int entityWidth = (int)(dm.get(e).width * TILE_WIDTH);
        int entityHeight = (int)(dm.get(e).height * TILE_HEIGHT);

        // The strict comparisons leave out the pixels on the edge of the box.
        if(mouseX > entityX && mouseX < entityX + entityWidth && mouseY > entityY && mouseY < entityY + entityHeight) {
            return true;
        }

        return false;
    }
    
    private void renderTaunt(String text, double x, double y) {
        graphics.setFont(Assets.smallFont);
        graphics.setColor(Color.black);
        // The text is centred on the entity's x and placed 10 pixels above its y. The white copy
        // goes one pixel up and left of the black one, so the black reads as a shadow.
        int drawX = (int)((x - camera.x) * TILE_WIDTH) - Assets.smallFont.getWidth(text)/2;
        int drawY = (int)((y - camera.y) * TILE_HEIGHT) - 10;
        graphics.drawString(text, drawX, drawY);
        graphics.setColor(Color.white);
        graphics.drawString(text, drawX - 1, drawY - 1);
    }

    private void renderShadow(float radius, float x, float y) {
        graphics.setColor(SHADOW_COLOR);
        graphics.fillOval(x - radius / 2.0f, y - radius / 2.0f, radius * 1.5f, radius);
    }
    
    private void renderExplosion(double x, double y) {
        /* TODO: Implement */

    }
}
