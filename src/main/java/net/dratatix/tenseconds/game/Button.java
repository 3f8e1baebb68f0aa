/*
 * Plain data for a clickable UI button: its image, pixel offset, tooltip, action string and
 * selected flag.
 */
package net.dratatix.tenseconds.game;

import org.newdawn.slick.Image;

public class Button
{
    public Button()
    {
        tooltip = "";
        action = "";
        selected = false;
    }

    public String tooltip;
    public Image image;
    public int xOffset;
    public int yOffset;
    public String action;
    public boolean selected;
}
