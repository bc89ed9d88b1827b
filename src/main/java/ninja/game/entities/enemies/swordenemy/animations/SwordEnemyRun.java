/*
 * Running animation node for the sword enemy that alternates two thirteen-angle poses. The
 * playback settings are applied in startVisuals rather than in the constructor, so each start
 * turns auto-animation and blending between the poses back on.
 */
package ninja.game.entities.enemies.swordenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.swordenemy.SwordEnemy;
import ninja.game.entities.enemies.swordenemy.SwordEnemyAnimationNode;

public class SwordEnemyRun extends SwordEnemyAnimationNode {
    public static AnglePose frame1=new AnglePose(new float[]{0.000f,1.425f,-0.006f,-3.141f,
            -0.544f,0.414f,-0.576f,0.397f,-0.889f,0.782f,0.462f,-4.514f,-4.646f});
    public static AnglePose frame2=new AnglePose(new float[]{0.000f,1.471f,-0.006f,-3.117f,
            0.211f,0.045f,-0.240f,-0.156f,-0.308f,-0.211f,0.428f,0.123f,-4.443f});

    public SwordEnemyRun(){
        setFrames(new Pose[]{
                frame1,frame2
        });
    }

    @Override
    public void startVisuals(SwordEnemy enemy) {
        mAutoAnimate=true;
        // With two frames at 14 per second, the full cycle repeats seven times a second.
        mFramesPerSecond=14;
        mInterpolate=true;
    }
}
