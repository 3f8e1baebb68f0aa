package net.dratatix.tenseconds.client.renderer;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * Off-screen image that a screen draws into before it is scaled onto the window.
 */
public class FilterableImage extends Image {

    public FilterableImage(int width, int height, int filter) throws SlickException {
        super(width, height, filter);
    }
}
