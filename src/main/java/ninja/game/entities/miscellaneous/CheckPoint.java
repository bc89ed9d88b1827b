/*
 * Checkpoint entity with an id. When on screen it always draws its pole sprite, and after
 * setVisited(true) it also draws a waving flag. The flag is a triangle strip of flagSeg+1 vertex
 * pairs stepping right from the pole, each pair shifted up or down by waves driven by VFX.angle.
 * The strip is textured from a static coordinate table built once.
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

public class CheckPoint extends Entity implements Drawable{
    private static final int flagSeg=8;
    private static final float flagLen=0.18359375f;
    /**
     * Equals flagLen split over the eight segments: 0.18359375 / 8 = 0.022949219.
     */
    private static final float flagSegLen=0.022949219f;
    private static final float flagLeft=40/64f;
    private static final float flagRight=0.75f;
    private static final float flagTop=34/64f;
    private static final float top=1,
            bottom=0;
    private static final float left=0.08f,segLen=0.15f;
    /**
     * Holds four floats per vertex pair (u,v for the top vertex, then the bottom one) for 9 pairs,
     * which matches flagSeg 8 plus the starting pair.
     */
    private static float[]texCoords=new float[4*9];

    static{
        for(int i=0;i<9;i++){
            // The top vertex takes u = flagLeft and the bottom takes flagRight, while v runs along
            // the flag, from 34/64 = 0.53125 at the pole to 0.53125 + 8*0.022949219 = 0.71484375
            // at the tip.
            texCoords[i*4+0]=flagLeft;texCoords[i*4+1]=flagTop+i*flagSegLen;
            texCoords[i*4+2]=flagRight;texCoords[i*4+3]=texCoords[i*4+1];
        }
    }

    private static final Rect RECT=new Rect(1);

    public int mId;
    private boolean mVisited;
    public CheckPoint(World world,int fieldX,int fieldY,int id){
        super(world);
        set(fieldX,fieldY);
        setRects(RECT);
        mId=id;
        mVisited=false;
    }
    @Override
    public void draw(){
        if(!inScreen(mGraphics2D))
            return;
        mGraphics.bindTexture(StandardTextures.ENTITIES);
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics2D.setColor(1,1,1,1);
        mGraphics2D.drawRectCentered(mPosX,mPosY,10,0,
                StandardTexCoords.ENTITIES.CHECKPOINT_POLE);
        if(mVisited){
            //render a colored flag
            mGraphics2D.startStrip(mPosX+left,mPosY+top,
                    mPosX+left,mPosY+bottom);
            float addY;
            // Because flagSeg is 8, the /flagSeg*8 factors cancel and the waves take i+VFX.angle
            // directly. The amplitude 0.1*i/8 reaches 0.1 at i=8, so the tip swings up to 0.2
            // either side of its ramp offset of -0.2.
            for(int i=1;i<=flagSeg;i++){
                //sum of two waves growing with the segment index,
                //plus a downward ramp
                addY=(float)((Math.sin((i+ VFX.angle)/(float)flagSeg*8)+
                        Math.cos((i+ VFX.angle)/6.2346234f/(float)flagSeg*8))*(0.1f*i)/(double)flagSeg)-
                        0.2f*i/(float)flagSeg;
                mGraphics2D.continueStrip(mPosX+left+i*segLen,mPosY+top+addY,
                        mPosX+left+i*segLen,mPosY+bottom+addY);
            }

            //set colors and texture coordinates
            mGraphics2D.putAddColorBlack(2*(flagSeg+1));
            mGraphics2D.putColorWhite(2*(flagSeg+1));
            mGraphics2D.putTextureArray(texCoords);
        }
    }
    public void setVisited(boolean visited){
        mVisited=visited;
    }
}
