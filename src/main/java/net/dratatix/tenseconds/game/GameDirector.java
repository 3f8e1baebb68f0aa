/*
 * Holds the state of one match in a single shared static instance: the entity world, both players,
 * the map, three lane waypoint lists, the income values, the countdown and the win and loss flags.
 * restartGame rebuilds the per-match parts, resets both players and clears isDueToRestart. Map and
 * waypoint lists stay null until it has run once.
 */
package net.dratatix.tenseconds.game;

import com.artemis.World;

import java.util.ArrayList;
import java.util.List;

import net.dratatix.tenseconds.component.Position;
import net.dratatix.tenseconds.reference.Costs;
import net.dratatix.tenseconds.world.MapData;

public class GameDirector {
    
    /**
     * Shared instance; ProjectileFactory reaches the entity world through it.
     */
    public static GameDirector instance = new GameDirector();
    
    public boolean isGameStarted = false;
    /**
     * Starts true, so a restart is pending before the first match.
     */
    public boolean isDueToRestart = true;
    public MapData map;
    public World world = new World();
    public Player human = new Player();
    public Player computer = new Player();
    public int secondsLeft = 10;
    public List<Position> topWaypoints;
    public List<Position> middleWaypoints;
    public List<Position> bottomWaypoints;
    public int currentBaseIncome;
    public int currentNodeIncome;
    public int unitCount = 0;
    public boolean victory = false;
    public boolean defeat = false;
    
    public GameDirector() {
    }
    
    public void restartGame() {
        topWaypoints = new ArrayList<Position>();
        middleWaypoints = new ArrayList<Position>();
        bottomWaypoints = new ArrayList<Position>();
        map = MapData.loadMap("maps/battlefield.tmx");
        secondsLeft = 10;
        unitCount = 0;
        currentBaseIncome = Costs.BASE_INCOME;
        currentNodeIncome = Costs.INCOME_PER_NODE;
        victory = false;
        defeat = false;
        
        human.reset();
        computer.reset();
        
        isDueToRestart = false;
    }

    public int getSecondsUntilSpawn() {
        return 0;
    }
}
