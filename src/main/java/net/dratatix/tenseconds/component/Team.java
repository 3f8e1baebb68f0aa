/*
 * Tags an entity with a faction; NONE is the default when no faction is given.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Team extends Component
{
	public enum Faction
	{
		NONE,
		FRIENDLY,
		ENEMY,
		NEUTRAL_HOSTILE,
		NEUTRAL_PASSIVE
	}
	
	public Faction faction = Faction.NONE;
	
	public Team() { }
	
	public Team(Faction faction)
	{
		this.faction = faction;
	}
}
