/*
 * Creates projectile entities in the shared GameDirector world. createProjectile aims from a
 * shooter to a target and turns the difference of their positions into a unit direction. It then
 * picks a per-unit builder by the shooter's Unit name. Each builder scales that direction by a
 * speed constant, builds the common base through createProjectileTemplate (position, velocity,
 * team, bounds and a team group) and adds a Projectile value, a lifetime and, for some kinds, a
 * one-frame sprite.
 */
package net.dratatix.tenseconds.game;

import com.artemis.ComponentType;
import com.artemis.Entity;
import com.artemis.managers.GroupManager;

import net.dratatix.tenseconds.client.Assets;
import net.dratatix.tenseconds.component.Bounds;
import net.dratatix.tenseconds.component.Expires;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Projectile;
import net.dratatix.tenseconds.component.Renderable;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.component.Unit;
import net.dratatix.tenseconds.component.Velocity;
import net.dratatix.tenseconds.reference.EntityGroups;
import net.dratatix.tenseconds.reference.EntityNames;
import net.dratatix.tenseconds.util.MathUtil;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Image;

public class ProjectileFactory {
    
    /**
     * Multipliers applied to a unit direction, so they become the magnitude of the velocity; for
     * example, direction (0.6, 0.8) times ROCKET_SPEED 15 gives velocity (9, 12).
     */
    private static final double PUNCH_SPEED = 10;
    private static final double HEAL_SPEED = 2;
    private static final double ROCKET_SPEED = 15;
    private static final double GUN_SPEED = 15;
    
    
    /* Returns a basic projectile */
    public static Entity createProjectileTemplate(double x, double y, double xVel, double yVel, Team.Faction faction) {
        // Bounds is fixed at 0.1, 0.1, 0.5 for every projectile; the builders only add components
        // on top of this base.
        Entity entity = GameDirector.instance.world.createEntity();

        entity.addComponent(new Position(x, y));
        entity.addComponent(new Velocity(xVel, yVel));
        entity.addComponent(new Team(faction));
        entity.addComponent(new Bounds(0.1, 0.1, 0.5));

        // Must come after the Team component is added, because the group is chosen by reading it
        // back.
        setProjectileGroup(entity);

        return entity;
    }

    /**
     * Slime and punchbot shots share PUNCH_SPEED and lifetime 200 and differ only in the
     * Projectile value (10 and 8); neither gets a Renderable.
     */
    public static Entity createSlimeProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= PUNCH_SPEED;
        yVel *= PUNCH_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        entity.addComponent(new Projectile(10));
        entity.addComponent(new Expires(200));

        return entity;
    }
    
    public static Entity createPunchbotProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= PUNCH_SPEED;
        yVel *= PUNCH_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        entity.addComponent(new Projectile(8));
        entity.addComponent(new Expires(200));

        return entity;
    }
    
    public static Entity createRocketBotProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= ROCKET_SPEED;
        yVel *= ROCKET_SPEED;
        // Rocket and heal shots start 0.5 further on both axes than the shooter, so a shooter at
        // (4, 2) spawns one at (4.5, 2.5); the other kinds start at the shooter's own position.
        Entity entity = createProjectileTemplate(x + 0.5, y + 0.5, xVel, yVel, faction);

        entity.addComponent(new Projectile(60));
        
        // Half of EntityFactory's faction offset selects the row of the rocket sheet, so each
        // faction draws from its own row.
        int offset = EntityFactory.getFactionAnimationOffset(entity) / 2;
        Animation anim = new Animation(new Image[] {Assets.rocket.getSubImage(0, offset)}, 500);
        entity.addComponent(new Renderable(anim, Assets.rocket));
        entity.addComponent(new Expires(650));
        
        return entity;
    }
    
    /**
     * Slowest shot (HEAL_SPEED 2), with Projectile value 0 and the shortest lifetime, 50.
     */
    public static Entity createHealBotProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= HEAL_SPEED;
        yVel *= HEAL_SPEED;
        Entity entity = createProjectileTemplate(x + 0.5, y + 0.5, xVel, yVel, faction);

        Animation anim = new Animation(new Image[] {Assets.healspark.getSubImage(0, 0)}, 500);
        entity.addComponent(new Renderable(anim, Assets.healspark));
        
        entity.addComponent(new Projectile(0));
        
        entity.addComponent(new Expires(50));

        return entity;
    }

    public static Entity createLightWalkerProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= PUNCH_SPEED;
        yVel *= PUNCH_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        entity.addComponent(new Projectile(25));
        entity.addComponent(new Expires(250));

        return entity;
    }

    /**
     * The direction is used without a speed multiplier, so a unit direction gives speed 1.
     */
    public static Entity createScoutBikeProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        entity.addComponent(new Projectile(10));
        entity.addComponent(new Expires(200));

        return entity;
    }

    /**
     * Scaled by ROCKET_SPEED and drawn from the dakka sheet, with Projectile value 20 and lifetime
     * 700.
     */
    public static Entity createHeavyWalkerProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= ROCKET_SPEED;
        yVel *= ROCKET_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        int offset = EntityFactory.getFactionAnimationOffset(entity) / 2;
        Animation anim = new Animation(new Image[] {Assets.dakka.getSubImage(0, offset)}, 500);
        entity.addComponent(new Renderable(anim, Assets.dakka));

        entity.addComponent(new Projectile(20));
        entity.addComponent(new Expires(700));

        return entity;
    }

    /**
     * Fast, short-lived shot (lifetime 100) with Projectile value 500, fired as the bomb unit
     * removes itself in createProjectile.
     */
    public static Entity createSuicideBotProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= ROCKET_SPEED;
        yVel *= ROCKET_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        entity.addComponent(new Projectile(500));
        entity.addComponent(new Expires(100));

        return entity;
    }

    /**
     * Tank and artillery shells follow the rocket pattern with their own sheets: Projectile values
     * 300 and 500, lifetimes 800 and 1000.
     */
    public static Entity createTankProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= ROCKET_SPEED;
        yVel *= ROCKET_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        int offset = EntityFactory.getFactionAnimationOffset(entity) / 2;
        Animation anim = new Animation(new Image[] {Assets.tankshell.getSubImage(0, offset)}, 500);
        entity.addComponent(new Renderable(anim, Assets.tankshell));

        entity.addComponent(new Projectile(300));
        entity.addComponent(new Expires(800));

        return entity;
    }

    public static Entity createArtilleryProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        xVel *= ROCKET_SPEED;
        yVel *= ROCKET_SPEED;
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        int offset = EntityFactory.getFactionAnimationOffset(entity) / 2;
        Animation anim = new Animation(new Image[] {Assets.artilleryshell.getSubImage(0, offset)}, 500);
        entity.addComponent(new Renderable(anim, Assets.artilleryshell));

        entity.addComponent(new Projectile(500));
        entity.addComponent(new Expires(1000));

        return entity;
    }

    /**
     * Adds only Expires to the base, so this entity has no Projectile or Renderable component, and
     * the velocity is used exactly as passed.
     */
    public static Entity createLightningTankProjectile(double x, double y, double xVel, double yVel, Team.Faction faction) {
        Entity entity = createProjectileTemplate(x, y, xVel, yVel, faction);

        entity.addComponent(new Expires(200));

        return entity;
    }

    /**
     * ENEMY goes to the computer group and NEUTRAL_HOSTILE to the slime group; every other faction
     * value goes to the human group.
     */
    private static void setProjectileGroup(Entity entity) {
        if (((Team) entity.getComponent(ComponentType.getTypeFor(Team.class))).faction == Team.Faction.ENEMY) {
            GameDirector.instance.world.getManager(GroupManager.class).add(entity, EntityGroups.COMPUTER_PROJECTILES);
        }
        else if (((Team) entity.getComponent(ComponentType.getTypeFor(Team.class))).faction == Team.Faction.NEUTRAL_HOSTILE) {
            GameDirector.instance.world.getManager(GroupManager.class).add(entity, EntityGroups.SLIME_PROJECTILES);
        }
        else {
            GameDirector.instance.world.getManager(GroupManager.class).add(entity, EntityGroups.HUMAN_PROJECTILES);
        }
    }
    
    /**
     * Shooter and target must both have a Position, and the shooter also needs Unit and Team; the
     * target's Bounds is optional.
     */
    public static Entity createProjectile(Entity shooter, Entity target) {
        Position shooterPos = (Position) shooter.getComponent(ComponentType.getTypeFor(Position.class));
        Position targetPos = (Position) target.getComponent(ComponentType.getTypeFor(Position.class));
        Bounds targetBounds = (Bounds) target.getComponent(ComponentType.getTypeFor(Bounds.class));
        
        Position targetOffset = new Position(0, 0);
        
        // Bounds offsets shift the aim point, so the shot heads for the offset point rather than
        // the raw position; without Bounds the offset stays 0,0.
        if (targetBounds != null) {
            targetOffset.x = targetBounds.xoffset;
            targetOffset.y = targetBounds.yoffset;
        }
        
        double dirX = (targetPos.x + targetOffset.x) - shooterPos.x;
        double dirY = (targetPos.y + targetOffset.y) - shooterPos.y;
        double len = MathUtil.distance(shooterPos.x, shooterPos.y, targetPos.x + targetOffset.x, targetPos.y + targetOffset.y);
        // Dividing by the distance gives a direction of length 1: a shooter at (0, 0) and an aim
        // point at (3, 4) give len 5 and direction (0.6, 0.8). When shooter and aim point
        // coincide, len is 0 and the direction stays (0, 0), so the shot gets zero velocity
        // instead of a division by zero.
        if (len != 0) {
            dirX /= len;
            dirY /= len;
        }
        
        // Switches on the String name; every case returns, so no fall-through happens, and any
        // name not listed falls to the rocket shot in default.
        switch(((Unit) shooter.getComponent(ComponentType.getTypeFor(Unit.class))).name) {
            case EntityNames.LIGHT_WALKER:
                return createLightWalkerProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.SUICIDE_BOMB:
                // The bomb unit spawns an explosion and deletes itself, then fires one suicide
                // projectile from the position read before the delete.
                ExplosionFactory.spawnWalkerExplosion(shooterPos.x, shooterPos.y);
                GameDirector.instance.world.deleteEntity(shooter);
                return createSuicideBotProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.HEAVY_WALKER:
                return createHeavyWalkerProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.ROCKETBOT:
                return createRocketBotProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
               
            case EntityNames.TANK:
                return createTankProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.ARTILLERY:
                return createArtilleryProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.SLIME:
                return createSlimeProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.HEALBOT:
                return createHealBotProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            case EntityNames.PUNCHBOT:
                return createPunchbotProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
                
            default:
                return createRocketBotProjectile(shooterPos.x, shooterPos.y, dirX, dirY, ((Team) shooter.getComponent(ComponentType.getTypeFor(Team.class))).faction);
        }
    }
}
