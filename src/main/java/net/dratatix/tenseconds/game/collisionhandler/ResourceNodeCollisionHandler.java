/*
 * Captures a resource node: b takes a's faction and, for FRIENDLY or ENEMY, its Renderable is
 * swapped for a four-frame flag animation from the flags sheet, row 1 for friendly and row 2 for
 * enemy, at 200 ms per frame.
 */
package net.dratatix.tenseconds.game.collisionhandler;

import com.artemis.ComponentType;
import com.artemis.Entity;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Team;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class ResourceNodeCollisionHandler implements ICollisionHandler {

	@Override
	public void handleCollision(Entity a, Entity b) {
		Team ateam = (Team) a.getComponent(ComponentType.getTypeFor(Team.class));
		Team bteam = (Team) b.getComponent(ComponentType.getTypeFor(Team.class));
		
		// An already owned node is left as it is, so its sprite is not rebuilt on every touch.
		if(bteam.faction == ateam.faction) {
			return; // nothing to do
		}
		
		bteam.faction = ateam.faction;
		
		Animation building = null;
		
		if(ateam.faction == Team.Faction.FRIENDLY) {
			building = new Animation(new Image[] {
					Assets.flags.getSubImage(0, 1),
					Assets.flags.getSubImage(1, 1),
					Assets.flags.getSubImage(2, 1),
					Assets.flags.getSubImage(3, 1)
			}, 200);
		} else if(ateam.faction == Team.Faction.ENEMY) {
			building = new Animation(new Image[] {
					Assets.flags.getSubImage(0, 2),
					Assets.flags.getSubImage(1, 2),
					Assets.flags.getSubImage(2, 2),
					Assets.flags.getSubImage(3, 2)
			}, 200);
		}
		
		// Any other faction still takes ownership but keeps the old sprite.
		if(building != null) {
			b.removeComponent(Renderable.class);
			b.addComponent(new Renderable(new Animation[] {building}, Assets.flags, 8, -24));
		}
	}

}
