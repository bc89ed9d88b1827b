/*
 * Idle animation node for the sword enemy that holds a single thirteen-angle pose and sets no
 * playback options of its own.
 */
package ninja.game.entities.enemies.swordenemy.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.enemies.swordenemy.SwordEnemyAnimationNode;

public class SwordEnemyStand extends SwordEnemyAnimationNode {
    public SwordEnemyStand(){
        setFrame(new AnglePose(new float[]{0.000f,1.450f,-0.024f,-3.141f,
                -0.084f,0.118f,-0.107f,0.021f,-0.070f,-0.007f,0.013f,0.002f,1.236f}));
    }
}
