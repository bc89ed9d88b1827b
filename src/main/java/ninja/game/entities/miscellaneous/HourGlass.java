/*
 * Hourglass entity drawn as two centered quads at its world midpoint, both offset by VFX.x and
 * VFX.y. The container quad is drawn first with the shiny shader, tinted by the VFX color. The
 * shader and color are then reset to default white for the hourglass quad drawn after it.
 */
package ninja.game.entities.miscellaneous;

import graphics.defaults.Default2DGraphics;

import model.Rect;

import ninja.game.entities.Entity;
import ninja.game.entities.interfaces.Drawable;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.model.VFX;
import ninja.game.state.World;

public class HourGlass extends Entity implements Drawable{
    private Default2DGraphics mGraphics2D;
    private static final Rect RECT=new Rect(1);

    public HourGlass(World world,int fieldX,int fieldY){
        super(world);
        set(fieldX,fieldY);
        setRects(RECT);
        // The graphics object is taken from the world at construction; draw uses this field for
        // the screen check and for both quads.
        mGraphics2D=world.getGraphics();
    }

    public void draw(){
        if(!inScreen(mGraphics2D))
            return;
        mGraphics.bindTexture(StandardTextures.ENTITIES);
        mGraphics2D.setShaderProgram(Programs.SHINY_SOLID);
        mGraphics2D.setColor(VFX.r,VFX.g,VFX.b,VFX.a);
        mGraphics2D.drawRectCentered(getWorldMidX()+VFX.x,getWorldMidY()+VFX.y,10,0,
                StandardTexCoords.ENTITIES.BULLETTIME_CONT);
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics2D.setColor(1,1,1,1);
        mGraphics2D.drawRectCentered(getWorldMidX()+VFX.x,getWorldMidY()+VFX.y,10,0,
                StandardTexCoords.ENTITIES.BULLETTIME);
    }
}
