/*
 * Plain holder of x and y offsets; it does not extend the Artemis Component class.
 */
package net.dratatix.tenseconds.component;

public class ParticleEmitter
{
    public double xOffset = 0;
    public double yOffset = 0;
}
