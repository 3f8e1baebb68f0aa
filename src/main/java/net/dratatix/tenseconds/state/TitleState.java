package net.dratatix.tenseconds.state;

import net.dratatix.tenseconds.reference.GameReference;

/**
 * The start screen shown after the splash. It is VictoryState's message screen with other lines:
 * it stays until Space or Escape is pressed, then goes to the menu.
 */
public class TitleState extends VictoryState {

    public static final int ID = 3;

    public TitleState() {
        message = new String[] {
                GameReference.NAME,
                "",
                "Press Space to start."
        };
    }

    @Override
    public int getID() {
        return ID;
    }
}
