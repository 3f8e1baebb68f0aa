package net.dratatix.tenseconds.system;

import com.artemis.systems.VoidEntitySystem;

import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.reference.GameReference;
import net.dratatix.tenseconds.util.MathUtil;
import net.dratatix.tenseconds.world.Camera;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;

/**
 * Handles player input relating to the camera, like moving the camera around
 * with the arrow keys, dragging the camera with the middle mouse button, and
 * clicking on the minimap.
 * 
 */
public class CameraControllerSystem extends VoidEntitySystem {
	private Camera camera;
	private GameContainer container;
	
	/**
	 * The keys move the camera 0.4 units (0.2 * 2) per processed frame, whatever the frame time.
	 */
	private double cameraSpeed = 0.2;
	private boolean mouseDown = false;
	private int prevX = 0;
	private int prevY = 0;

	/**
	 * Constructs a CameraControllerSystem.
	 * 
	 * @param container The game container, used for input.
	 * @param camera The camera to control.
	 */
	public CameraControllerSystem(GameContainer container, Camera camera)
	{
		this.container = container;
		this.camera = camera;
	}
	
	/**
	 * Processes camera controls.
	 */
	@Override
	protected void processSystem()
	{
		Input input = container.getInput();
		double xMod = 0;
		double yMod = 0;
		
		// Add to x or y depending on what direction is pressed with arrow keys or wasd
		if(input.isKeyDown(Input.KEY_LEFT) || input.isKeyDown(Input.KEY_A))
			xMod -= cameraSpeed * 2;
		if(input.isKeyDown(Input.KEY_RIGHT) || input.isKeyDown(Input.KEY_D))
			xMod += cameraSpeed * 2;
		if(input.isKeyDown(Input.KEY_UP) || input.isKeyDown(Input.KEY_W))
			yMod -= cameraSpeed * 2;
		if(input.isKeyDown(Input.KEY_DOWN) || input.isKeyDown(Input.KEY_S))
			yMod += cameraSpeed * 2;
		
		// Camera pan with middle mouse button by adding the difference between
		// the previous and the current mouse position.
		if(input.isMouseButtonDown(Input.MOUSE_MIDDLE_BUTTON)) {
			// The first frame of a press only records the mouse position, because prevX and prevY
			// may be stale from an earlier drag.
			if(!mouseDown) {
				mouseDown = true;
			} else {
				// Integer halving comes before scaling. A 10 pixel drag left gives 10 / 2 * 0.2 =
				// 1 unit right, and a 1 pixel drag gives 0.
				xMod  += ((prevX - input.getAbsoluteMouseX()) / 2) * cameraSpeed;
				yMod  += ((prevY - input.getAbsoluteMouseY()) / 2) * cameraSpeed;
			}
		}
		
		// Store mouse position
		if(mouseDown) {
			// On the frame the button is released, the position is still stored before mouseDown
			// clears.
			if(!input.isMouseButtonDown(Input.MOUSE_MIDDLE_BUTTON))
				mouseDown = false;
			prevX = input.getAbsoluteMouseX();
			prevY= input.getAbsoluteMouseY();
		}
		
		camera.x += xMod;
		camera.y += yMod;

		// The camera is clamped before the minimap check, and a minimap click recenters and clamps
		// again.
		clamp();
		checkMinimapClick();
	}
	
	/**
	 * Checks to see if user clicked on the minimap.
	 */
	private void checkMinimapClick()
	{
		Input input = container.getInput();
		
		// Starting position of the minimap
		final int minimapStartX = 319 - GameDirector.instance.map.width;
		final int minimapStartY = 239 - GameDirector.instance.map.height;
		
		if(input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON) &&
				input.getAbsoluteMouseX() / GameReference.SCALE >= minimapStartX &&
				input.getAbsoluteMouseY() / GameReference.SCALE >= minimapStartY) {
			// Clicks past the minimap's right or bottom edge are not rejected. Clamping keeps the
			// camera in bounds.
			int mapX = (input.getAbsoluteMouseX() / GameReference.SCALE) - minimapStartX;
			int mapY = (input.getAbsoluteMouseY() / GameReference.SCALE) - minimapStartY;
			
			centerCameraOn(mapX, mapY);
		}
	}
	
	/**
	 * Center camera on a point.
	 * 
	 * @param x Center x.
	 * @param y Center y.
	 */
	private void centerCameraOn(int x, int y) {
		camera.x = x - (camera.width / 2.0);
		camera.y = y - (camera.height / 2.0);
		clamp();
	}
	
	/**
	 * Clamp camera to map bounds.
	 */
	private void clamp()
	{
		camera.x = MathUtil.clamp(
				camera.x, 0, GameDirector.instance.map.width - camera.width - 1);
		camera.y = MathUtil.clamp(
				camera.y, 0, GameDirector.instance.map.height - camera.height - 1);
	}

}
