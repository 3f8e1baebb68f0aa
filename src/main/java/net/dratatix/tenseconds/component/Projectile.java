/*
 * Holds a projectile's damage and radius, both zero unless passed; the one-argument constructor
 * sets only damage.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Projectile extends Component
{
	public int damage;
	public double radius;
	
	public Projectile()
	{
		damage = 0;
		radius = 0.0;
	}
	
	public Projectile(int damage)
	{
		this.damage = damage;
		radius = 0.0;
	}
	
	public Projectile(int damage, double radius)
	{
		this.damage = damage;
		this.radius = radius;
	}
}
