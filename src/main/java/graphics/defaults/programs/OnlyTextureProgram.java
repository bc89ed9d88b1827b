package graphics.defaults.programs;

import graphics.AbstractGFXLoader;
import graphics.programs.BasicProgram;

// texture times ambient colour, ignores the vertex colours
public class OnlyTextureProgram extends BasicProgram
{
	@Override
	protected String getFragmentShader(AbstractGFXLoader gfxLoader)
	{
		return gfxLoader.getShader("only_texture_fragment");
	}
}
