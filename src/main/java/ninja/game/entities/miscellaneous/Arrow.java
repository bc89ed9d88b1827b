/*
 * Simulates an enemy arrow that flies under reduced gravity, hurts the player on contact or sticks
 * in a wall, and trails a tail. Arrows come from a static pool through create() and go back to it
 * through recycle(). Each subStep moves the arrow and updates the peak (the tip), then tests the
 * player and the map against that tip.
 */
package ninja.game.entities.miscellaneous;

import graphics.tail.Tail;

import java.util.ArrayDeque;

import ninja.game.entities.SmallObject;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.physics.Physics;
import ninja.game.state.World;

public class Arrow extends SmallObject{
    public static final int ATTACK_DAMAGE=25;
    public static final float SPEED_FACTOR=0.125f;
    public static final float LIFESPAN=10;
    public static final float LENGTH=0.75f;
    public static final float IMPULSE_FACTOR=0.75f;
    private float mVelX,mVelY;
    private float peakX,peakY;
    private long birth;
    private boolean moving;
    private Tail tail;

    /**
     * Static pool shared by all worlds; create() takes from it first and builds a new arrow only
     * when it is empty.
     */
    private static final ArrayDeque<Arrow> pool=new ArrayDeque<>();
    private Arrow(World state){
        super(state,1);
    }
    public static Arrow create(World state,float posX,float posY,float velX,float velY){
        Arrow arrow=pool.poll();
        if(arrow==null){
            arrow=new Arrow(state);
            // The tail is made only once per pooled arrow and is reused, so create() clears it.
            arrow.tail=new Tail(state.getGraphics(),25,
                    0.7f,0.7f,0.8f,0.6f,false);
            arrow.tail.setWidth(0.09f);
            arrow.tail.createNodeEveryNthStep(3);
        }
        arrow.setPos(posX,posY);
        arrow.mVelX=velX;arrow.mVelY=velY;
        arrow.birth=state.getCurGameTime();
        arrow.moving=true;
        arrow.tail.clear();
        return arrow;
    }
    /**
     * Only puts the arrow back in the pool; the caller must stop using it after this.
     */
    public void recycle(){
        pool.offer(this);
    }
    public void draw() {
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics.bindTexture(StandardTextures.TAIL_INVSQRT);
        tail.drawWholeTail();
        //now draw the line
        computePeak();
        mGraphics.bindTexture(StandardTextures.ENTITIES);
        mGraphics2D.setColor(1,1,1,1);
        mGraphics2D.drawLine(mPosX,mPosY,peakX,peakY,0.25f,
                StandardTexCoords.ENTITIES.BOW_ARROW);
    }
    /**
     * Places the tip LENGTH units ahead of the position along the velocity direction.
     */
    private void computePeak(){
        float velLength= (float) Math.sqrt(mVelX*mVelX+mVelY*mVelY);
        peakX=mPosX+mVelX*LENGTH/velLength;
        peakY=mPosY+mVelY*LENGTH/velLength;
    }
    protected boolean subStep(long curGameTime,float deltaGameTime){
        //destroy it if it's life's too old
        if(curGameTime-birth>LIFESPAN*1e9f){
            return false;
        }
        //move
        if(moving){
            mPosX+=mVelX*deltaGameTime;
            mPosY+=mVelY*deltaGameTime;
            computePeak();
            //gravity
            mVelY-=Physics.GRAVITY*deltaGameTime*SPEED_FACTOR;
            //attack player
            if(mPhysics.getPlayer().inRect(peakX,peakY)){
                Blood.spawn(world,16,mPosX,mPosY,mVelX,mVelY);
                mPhysics.getPlayer().hit(ATTACK_DAMAGE,mVelX*IMPULSE_FACTOR,mVelY*IMPULSE_FACTOR);
                moving=false;
                return false;
            }
            //obstacle?
            if(world.getMap().isObstacle(peakX,peakY)){
                moving=false;
                //now compute where exactly the arrow stuck
                float deltaX=peakX-mPosX;
                float deltaY=peakY-mPosY;
                //just pick one axis and compute the correct movement
                if(mVelX>0&&(int)mPosX<(int)peakX
                        &&!world.getMap().isObstacle(peakX-1,peakY)){
                    mPosX=(int)mPosX-deltaX+1;
                }else if(mVelX<0&&(int)mPosX>(int)peakX
                        &&!world.getMap().isObstacle(peakX+1,peakY)){
                    // Same for leftward flight: mPosX=4.2 and deltaX=-0.6 give mPosX=4.6, so the
                    // tip lands on 4.0.
                    mPosX=(int)mPosX-deltaX;
                }else if(mVelY>0&&(int)mPosY<(int)peakY
                        &&!world.getMap().isObstacle(peakX,peakY-1)){
                    mPosY=(int)mPosY-deltaY+1;
                }else if(mVelY<0&&(int)mPosY>(int)peakY
                        &&!world.getMap().isObstacle(peakX,peakY+1)){
                    mPosY=(int)mPosY-deltaY;
                }
                //now recompute the peak
                computePeak();
            }
        }
        // Runs even when the arrow is stuck, so the tail keeps trailing behind its resting
        // position.
        tail.refreshFront(mPosX,mPosY);
        return true;
    }
}
