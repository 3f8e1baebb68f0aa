/*
 * Holds a view rectangle whose position starts at the origin and whose size comes from
 * construction.
 */
package net.dratatix.tenseconds.world;

public class Camera {

	public double x = 0.0d;
	public double y = 0.0d;
	
	public double width;
	public double height;
	
	public Camera(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
