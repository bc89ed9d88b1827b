/*
 * Recomputes shared animation values in static fields (y, glowVar, colour, alpha, angle) from a
 * clock.
 */
package ninja.game.model;

public class VFX {
    
    public static float hoverVar, glowVar, absGlowVar;
    public static float r, g, b;
    public static float a;
    
    public static float x = 0;
    public static float y;
    public static float angle;

    private static long last;

    public static void update(long time) {
        // 1,000,000,000 gives 1000 after division and wrap, t ≈ 6.28, so y ≈ -0.18 and a ≈ 0.4.
        final float t = ((time / 1000000L) % 100000L) * 0.002f * 3.141f;
        y = ((float) Math.sin(t*0.75f) * 0.18f);
        glowVar = ((float) Math.sin(t) * 0.25f);

        r = 0.9f;
        g = 0.9f;
        b = 1f;
        a = 0.4f + glowVar;
        absGlowVar = Math.abs(glowVar);
        angle = t * 2;
    }

    /**
     * Steps a private clock 16,000,000 per call instead of reading real time.
     */
    public static void update() {
        last += 16000000L;
        update(last);
    }

}
