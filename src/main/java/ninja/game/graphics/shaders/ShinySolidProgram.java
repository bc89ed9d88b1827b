package ninja.game.graphics.shaders;

import graphics.AbstractGFXLoader;
import graphics.programs.BasicProgram;

// vertex colour in the shape (alpha) of the texture, with the default vertex shader
public class ShinySolidProgram extends BasicProgram{

	@Override
	protected String getFragmentShader(AbstractGFXLoader gfxLoader) {
		return gfxLoader.getShader("shiny_solid_fragment");
	}

}
