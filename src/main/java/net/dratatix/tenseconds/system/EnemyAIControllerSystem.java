package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;

import java.util.Random;

import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.game.EntityFactory;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.game.factory.HeavyFactory;
import net.dratatix.tenseconds.game.factory.LightFactory;
import net.dratatix.tenseconds.game.factory.MediumFactory;
import net.dratatix.tenseconds.game.factory.SlimeFactory;
import net.dratatix.tenseconds.reference.Costs;

import org.newdawn.slick.GameContainer;

/**
 * AI Controller. Processes upgrades and production for enemy factories.
 * 
 */
public class EnemyAIControllerSystem extends IntervalEntitySystem {
	private GameContainer container;
	private int credits = 0;
	@SuppressWarnings("unused")
	private int income = 0;
	private int creditsPerFactory = 0;
	private int factories = 0;
	/**
	 * These count the player's running, non-slime factories per lane. gatherIntel resets them at
	 * the start of each tick.
	 */
	private int enemyTop = 0;
	private int enemyMiddle = 0;
	private int enemyBottom = 0;
	private Random r = new Random();
	/**
	 * This is never reset here. After the first heavy upgrade, production budgets the full credit
	 * balance instead of 60%.
	 */
	private boolean tech3 = false;
	
	@Mapper ComponentMapper<Factory> fm;
	@Mapper ComponentMapper<Team> tm;
	
	/**
	 * Constructs an EnemyAIControllerSystem.
	 * 
	 * @param container The game container.
	 * @param interval The interval the system will tick at.
	 */
	public EnemyAIControllerSystem(GameContainer container, float interval)
	{
		super(Aspect.getAspectForAll(Factory.class), interval);
		
		this.container = container;
	}
	
	@Override
	protected void initialize() { }
	
	/**
	 * If there is a new tick, get new intel of the battlefield.
	 * 
	 * @see com.artemis.EntitySystem#begin()
	 */
	@Override
	protected void begin() {
		// begin runs before processEntities, so the counters are fresh for both passes.
		gatherIntel();
	}
	
	@Override
	protected void end() { }
	
	/**
	 * Processes every produceable and upgradeable entity. 
	 * 
	 * @see com.artemis.EntitySystem#processEntities(com.artemis.utils.ImmutableBag)
	 */
	@Override
	protected void processEntities(ImmutableBag<Entity> entities)
	{
		// The upgrade pass must come first because it fills factories and the lane counts that
		// production reads. The local credits value is not reduced here, so every enemy node is
		// compared against the same balance.
		for(int i = 0; i < entities.size(); i++) {
			processUpgrades(entities.get(i));
		}
		
		// Before a heavy upgrade only 60% is budgeted, for example 1000 credits gives 600.
		if(!tech3)
			credits = (int) (GameDirector.instance.computer.credits * 0.6f);
		else
			credits = GameDirector.instance.computer.credits;
		
		// The factories == 0 branch avoids dividing by zero. Example: 600 credits and 3 factories
		// give 200 per factory.
		if(factories != 0)
			creditsPerFactory = credits / factories;
		else
			creditsPerFactory = credits;
		
		for(int i = 0; i < entities.size(); i++) {
			processProduction(entities.get(i));
		}
	}
	
	/**
	 * Checks to see if factory can be upgraded. Upgrades if enough money,
	 * preferring the highest affordable tech level.
	 * 
	 * @param entity The factory to try and upgrade.
	 */
	private void processUpgrades(Entity entity)
	{
		Team.Faction f = tm.get(entity).faction;
		
		// Record lanes of the player's running factories
		if(f != Team.Faction.ENEMY) {
			Factory fac = fm.get(entity);
			// Stopped factories and slime factories do not count as a lane threat.
			if(!fac.stopped && !(fac.factory instanceof SlimeFactory))
				recordEnemyLane(fac.lane);
			return;
		}

		final int TECH0 = 0;
		final int TECH1 = 1;
		final int TECH2 = 2;
		final int TECH3 = 3;
		int techLevel = TECH0;
		
		// Get tech level
		Factory fac = fm.get(entity);
		// A null or unrecognised factory counts as an upgradable node and is not added to
		// factories here.
		if(fac.factory != null) {
			if(fac.factory instanceof LightFactory) {
				techLevel = TECH1;
				factories++;
			} else if(fac.factory instanceof MediumFactory) {
				techLevel = TECH2;
				factories++;
			} else if(fac.factory instanceof HeavyFactory) {
				techLevel = TECH3;
				factories++;
			}
		}
		
		// Upgrade to the highest affordable tech level
		if(techLevel == TECH0) {
			// Thresholds are 600 for heavy, 300 for medium and 100 for light. Only the node branch
			// increments factories, because existing factories were counted above.
			if(credits >= Costs.HEAVY_FACTORY) {
				tech3 = true;
				EntityFactory.upgradeNodeToHeavyFactory(entity);
				factories++;
			} else if(credits >= Costs.MEDIUM_FACTORY) {
				EntityFactory.upgradeNodeToMediumFactory(entity);
				factories++;
			} else if(credits >= Costs.LIGHT_FACTORY) {
				EntityFactory.upgradeNodeToLightFactory(entity);
				factories++;
			}
		} else if(techLevel == TECH1) {
			if(credits >= Costs.HEAVY_FACTORY) {
				tech3 = true;
				EntityFactory.upgradeNodeToHeavyFactory(entity);
			} else if(credits >= Costs.MEDIUM_FACTORY) {
				EntityFactory.upgradeNodeToMediumFactory(entity);
			}
		} else if(techLevel == TECH2) {
			if(credits >= Costs.HEAVY_FACTORY) {
				tech3 = true;
				EntityFactory.upgradeNodeToHeavyFactory(entity);
			}
		}
	}
	
	/**
	 * Handles production by selecting a unit to build from a factory.
	 * 
	 * @param entity The factory to process production.
	 */
	private void processProduction(Entity entity) {
		Team.Faction f = tm.get(entity).faction;
		
		// I don't control you!
		if(f != Team.Faction.ENEMY)
			return;
		
		final int TECH0 = 0;
		final int TECH1 = 1;
		final int TECH2 = 2;
		final int TECH3 = 3;
		int techLevel = TECH0;
		
		// Get tech level
		Factory fac = fm.get(entity);
		if(fac.factory != null) {
			if(fac.factory instanceof LightFactory)
				techLevel = TECH1;
			else if(fac.factory instanceof MediumFactory)
				techLevel = TECH2;
			else if(fac.factory instanceof HeavyFactory)
				techLevel = TECH3;
		}
		
		// Nodes without a factory produce nothing.
		if(techLevel != TECH0) {
			// Default lane
			fac.lane = Factory.Lane.MIDDLE;
			
			if(techLevel == TECH1) {
				// With at least 3 factories, occasionally pick unit 3 without
				// restarting production. Otherwise pick by available credits.
				if(r.nextInt(6) == 0 && factories > 2) {
					// This is a 1 in 6 chance, and only with at least 3 enemy factories counted
					// this tick.
					fac.unitChoice = 3;
					fac.lane = pickSmartLane();
				} else if(creditsPerFactory >= Costs.ROCKETBOT) {
					fac.unitChoice = 2;
					fac.stopped = false;
					fac.lane = pickSmartLane();
				} else {
					fac.unitChoice = 1;
					fac.stopped = false;
					fac.lane = pickSmartLane();
				}
			} else if(techLevel == TECH2) {
				// Medium factory production logic
				if(r.nextInt(10) == 0) {
					// This is a 1 in 10 chance. As in the light branch, stopped is left unchanged.
					fac.unitChoice = 3;
					fac.lane = pickSmartLane();
				} else if(creditsPerFactory >= Costs.LIGHT_WALKER) {
					// Per-factory credit thresholds are 20 for light, 35 for medium and 90 for
					// heavy.
					fac.unitChoice = 1;
					fac.lane = pickSmartLane();
					fac.stopped = false;
				} else {
					fac.unitChoice = 4;
					fac.lane = pickSmartLane();
					fac.stopped = false;
				}
			} else if(techLevel == TECH3) {
				// Heavy factory production logic
				if(creditsPerFactory >= Costs.ARTILLERY) {
					fac.unitChoice = 2;
					fac.lane = pickSmartLane();
					fac.stopped = false;
				} else {
					fac.unitChoice = 1;
					fac.lane = pickSmartLane();
					fac.stopped = false;
				}
			}
		}
	}
	
	/**
	 * Picks a random lane and plays a game of roulette with the enemy!
	 * 
	 * @return A random lane.
	 */
	private Factory.Lane pickRandomLane()
	{
		// More likely to be middle
		int lane = r.nextInt(5);
		// Values 0, 1 and 4 give MIDDLE, so the odds are middle 3/5, north 1/5 and south 1/5.
		if(lane == 0 || lane == 1)
			return Factory.Lane.MIDDLE;
		else if(lane == 2)
			return Factory.Lane.NORTH;
		else if(lane == 3)
			return Factory.Lane.SOUTH;
		else
			return Factory.Lane.MIDDLE;
	}
	
	/**
	 * This lane has more enemy factories, so we'll probably have 
	 * to defend here!
	 * 
	 * @return Estimated lane to have more players in than enemies.
	 */
	private Factory.Lane pickThreatenedLane()
	{
		// Ties go to MIDDLE. North is checked first, so it wins whenever both outer lanes exceed
		// middle, even if south is larger.
		if(enemyTop > enemyMiddle)
			return Factory.Lane.NORTH;
		else if(enemyBottom > enemyMiddle)
			return Factory.Lane.SOUTH;
		else
			return Factory.Lane.MIDDLE;
	}
	
	/**
	 * Picks a "smart" lane, which should technically be a 50/50 chance 
	 * of going for the jugular in random territory or defend against 
	 * lanes infiltrated with the player's forces.
	 * 
	 * @return Lane to attack.
	 */
	private Factory.Lane pickSmartLane()
	{
		// Overall, half the picks are random and half follow the player's lane counts.
		if(r.nextBoolean())
			return pickRandomLane();
		return pickThreatenedLane();
	}
	
	/**
	 * Record a player's production activity or threat of activity 
	 * by increasing enemy lane for a factory.
	 * 
	 * @param lane Lane of factory that produced units.
	 */
	private void recordEnemyLane(Factory.Lane lane)
	{
		// Any other lane value is ignored.
		if(lane == Factory.Lane.NORTH)
			enemyTop++;
		else if(lane == Factory.Lane.MIDDLE)
			enemyMiddle++;
		else if(lane == Factory.Lane.SOUTH)
			enemyBottom++;
	}
	
	/**
	 * Gathers intelligence from the game director and reinitializes
	 * some values.
	 */
	private void gatherIntel()
	{
		// factories is refilled by processUpgrades during this tick.
		credits = GameDirector.instance.computer.credits;
		income = GameDirector.instance.computer.income;
		factories = 0;
		enemyTop = 0;
		enemyMiddle = 0;
		enemyBottom = 0;
	}
}
