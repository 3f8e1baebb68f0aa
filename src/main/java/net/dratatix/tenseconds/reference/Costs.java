/*
 * Credit amounts for the economy: unit and factory prices that spawn code such as
 * MediumFactory.spawnUnit checks and subtracts from Player.credits, plus starting credits and
 * income values.
 */
package net.dratatix.tenseconds.reference;

public class Costs {
	// ** Player Properties **
	public static final int STARTING_CREDITS = 100;
	public static final int BASE_INCOME = 20;
	public static final int INCOME_PER_NODE = 10;
	
	// ** Units **
	public static final int PUNCHBOT = 10;
	public static final int ROCKETBOT = 20;
	public static final int HEALBOT = 15;
	
	/**
	 * With 100 starting credits, buying one light walker at 35 leaves 65.
	 */
	public static final int LIGHT_WALKER = 35;
	public static final int SCOUT_BIKE = 20;
	public static final int SUICIDE_BOMB = 15;
	public static final int HEAVY_WALKER = 25;
	
	public static final int TANK = 70;
	public static final int ARTILLERY = 90;
	public static final int LIGHTNING_TANK = 0;
	
	// ** Factories **
	public static final int LIGHT_FACTORY = 100;
	public static final int MEDIUM_FACTORY = 300;
	public static final int HEAVY_FACTORY = 600;
}
