/*
 * Static numeric helpers that clamp a value into a range for four primitive types and measure the
 * straight-line distance between two 2D points.
 */
package net.dratatix.tenseconds.util;

public class MathUtil {
	
	public static double clamp(double val, double low, double high) {		
		// Min is applied before max, so if low exceeds high the result is low; for example,
		// clamp(5, 0, 3) gives min 3, then max 3.
		return Math.max(Math.min(val, high), low);
	}
	
	public static float clamp(float val, float low, float high) {		
		return Math.max(Math.min(val, high), low);
	}
	
	public static int clamp(int val, int low, int high) {
		return Math.max(Math.min(val, high), low);
	}
	
	public static long clamp(long val, long low, long high) {
		return Math.max(Math.min(val, high), low);
	}
	
	public static double distance(double x1, double y1, double x2, double y2) {
		return euclideanDistance(x1, y1, x2, y2);
	}
	
	public static double euclideanDistance(double x1, double y1, double x2, double y2) {
		// The signs of the differences don't matter because each is squared; for example, (0,0) to
		// (3,4) gives 5.
		double a = x1 - x2;
		double b = y1 - y2;
		
		return (float)Math.sqrt((a * a) + (b * b));
	}
}
