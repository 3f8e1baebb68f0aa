/*
 * Holds a circular collision area for an entity: a radius plus an offset from its position. It
 * defaults to radius 1, centred on the position.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Bounds extends Component
{
	public double xoffset;
	public double yoffset;
	public double radius;
	
	public Bounds()
	{
		this(0.0, 0.0, 1.0);
	}
	
	public Bounds(double radius)
	{
		this(0.0, 0.0, radius);
	}
	
	public Bounds(double xoffset, double yoffset, double radius)
	{
		this.xoffset = xoffset;
		this.yoffset = yoffset;
		this.radius = radius;
	}
}
