/*
 * Loads the game's shared textures and its font into public static fields in one pass, fetching
 * each image by name with its own filter or wrap settings. The fields stay null until load runs,
 * so load must be called before anything reads them or calls getDefaultFont. After loading, it
 * points the skeleton cursor at the circle texture and sets up blood particles with the graphics
 * translator.
 */
package ninja.game.model;

import graphics.AbstractFont;
import graphics.AbstractGFXLoader;
import graphics.defaults.Default2DGraphics;
import graphics.skeletons.Skeleton;
import graphics.translator.Texture;
import graphics.translator.TextureFilter;
import graphics.translator.TextureSettings;
import graphics.translator.TextureWrap;

import ninja.game.entities.miscellaneous.Blood;
import ninja.game.graphics.fonts.FontBelligerentMadnessBold;

public class StandardTextures {
    
    public static Texture TAIL_SQRT, TAIL_INVSQRT, CIRCLE, SMALL_ENTITIES, PERLIN; 
    public static Texture DAY_BG, VIEWCONE, HOURGLASS, NINJA, AUX, BASIC, ENEMIES;
    public static Texture SPLASH, ENTITIES, MAPEDITOR, ALL_MENU;
    public static Texture CHECKER;
    
    public static AbstractFont FONT_BELLIGERENT_MADNESS_BOLD;
    
    public static void load(Default2DGraphics graphics, AbstractGFXLoader gfxLoader) {
        // The loader is cleared and the minimum resources are loaded before any image is
        // requested, so every fetch below comes after that reset.
        gfxLoader.clear();
        graphics.loadMinimumResources();
        
        // Tail alpha maps pass two wrap modes, repeat then mirror, with trilinear filtering.
        TAIL_SQRT = gfxLoader.getAlphaMap("trans_sqrt", TextureWrap.REPEAT, TextureWrap.MIRROR, TextureFilter.LINEAR_MIP_LINEAR);
        TAIL_INVSQRT = gfxLoader.getAlphaMap("trans_invsqrt", TextureWrap.REPEAT, TextureWrap.MIRROR, TextureFilter.LINEAR_MIP_LINEAR);

        CIRCLE = gfxLoader.getImage("circle", TextureFilter.LINEAR_MIP_LINEAR);
        PERLIN = gfxLoader.getImage("perlin1", TextureFilter.LINEAR_MIP_LINEAR);
        SMALL_ENTITIES = gfxLoader.getImage("small_entities", TextureFilter.LINEAR_MIP_LINEAR);
        VIEWCONE = gfxLoader.getImage("viewcone", TextureFilter.LINEAR_MIP_LINEAR);
        HOURGLASS = gfxLoader.getImage("hour_glass", TextureFilter.LINEAR_MIP_LINEAR);
        ALL_MENU = gfxLoader.getImage("menu", TextureFilter.LINEAR);
        
        AUX = gfxLoader.getImage("tex_aux", TextureFilter.LINEAR);
        BASIC = gfxLoader.getImage("tex_basic", TextureFilter.NEAREST);
        ENTITIES = gfxLoader.getImage("tex_entity", TextureFilter.LINEAR);
        MAPEDITOR = gfxLoader.getImage("map_editor", TextureFilter.LINEAR_MIP_LINEAR);
        // Skeleton textures use the skeleton's default filter, so a change there applies to both.
        NINJA = gfxLoader.getImage("ninja_skeleton", Skeleton.DEFAULTFILTER);
        ENEMIES = gfxLoader.getImage("enemies", Skeleton.DEFAULTFILTER);
        
        CHECKER = gfxLoader.getImage("checker", new TextureSettings(TextureWrap.REPEAT, TextureFilter.NEAREST));
        
        // No settings are passed, so this uses the loader's defaults.
        DAY_BG = gfxLoader.getImage("tex_bg_lvl");
        SPLASH = gfxLoader.getImage("logo", TextureFilter.LINEAR);

        FONT_BELLIGERENT_MADNESS_BOLD = new FontBelligerentMadnessBold();
        FONT_BELLIGERENT_MADNESS_BOLD.init(graphics.mTranslator, 2, 6);
        
        // This copies the CIRCLE reference, so it must follow the CIRCLE load above.
        Skeleton.CURSOR_TEXTURE = CIRCLE;
        Blood.initBloodParticles(graphics.mTranslator);
    }
    
    /**
     * Returns null until load has run.
     */
    public static AbstractFont getDefaultFont() {
        return FONT_BELLIGERENT_MADNESS_BOLD;
    }
    
}
