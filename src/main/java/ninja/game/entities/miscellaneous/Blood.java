/*
 * Spawns pooled blood drops with random velocity, size and lifetime, moves them under half gravity
 * until they enter a map obstacle, and draws them as dark red circles that fade out at the end.
 * spawn takes drops from one static pool shared by all worlds and hands them to the world's
 * physics as particles. recycle puts them back into that pool. initBloodParticles has to run
 * before any drop is drawn, because draw uses the texture coordinates it creates.
 */
package ninja.game.entities.miscellaneous;

import graphics.translator.GraphicsTranslator;
import graphics.translator.TextureCoordinates;

import java.util.ArrayDeque;
import java.util.Random;

import ninja.game.entities.SmallObject;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTextures;
import ninja.game.physics.Physics;
import ninja.game.state.World;

/**
 * A drop of blood: it flies, sticks where it hits the map and fades out.
 * Drops are pooled; Physics steps, draws and recycles them as particles.
 */
public class Blood extends SmallObject {

    public static final float SIZE = 0.12f;
    public static final float GRAVITY = Physics.GRAVITY * 0.5f;
    /** Share of the source velocity that the drops take over. */
    public static final float VELOCITY_FACTOR = 0.4f;
    public static final float SPREAD = 4.0f;

    private static final ArrayDeque<Blood> POOL = new ArrayDeque<Blood>();
    private static final Random RANDOM = new Random();
    /** Gore level: share of the requested drops that are spawned. */
    private static float mAmount = 1.0f;
    private static TextureCoordinates mTexCoords;

    private float mAge;
    private float mLifeTime;
    private float mSize;
    private boolean mStuck;

    private Blood(World world) {
        super(world, 1);
    }

    public static void initBloodParticles(GraphicsTranslator graphics) {
        mTexCoords = graphics.createTexCoords(0, 0, 1, 1);
    }

    public static void setAmount(float amount) {
        mAmount = amount;
    }

    /** Spawns count drops (scaled by the gore level) at x,y that spray along velX,velY. */
    public static void spawn(World world, int count, float x, float y, float velX, float velY) {
        // The requested count is scaled by the gore level and rounded: 10 drops at amount 0.25
        // give round(2.5) = 3 drops, and amount 0 spawns none.
        int n = Math.round(count * mAmount);
        for (int i = 0; i < n; i++) {
            Blood drop = POOL.poll();
            // A pooled drop that belongs to another world is not put back; a new drop takes its
            // place.
            if (drop == null || drop.world != world)
                drop = new Blood(world);
            drop.setPos(x, y);
            // Each drop gets a random direction over a full turn and a spread of up to SPREAD,
            // added to a random share of the scaled source velocity; the extra 2.0 on Y throws
            // drops upward.
            float angle = RANDOM.nextFloat() * 6.2831855f;
            float spread = RANDOM.nextFloat() * SPREAD;
            drop.mVelX = velX * VELOCITY_FACTOR * RANDOM.nextFloat() + (float) Math.cos(angle) * spread;
            drop.mVelY = velY * VELOCITY_FACTOR * RANDOM.nextFloat() + (float) Math.sin(angle) * spread + 2.0f;
            // Size ranges from 0.5 to 1.5 times SIZE, and lifetime from 2 to 4 seconds.
            drop.mSize = SIZE * (0.5f + RANDOM.nextFloat());
            drop.mLifeTime = 2.0f + RANDOM.nextFloat() * 2.0f;
            // These are reset because a pooled drop keeps the state of its previous use.
            drop.mAge = 0.0f;
            drop.mStuck = false;
            world.getPhysics().addParticle(drop);
        }
    }

    @Override
    public void recycle() {
        POOL.offer(this);
    }

    @Override
    protected boolean subStep(long curGameTime, float deltaTime) {
        mAge += deltaTime;
        if (mAge > mLifeTime)
            return false;
        if (!mStuck) {
            mVelY -= GRAVITY * deltaTime;
            mPosX += mVelX * deltaTime;
            mPosY += mVelY * deltaTime;
            if (world.getMap().isObstacle(mPosX, mPosY)) {
                // stick on the surface
                mPosX -= mVelX * deltaTime;
                mPosY -= mVelY * deltaTime;
                mStuck = true;
            }
        }
        return true;
    }

    @Override
    public void draw() {
        // Alpha stays 1 until the last half second and then falls linearly: with 0.25 s left it is
        // 0.5.
        float alpha = Math.min(1.0f, (mLifeTime - mAge) * 2.0f);
        float s = mSize * 0.5f;
        mGraphics2D.setShaderProgram(Programs.DEFAULT);
        mGraphics.bindTexture(StandardTextures.CIRCLE);
        mGraphics2D.setColor(0.55f, 0.0f, 0.0f, alpha);
        mGraphics2D.drawRect(mPosX - s, mPosY + s, mPosX + s, mPosY - s, mTexCoords);
    }
}
