/*
 * Draws a minimap in the bottom-right corner at one pixel per map tile. begin paints the terrain
 * from the map's background indices, processEntities plots a coloured dot for each entity that has
 * a Unit, and end outlines the camera's view on top. Artemis calls these three in that order on
 * each pass, which gives the layering. Each of the three methods recomputes the corner offset from
 * the map size, leaving a one-pixel margin at the right and bottom edges.
 */
package net.dratatix.tenseconds.client.renderer;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.world.Camera;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class MinimapRendererSystem extends EntitySystem {
    private static final int MINIMAP_SIZE = 128;
    private GameContainer container;
    private Graphics graphics;
    private Camera camera;

    private static final int TILE_WIDTH = 1;
    private static final int TILE_HEIGHT = 1;
    /**
     * Shared by all instances and loaded only by the first constructor call; each tile is a single
     * pixel.
     */
    private static SpriteSheet minimapTileset = null;

    /**
     * Yellow at half opacity (alpha 128 of 255), so the terrain still shows through the camera
     * box.
     */
    private static final Color MINIMAP_CAMERA_BORDER_COLOUR = new Color(255,255,0,128);

    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Unit> um;
    @Mapper ComponentMapper<Team> tm;

    public MinimapRendererSystem(GameContainer container, Graphics graphics, Camera camera) throws SlickException {
        // The aspect requires only Position; processEntities filters out entities without a Unit.
        super(Aspect.getAspectForAll(Position.class));
        this.container = container;
        this.graphics = graphics;
        this.camera = camera;

        if(minimapTileset == null) {
            minimapTileset = new SpriteSheet("graphics/minimap-tileset.png", TILE_WIDTH, TILE_HEIGHT);
        }
    }

    @Override
    protected void initialize() {
    }

    @Override
    protected void begin() {
        // For example, a 320-pixel-wide screen and a 64-tile map give xOffset 255, so the map
        // covers columns 255 to 318.
        int xOffset = GameReference.DEFAULT_WIDTH - GameDirector.instance.map.width - 1;
        int yOffset = GameReference.DEFAULT_HEIGHT - GameDirector.instance.map.height - 1;

        for(int y = 0; y < GameDirector.instance.map.height; y++) {
            for(int x = 0; x < GameDirector.instance.map.width; x++) {
                int drawX = x * TILE_WIDTH + xOffset;
                int drawY = y * TILE_HEIGHT + yOffset;

                // The map is stored row-major, so (x, y) is at y * width + x; an index of -1 draws
                // nothing.
                int index = GameDirector.instance.map.backgroundIndex[(y * GameDirector.instance.map.width) + x];

                if(index != -1) {
                    // Turns the linear tile index into a sheet column and row. With 8 columns,
                    // index 19 becomes column 3, row 2.
                    int xIndex = index % minimapTileset.getHorizontalCount();
                    int yIndex = index / minimapTileset.getHorizontalCount();
                    this.graphics.drawImage(minimapTileset.getSprite(xIndex, yIndex), drawX, drawY);
                }
            }
        }
    }

    @Override
    protected void end() {
        int xOffset = GameReference.DEFAULT_WIDTH - GameDirector.instance.map.width - 1;
        int yOffset = GameReference.DEFAULT_HEIGHT - GameDirector.instance.map.height - 1;

        graphics.setColor(MINIMAP_CAMERA_BORDER_COLOUR);
        // The camera's position and size are measured in tiles, and one tile is one minimap pixel,
        // so they map straight onto the minimap.
        graphics.drawRect((int)(camera.x + xOffset), (int)(camera.y + yOffset), (int)camera.width, (int)camera.height);
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        for(int i = 0; i < entities.size(); i++) {
            // getSafe returns null when the component is absent, so entities without a Unit are
            // skipped.
            Unit u = um.getSafe(entities.get(i));
            if(u != null) {
                process(entities.get(i));
            }
        }
    }

    private void process(Entity e) {
        int xOffset = GameReference.DEFAULT_WIDTH - GameDirector.instance.map.width - 1;
        int yOffset = GameReference.DEFAULT_HEIGHT - GameDirector.instance.map.height - 1;

        int drawX = (int)(pm.get(e).x * TILE_WIDTH) + xOffset;
        int drawY = (int)(pm.get(e).y * TILE_HEIGHT) + yOffset;

        // Every unit reaching this point needs a Team component, because tm.get is read without a
        // null check.
        Team.Faction faction = tm.get(e).faction;

        if(faction == Team.Faction.ENEMY) {
            graphics.setColor(Color.red);
        }
        else if(faction == Team.Faction.FRIENDLY) {
            graphics.setColor(Color.blue);
        }
        else {
            // Any faction other than ENEMY or FRIENDLY is drawn green.
            graphics.setColor(Color.green);
        }

        // A line from a point to itself plots a single pixel.
        graphics.drawLine(drawX, drawY, drawX, drawY);
    }

    @Override
    protected boolean checkProcessing() {
        // Returning true makes the system run on every pass, so the terrain and camera box draw
        // even when there are no units.
        return true;
    }

    @Override
    protected void inserted(Entity e) {
    }

    @Override
    protected void removed(Entity e) {
    }
}
