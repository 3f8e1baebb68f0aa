/*
 * Spawns units from a factory entity and reports a cost for it.
 */
package net.dratatix.tenseconds.game.factory;

import com.artemis.Entity;

public interface IFactory {
	
	public boolean spawnUnit(Entity factory, double x, double y);
	
	public int getCost(Entity factory);
	
}
