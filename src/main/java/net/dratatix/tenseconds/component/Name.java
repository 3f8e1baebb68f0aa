/*
 * Attaches a display text to an entity, empty until set.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Name extends Component
{
	public String text = "";
}
