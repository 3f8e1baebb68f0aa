/*
 * Holds a taunt string and its float delay, empty and zero by default.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Taunt extends Component
{
	public String taunt = "";
	public float delay = 0.0f;

	public Taunt() { }

	public Taunt(String taunt, float delay)
	{
		this.taunt = taunt;
		this.delay = delay;
	}
}
