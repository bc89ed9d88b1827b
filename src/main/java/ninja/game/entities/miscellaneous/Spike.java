/*
 * Spike hazard entity. Each step hurts the player on contact and reports whether the spike is
 * still alive, and draw renders it as a rectangle from its position to its end corner.
 */
package ninja.game.entities.miscellaneous;

import ninja.game.entities.Entity;
import ninja.game.entities.interfaces.Drawable;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.World;

public class Spike extends Entity implements Drawable{
    private static final int ATTACK_DAMAGE=1;
    private boolean alive;

    public Spike(World world,int fieldX,int fieldY){
        super(world);
        set(fieldX,fieldY);
        alive=true;
    }

    //just check for intersections with the player
    public boolean step(long curGameTime,float deltaGameTime){
        // This check runs on every step with no cooldown here. Each step the player overlaps,
        // Blood.spawn is called at the spike's position and hit is called with ATTACK_DAMAGE (1)
        // and two zero arguments.
        if(mPhysics.getPlayer().intersects(this)){
            Blood.spawn(world,1,mPosX,mPosY,0,0);

            mPhysics.getPlayer().hit(ATTACK_DAMAGE,0,0);
        }
        // Stays true until setAlive(false) is called.
        return alive;
    }


    public void draw(){
        if(!inScreen(mGraphics2D))
            return;
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics.bindTexture(StandardTextures.ENTITIES);
        mGraphics2D.setColor(1,1,1,1);
        mGraphics2D.drawRect(mPosX,mPosY,getEndX(),getEndY(),
                StandardTexCoords.ENTITIES.SPIKE);
    }
    public void setAlive(boolean value){
        alive=value;
    }
}
