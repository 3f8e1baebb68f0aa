package net.dratatix.tenseconds.component;

import com.artemis.Component;

/**
 * Location of an entity in tiles.
 */
public class Position extends Component
{
	public double x;
	public double y;
	
	public Position(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
