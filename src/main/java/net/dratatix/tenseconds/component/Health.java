/*
 * Tracks current and maximum hit points. The constructors set only current health, so init must be
 * called before heal has a real maximum to cap against.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

public class Health extends Component
{
	public int health;
	public int maxHealth;
	
	public Health()
	{
		health = 0;
	}
	
	public Health(int health)
	{
		this.health = health;
	}
	
	public void init(int health)
	{
		maxHealth = this.health = health;
	}
	
	public void heal(int healing)
	{
		health += healing;
		if(health > maxHealth) health = maxHealth;
	}
}
