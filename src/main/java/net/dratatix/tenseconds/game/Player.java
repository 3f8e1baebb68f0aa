package net.dratatix.tenseconds.game;

public class Player {

    public int credits;
    public int income;
    public int baseID;

    public Player() {
    }

    /**
     * Values for a fresh game: 100 credits and 20 income. baseID is left unchanged.
     */
    public void reset() {
        credits = 100;
        income = 20;
    }
}
