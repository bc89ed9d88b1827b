/*
 * Holds shared shader program instances. init needs a Default2DGraphics: it registers four
 * programs with its translator, then takes that graphics' default program.
 */
package ninja.game.graphics.shaders;

import graphics.defaults.Default2DGraphics;
import graphics.defaults.programs.OnlyTextureProgram;
import graphics.programs.BasicProgram;
import graphics.translator.GraphicsTranslator;

public class Programs
{
	/**
	 * Stays null until init assigns it.
	 */
	public static BasicProgram DEFAULT;
	public static final ShinySolidProgram SHINY_SOLID = new ShinySolidProgram();
	public static final ShinyContourProgram SHINY_CONTOUR = new ShinyContourProgram();
	public static final FontProgram FONT = new FontProgram();
	public static final SkeletonProgram SKELETON = new SkeletonProgram();
	/**
	 * init replaces this with DEFAULT, so the OnlyTextureProgram built here is only seen before
	 * init runs.
	 */
	public static BasicProgram ONLY_TEXTURE = new OnlyTextureProgram();
	
	
	public static void init(Default2DGraphics graphics)
	{
		GraphicsTranslator translator = graphics.mTranslator;
		
		translator.addProgram(SHINY_SOLID);
		translator.addProgram(SHINY_CONTOUR);
		translator.addProgram(FONT);
		translator.addProgram(SKELETON);
		
		DEFAULT = graphics.getDefaultProgram();
		ONLY_TEXTURE = DEFAULT;
	}
}
