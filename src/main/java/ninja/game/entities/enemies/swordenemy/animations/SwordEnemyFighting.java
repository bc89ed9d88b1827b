/*
 * Holds the sword enemy's fighting stance as one fixed angle pose, set as the node's frame when
 * the node is built.
 */
package ninja.game.entities.enemies.swordenemy.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.enemies.swordenemy.SwordEnemyAnimationNode;

public class SwordEnemyFighting extends SwordEnemyAnimationNode {
    public SwordEnemyFighting(){
        setFrame(new AnglePose(new float[]{0.000f,1.416f,-0.148f,-3.123f,
                -0.220f,0.577f,-0.720f,0.003f,-0.788f,0.211f,0.131f,1.096f,1.220f}));
    }
}
