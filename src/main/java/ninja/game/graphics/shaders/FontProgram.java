package ninja.game.graphics.shaders;

import graphics.AbstractGFXLoader;
import graphics.programs.BasicProgram;

// texture alpha as coverage of the vertex colour (glyph atlases), with the default vertex shader
public class FontProgram extends BasicProgram{

	@Override
	protected String getFragmentShader(AbstractGFXLoader gfxLoader) {
		return gfxLoader.getShader("font_fragment");
	}

}
