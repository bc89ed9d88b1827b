/*
 * Surprise animation node for the sword enemy built from two thirteen-angle poses. It sets no
 * frame rate, interpolation or auto-animation, so playback follows whatever the base node uses.
 */
package ninja.game.entities.enemies.swordenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.swordenemy.SwordEnemyAnimationNode;

public class SwordEnemySurprise extends SwordEnemyAnimationNode {
    public static AnglePose frame1=new AnglePose(new float[]{0.009f,1.461f,-0.084f,-3.122f,
            -0.477f,0.757f,-1.396f,0.511f,-1.474f,1.046f,-0.709f,-4.070f,1.014f});
    public static AnglePose frame2=new AnglePose(new float[]{0.009f,1.461f,-0.011f,-3.122f,
            -0.077f,0.246f,-0.099f,-0.045f,-1.306f,0.449f,-0.325f,1.538f,1.248f});
    public SwordEnemySurprise(){
        setFrames(new Pose[]{
                frame1,frame2
        });
    }
}
