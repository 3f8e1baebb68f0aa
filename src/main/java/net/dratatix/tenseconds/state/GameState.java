/*
 * Hosts the match itself. Entering the state rebuilds an Artemis world when the shared director
 * flags a restart. Update advances that world by the frame delta and checks for Escape, victory or
 * defeat. Render runs three renderer systems into a shared off-screen buffer and scales it onto
 * the screen. The director singleton holds the world and the flags that the menu and the
 * end-of-match paths pass between visits.
 */
package net.dratatix.tenseconds.state;

import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;

import net.dratatix.tenseconds.client.renderer.FilterableImage;
import net.dratatix.tenseconds.client.renderer.HudRendererSystem;
import net.dratatix.tenseconds.client.renderer.MinimapRendererSystem;
import net.dratatix.tenseconds.client.renderer.WorldRendererSystem;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.system.AnimationSystem;
import net.dratatix.tenseconds.system.BehaviourSystem;
import net.dratatix.tenseconds.system.CameraControllerSystem;
import net.dratatix.tenseconds.system.CollisionSystem;
import net.dratatix.tenseconds.system.CountdownSystem;
import net.dratatix.tenseconds.system.EnemyAIControllerSystem;
import net.dratatix.tenseconds.system.ExpiringSystem;
import net.dratatix.tenseconds.system.HudControllerSystem;
import net.dratatix.tenseconds.system.MovementSystem;
import net.dratatix.tenseconds.system.SpawnSystem;
import net.dratatix.tenseconds.system.TauntExpiringSystem;
import net.dratatix.tenseconds.system.TauntSystem;
import net.dratatix.tenseconds.world.Camera;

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

public class GameState extends BasicGameState {

    public static final int ID = 5;

    /**
     * The three renderers are added to the world as passive, so world.process() skips them and
     * they run only when render calls process on them. They stay null until restartWorld has run
     * once.
     */
    private WorldRendererSystem worldRendererSystem;
    private MinimapRendererSystem minimapRendererSystem;
    private HudRendererSystem hudRendererSystem;

    /**
     * Off-screen target shared by all three renderers; its graphics object is handed to each of
     * them when they are built.
     */
    private FilterableImage renderBufferImage;
    private Graphics renderBufferGraphics;

    private GameDirector director;

    /**
     * One camera instance goes to the taunt, camera-control, HUD-control and renderer systems, so
     * a change made by one system is seen by the others.
     */
    private Camera worldCamera;


    public GameState() {

    }

    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {

        renderBufferImage = new FilterableImage(GameReference.DEFAULT_WIDTH, GameReference.DEFAULT_HEIGHT, Image.FILTER_NEAREST);
        renderBufferImage.setFilter(Image.FILTER_NEAREST);
        renderBufferGraphics = renderBufferImage.getGraphics();
    }

    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {

        g.scale(GameReference.SCALE, GameReference.SCALE);

        // The buffer is cleared, then the world, minimap and HUD are drawn in that order, so each
        // later layer paints over the earlier ones.
        renderBufferGraphics.clear();

        worldRendererSystem.process();

        minimapRendererSystem.process();

        hudRendererSystem.process();

        // Flush so the buffer holds every layer before it is drawn scaled.
        renderBufferGraphics.flush();

        g.drawImage(renderBufferImage, 0, 0);
    }

    public void update(GameContainer gc, StateBasedGame sbg, int i) throws SlickException {

        // There is no return after leaving, so the world is still processed once more in this
        // update.
        if(gc.getInput().isKeyPressed(Input.KEY_ESCAPE)){

            sbg.enterState(MenuState.ID, new FadeOutTransition(Color.black, 10), new FadeInTransition());

        }

        // The update's third argument is the elapsed milliseconds, passed to the world so its
        // systems can scale time-based work.
        GameDirector.instance.world.setDelta(i);
        GameDirector.instance.world.process();

        // Both outcomes mark the world for rebuilding on the next entry. They also clear
        // isGameStarted so the menu shows its main list rather than the pause list.
        if(GameDirector.instance.victory){
            GameDirector.instance.isDueToRestart = true;
            GameDirector.instance.isGameStarted = false;
            sbg.enterState(VictoryState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
        }

        if(GameDirector.instance.defeat){
            GameDirector.instance.isDueToRestart = true;
            GameDirector.instance.isGameStarted = false;
            sbg.enterState(FailureState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
        }

    }

    @Override
    public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException {

        super.enter(gc, sbg);

        // Start and Restart in the menu set this flag before entering. Resume does not set it, so
        // a world kept from an earlier entry carries on unless the flag is still set.
        if(GameDirector.instance.isDueToRestart){
            restartWorld(gc);
        }
    }

    @Override
    public void leave(GameContainer gc, StateBasedGame sbg) throws SlickException {

        super.leave(gc, sbg);
    }

    public int getID() {
        return ID;
    }


    /**
     * Artemis processes active systems in the order they were added, so the sequence below is the
     * per-update order; movement, for instance, runs before collision. initialize comes last so
     * every manager and system added before it is set up.
     */
    private void restartWorld(GameContainer gc) throws SlickException {

        // Instantiate a new world.
        GameDirector.instance.world = new World();

        // Add managers to the world.
        GameDirector.instance.world.setManager(new GroupManager());
        GameDirector.instance.world.setManager(new TagManager());

        // Start the game.
        GameDirector.instance.restartGame();

        // Instantiate the world camera.
        int cameraWidth = 20; // First # is width in tiles. Second # is height in tiles.
        int cameraHeight = 15;
        worldCamera = new Camera(cameraWidth, cameraHeight);

        // Add world systems to the world.
        GameDirector.instance.world.setSystem(new ExpiringSystem());
        GameDirector.instance.world.setSystem(new MovementSystem());
        GameDirector.instance.world.setSystem(new AnimationSystem());
        GameDirector.instance.world.setSystem(new CollisionSystem());
        GameDirector.instance.world.setSystem(new EnemyAIControllerSystem(gc, 1000.0f));
        GameDirector.instance.world.setSystem(new BehaviourSystem());
        GameDirector.instance.world.setSystem(new TauntExpiringSystem());
        GameDirector.instance.world.setSystem(new TauntSystem(worldCamera));
        GameDirector.instance.world.setSystem(new CameraControllerSystem(gc, worldCamera));
        GameDirector.instance.world.setSystem(new HudControllerSystem(gc, worldCamera));
        GameDirector.instance.world.setSystem(new CountdownSystem(1000.0f));
        GameDirector.instance.world.setSystem(new SpawnSystem(gc, 10000.0f));

        // Add world renderer system to the world.
        worldRendererSystem = GameDirector.instance.world.setSystem(
                new WorldRendererSystem(
                        gc, renderBufferGraphics, worldCamera
                ), true
        );

        // Add minimap renderer system to the world.
        minimapRendererSystem = GameDirector.instance.world.setSystem(
                new MinimapRendererSystem(
                        gc, renderBufferGraphics, worldCamera
                ), true
        );

        // Add HUD renderer system to the world.
        hudRendererSystem = GameDirector.instance.world.setSystem(
                new HudRendererSystem(
                        gc, renderBufferGraphics, worldCamera
                ), true
        );

        // Initialize the world.
        GameDirector.instance.world.initialize();

    }

}
