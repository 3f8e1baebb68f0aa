/*
 * Fixed game settings: title, debug flag and screen sizes.
 */
package net.dratatix.tenseconds.reference;

public class GameReference {
	public static final String NAME = "Factory Wars";
	
	public static final boolean DEBUG = false;
	
	public static final int DEFAULT_WIDTH = 320;
	public static final int DEFAULT_HEIGHT = 240;
	public static final int SCALE = 2;
	
	/**
	 * Each window size is the default size times SCALE: 320 × 2 = 640 and 240 × 2 = 480.
	 */
	public static final int DEFAULT_WINDOW_WIDTH = 640;
	public static final int DEFAULT_WINDOW_HEIGHT = 480;
}
