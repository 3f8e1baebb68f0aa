/*
 * Component that holds a single reference to another Path instance.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Path extends Component
{
	public Path currentPath;
}
