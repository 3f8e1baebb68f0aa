/*
 * Carries a production building's state: the IFactory strategy it runs, its spawn settings,
 * remaining money and a stopped flag. New instances start stopped, at upgrade level 1, in the
 * middle lane. EntityFactory passes a null IFactory for empty construction nodes.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

import net.dratatix.tenseconds.game.factory.IFactory;

public class Factory extends Component
{
	public enum Lane
	{
		NONE,
		NORTH,
		MIDDLE,
		SOUTH
	}
	
	public IFactory factory;
	
	public int spawnQuantity;
	public int upgradeLevel;
	public Lane lane;
	public int unitChoice;
	
	public int moneyRemaining;
	public double spawnOffsetX;
	public double spawnOffsetY;
	
	public boolean stopped;
	
	public Factory(IFactory factory)
	{
		spawnQuantity = 1;
		upgradeLevel = 1;
		lane = Lane.MIDDLE;
		unitChoice = 1;
		moneyRemaining = 0;
		spawnOffsetX = 0.0;
		spawnOffsetY = 0.0;
		stopped = true;
		this.factory = factory;
	}
}
