/*
 * Death animation node for the sword enemy. Its six fixed poses of thirteen angles each cover
 * flying, lying and against-the-wall positions, each facing backward and forward. Auto-animation
 * is off, so the shown frame does not advance on its own. Starting the physics resizes the enemy
 * and moves the skeleton's rotation anchor, the matching cleanup restores the collision rectangle,
 * and starting the visuals switches the head texture.
 */
package ninja.game.entities.enemies.swordenemy.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.enemies.swordenemy.SwordEnemy;
import ninja.game.entities.enemies.swordenemy.SwordEnemyAnimationNode;

public class SwordEnemyDie extends SwordEnemyAnimationNode {
    public static AnglePose flyBackward=new AnglePose(new float[]{-0.516f,1.015f,
            0.786f,-3.280f,1.175f,1.344f,1.027f,0.379f,1.463f,
            -4.706f,-4.649f,-4.521f,-4.385f});
    public static AnglePose flyForward=new AnglePose(new float[]{0.591f,1.055f,
            -0.664f,-2.954f,-1.120f,-0.533f,-1.869f,-1.818f,-1.802f,
            -1.943f,-1.594f,-1.509f,-1.088f});
    public static AnglePose layBackward=new AnglePose(new float[]{-0.675f,0.301f,
            1.240f,-1.150f,-4.349f,1.434f,1.251f,1.423f,-4.672f,0.680f,
            -4.663f,1.093f,-4.694f});
    public static AnglePose layForward=new AnglePose(new float[]{0.577f,0.219f,
            -1.505f,1.321f,-1.126f,-1.569f,-1.795f,-1.733f,-0.899f,
            -2.816f,-0.458f,-2.559f,1.542f});
    public static AnglePose wallBackward=new AnglePose(new float[]{-0.671f,1.522f,
            -0.012f,-2.677f,0.021f,0.115f,-0.206f,-0.505f,-2.351f,
            -2.877f,-1.748f,-2.852f,-0.274f});
    public static AnglePose wallForward=new AnglePose(new float[]{0.691f,1.465f,
            -0.016f,-3.251f,0.358f,0.065f,-0.194f,0.052f,0.985f,
            -3.175f,1.449f,-3.155f,-4.07f});

    public SwordEnemyDie(){
        // Frame indices follow this order: flyBackward 0, flyForward 1, layBackward 2, layForward
        // 3, wallBackward 4, wallForward 5. Reordering the array changes which pose an index
        // selects.
        setFrames(new Pose[]{flyBackward,flyForward,layBackward,layForward,wallBackward,wallForward});
        mAutoAnimate=false;
    }

    @Override
    public void startPhysics(SwordEnemy enemy) {
        enemy.setDimension(1.7f, 1.5f);
        // Sets the rotation anchor to half the skeleton's height for the resized 1.7 by 1.5 body;
        // cleanUpPhysics only restores the rectangle, not this anchor.
        enemy.mSkeleton.mRotAnchorY= 1/2f;
    }

    @Override
    public void cleanUpPhysics(SwordEnemy enemy) {
        enemy.restoreCollisionRect();
    }

    @Override
    public void startVisuals(SwordEnemy enemy) {
        enemy.mSwordEnemySkeleton.mHeadBone.setTextureCoordinatesIndex(1);
    }
}
