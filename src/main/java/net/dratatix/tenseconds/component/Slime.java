/*
 * Records the home coordinates a slime entity is created with.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Slime extends Component
{
	public double homeX;
	public double homeY;
	
	public Slime(double homeX, double homeY)
	{
		this.homeX = homeX;
		this.homeY = homeY;
	}
}
