/*
 * Display names that creation code writes into Unit.name, as MediumFactory and SlimeFactory do.
 * Some constants show different text from their names, so code should match on the constant, not
 * on the visible name.
 */
package net.dratatix.tenseconds.reference;

public class EntityNames {
	// ** Units **
	public static final String PUNCHBOT = "Punchbot";
	public static final String ROCKETBOT = "Rocket Bot";
	public static final String HEALBOT = "Heal Bot";
	
	/**
	 * LIGHT_WALKER shows as "Melee Walker" and HEAVY_WALKER as "Gun Walker".
	 */
	public static final String LIGHT_WALKER = "Melee Walker";
	public static final String SCOUT_BIKE = "Scout Bike";
	public static final String SUICIDE_BOMB = "Suicide Bomb";
	public static final String HEAVY_WALKER = "Gun Walker";
	
	public static final String TANK = "Tank";
	public static final String ARTILLERY = "Artillery";
	public static final String LIGHTNING_TANK = "Heavy Lightning Tank";
	
	// ** Factories **
	public static final String LIGHT_FACTORY = "Bot Factory";
	public static final String MEDIUM_FACTORY = "Light Vehicle Factory";
	public static final String HEAVY_FACTORY = "Tank Factory";
	
	// ** Slimes **
	public static final String SLIME = "Slime";
	public static final String SLIME_FACTORY = "Slime Factory";
	
	// ** Miscellaneous **
	public static final String RESOURCE_NODE = "Crystal Node";
	public static final String BASE_BUILDING = "Base";
	public static final String DEFENSIVE_TOWER = "Turret";
	public static final String MISSILE_TOWER = "Missile Turret";
}
