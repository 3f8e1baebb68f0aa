/*
 * Holds an entity's expiry delay, 1000 unless given; the int argument widens to float.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Expires extends Component
{
	public float delay;
	
	public Expires()
	{
		delay = 1000.0f;
	}
	
	public Expires(int delay)
	{
		this.delay = delay;
	}
}
