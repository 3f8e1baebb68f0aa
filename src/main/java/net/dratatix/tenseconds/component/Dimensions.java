/*
 * Stores an entity's width and height in world units; the no-argument form leaves both at zero.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Dimensions extends Component
{
	public double width;
	public double height;
	
	public Dimensions()
	{
		width = 0.0;
		height = 0.0;
	}
	
	public Dimensions(double width, double height)
	{
		this.width = width;
		this.height = height;
	}
}
