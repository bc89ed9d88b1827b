package ninja.game.graphics.shaders;

import graphics.AbstractGFXLoader;
import graphics.programs.BasicProgram;

// vertex colour along the edges of the texture's shape, with the default vertex shader
public class ShinyContourProgram extends BasicProgram{

	@Override
	protected String getFragmentShader(AbstractGFXLoader gfxLoader) {
		return gfxLoader.getShader("shiny_contour_fragment");
	}

}
