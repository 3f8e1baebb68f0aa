/*
 * String keys naming entity groups, split by owner (human, computer, slimes) and by kind (units,
 * buildings, projectiles), plus one for resource nodes; all values are distinct.
 */
package net.dratatix.tenseconds.reference;

public class EntityGroups {
	public static final String HUMAN_UNITS = "human units";
	public static final String HUMAN_BUILDINGS = "human buildings";
	public static final String HUMAN_PROJECTILES = "human projectiles";
	public static final String COMPUTER_UNITS = "computer units";
	public static final String COMPUTER_BUILDINGS = "computer buildings";
	public static final String COMPUTER_PROJECTILES = "computer projectiles";
	public static final String SLIMES = "slimes";
	public static final String SLIME_PROJECTILES = "slime projectiles";
	
	public static final String RESOURCE_NODES = "resource nodes";
}
