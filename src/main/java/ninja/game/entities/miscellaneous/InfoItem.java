/*
 * Item entity holding an integer key. It draws one white sprite at its position, offset by VFX.x
 * and VFX.y, and callers read the key through getKey.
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

public class InfoItem extends Entity implements Drawable{
    private static final Rect RECT=new Rect(1);
    /**
     * Set at construction and never changed here; only getKey exposes it.
     */
    private int mKey;
    public InfoItem(World world,int fieldX,int fieldY,int key){
        super(world);
        set(fieldX,fieldY);
        setRects(RECT);
        mKey=key;
    }
    public void draw(){
        if(!inScreen(mGraphics2D))
            return;
        mGraphics.bindTexture(StandardTextures.ENTITIES);
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics2D.setColor(1,1,1,1);
        mGraphics2D.drawRectCentered(mPosX+VFX.x,mPosY+VFX.y,10,0,
                StandardTexCoords.ENTITIES.INFO_ITEM);
    }
    public int getKey(){
        return mKey;
    }
}
