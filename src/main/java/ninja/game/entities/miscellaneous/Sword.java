/*
 * Places a sword entity at a map field with a fixed collision rect and draws it in two passes:
 * first a glow in the VFX colour and offset using the texture's shape, then the plain sword
 * texture over it at the same spot.
 */
package ninja.game.entities.miscellaneous;

import model.Rect;

import ninja.game.entities.Entity;
import ninja.game.entities.interfaces.Drawable;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.model.VFX;
import ninja.game.state.World;

/**
 * The sword lying on the map; the ninja picks it up when he touches it.
 */
public class Sword extends Entity implements Drawable {
    /**
     * Collision area is 2 fields wide and 1 high around the position, taller than the 2 by 0.5
     * drawn image.
     */
    private static final Rect RECT = new Rect(-1.0f, 0.5f, 1.0f, -0.5f);

    public Sword(World world, int fieldX, int fieldY) {
        super(world);
        set(fieldX, fieldY);
        setRects(RECT);
    }

    @Override
    public void draw() {
        // Nothing is drawn when the entity is outside the screen.
        if (!inScreen(mGraphics2D))
            return;
        float x = mPosX + VFX.x;
        float y = mPosY + VFX.y;
        mGraphics.bindTexture(StandardTextures.ENTITIES);
        mGraphics2D.setShaderProgram(Programs.SHINY_SOLID);
        mGraphics2D.setColor(VFX.r, VFX.g, VFX.b, VFX.a);
        mGraphics2D.drawRect(x - 1.0f, y + 0.25f, x + 1.0f, y - 0.25f, StandardTexCoords.ENTITIES.SWORD_CONT);
        // Restores the default program and white, so the second pass shows the sword texture
        // untinted over the glow.
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics2D.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        mGraphics2D.drawRect(x - 1.0f, y + 0.25f, x + 1.0f, y - 0.25f, StandardTexCoords.ENTITIES.SWORD);
    }
}
