package ninja.game.model;

/**
 * Values the game starts with before anything is stored.
 */
public class DefaultSettings {
    public static final String[] CHAPTER_TITLES = { "Bamboo Forest", "Mountain Temple", "Shogun's Castle" };

    /** Only the first level is open at first. */
    public static boolean levelUnlocked(int chapter, int map) {
        return chapter == 0 && map == 0;
    }
}
