/*
 * Stores an entity's velocity as x and y components, zero by default.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Velocity extends Component
{
	public double x;
	public double y;
	
	public Velocity()
	{
		x = 0.0;
		y = 0.0;
	}
	
	public Velocity(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
