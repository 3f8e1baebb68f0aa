/*
 * Per-side economy record; reset restores credits and income to the Costs starting values and
 * leaves baseID unchanged.
 */
package net.dratatix.tenseconds.game;

import net.dratatix.tenseconds.reference.Costs;

public class Player {

    public int credits;
    public int income;
    public int baseID;

    public Player() {
    }

    public void reset() {
        credits = Costs.STARTING_CREDITS;
        income = Costs.BASE_INCOME;
    }
}
