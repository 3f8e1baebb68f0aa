/*
 * Describes how an entity is drawn: a set of Slick animations, the sprite sheet they come from, an
 * integer render offset and a rotation. currentAnimation indexes into the animations array, and
 * every constructor starts it at 0.
 */
package net.dratatix.tenseconds.component;

import com.artemis.Component;

import org.newdawn.slick.Animation;
import org.newdawn.slick.SpriteSheet;

public class Renderable extends Component
{
	public int currentAnimation;
	public Animation[] animations;
	public SpriteSheet spriteSheet;
	public int offsetX = 0;
	public int offsetY = 0;

	public float rotation = 0.0f;
	
	public Renderable(Animation animation, SpriteSheet spriteSheet)
	{
		currentAnimation = 0;
		// A single animation is wrapped in a one-element array, so index 0 is still valid for
		// currentAnimation.
		animations = new Animation[] { animation };
		this.spriteSheet = spriteSheet;
	}
	
	public Renderable(Animation[] animations, SpriteSheet spriteSheet)
	{
	    currentAnimation = 0;
	    this.animations = animations;
	    this.spriteSheet = spriteSheet;
	}

	public Renderable(Animation[] animations, SpriteSheet spriteSheet, int offsetX, int offsetY)
	{
		currentAnimation = 0;
		this.animations = animations;
		this.spriteSheet = spriteSheet;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
