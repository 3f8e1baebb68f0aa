/*
 * Runs once per interval, paying income to both sides and then making every built factory spawn a
 * unit. Before the entities are processed, begin raises the base and per-node income by one and
 * recomputes each side's income. That income is then added to credits, so payouts grow every
 * interval. The entities handled here are those with a position and a factory component. Empty
 * nodes, whose factory object is null, spawn nothing.
 */
package net.dratatix.tenseconds.system;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;

import net.dratatix.tenseconds.component.Factory;
import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.component.Team;
import net.dratatix.tenseconds.game.GameDirector;
import net.dratatix.tenseconds.reference.EntityGroups;

import org.newdawn.slick.GameContainer;

public class SpawnSystem extends IntervalEntitySystem {
    private GameContainer container;

    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Factory> fm;
    @Mapper ComponentMapper<Team> tm;
    
    public SpawnSystem(GameContainer container, float interval) {
        super(Aspect.getAspectForAll(Position.class, Factory.class), interval);
        this.container = container;
    }

    @Override
    protected void initialize() {
    }

    @Override
    protected void begin() {
        // Both rates climb by one each interval with no upper limit, so the economy speeds up over
        // a match.
        GameDirector.instance.currentBaseIncome++;
        GameDirector.instance.currentNodeIncome++;
        // Income is reset to the base value here so the node bonuses below are not added on top of
        // the previous interval's total.
        GameDirector.instance.human.income = GameDirector.instance.currentBaseIncome;
        GameDirector.instance.computer.income = GameDirector.instance.currentBaseIncome;
        
        //add income for every resource node owned by each side
        ImmutableBag<Entity> resourceNodes = GameDirector
                .instance.world.getManager(GroupManager.class)
                .getEntities(EntityGroups.RESOURCE_NODES);
        // e.g. base 4 and node rate 3 with two friendly nodes give the human 4 + 2 * 3 = 10; nodes
        // of any other faction add nothing.
        for (int i = 0; i < resourceNodes.size(); i++) {
            if (tm.get(resourceNodes.get(i)).faction == Team.Faction.FRIENDLY) {
                GameDirector.instance.human.income += GameDirector.instance.currentNodeIncome;
            } else if (tm.get(resourceNodes.get(i)).faction == Team.Faction.ENEMY) {
                GameDirector.instance.computer.income += GameDirector.instance.currentNodeIncome;
            }
        }
        GameDirector.instance.human.credits += GameDirector.instance.human.income;
        GameDirector.instance.computer.credits += GameDirector.instance.computer.income;
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            // A null factory marks an empty node that has not been built yet, so it has nothing to
            // spawn.
            if (fm.get(entities.get(i)).factory != null) {
                fm.get(entities.get(i)).factory.spawnUnit(entities.get(i),
                        pm.get(entities.get(i)).x, pm.get(entities.get(i)).y);  
            }
        }
    }

}
