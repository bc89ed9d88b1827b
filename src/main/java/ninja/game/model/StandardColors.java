/*
 * Holds the shared RGB colours, each channel from 0 to 1, for normal, active, inactive and toggled
 * menu text.
 */
package ninja.game.model;

import javax.vecmath.Vector3f;

/**
 * Colours of menu texts and buttons.
 */
public class StandardColors {
    public static final Vector3f TEXT_NORMAL = new Vector3f(0.1f, 0.08f, 0.05f);
    public static final Vector3f TEXT_ACTIVE = new Vector3f(1.0f, 1.0f, 1.0f);
    public static final Vector3f TEXT_INACTIVE = new Vector3f(0.65f, 0.65f, 0.65f);
    public static final Vector3f TEXT_TOGGLED = new Vector3f(0.75f, 0.1f, 0.05f);
}
