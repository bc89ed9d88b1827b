/*
 * Shader program whose vertex and fragment sources are looked up in the loader under the
 * skeleton_vertex and skeleton_fragment names.
 */
package ninja.game.graphics.shaders;

import graphics.AbstractGFXLoader;
import graphics.programs.BasicProgram;

public class SkeletonProgram extends BasicProgram{

	@Override
	protected String getVertexShader(AbstractGFXLoader gfxLoader) {
		return gfxLoader.getShader("skeleton_vertex");
	}

	@Override
	protected String getFragmentShader(AbstractGFXLoader gfxLoader) {
		return gfxLoader.getShader("skeleton_fragment");
	}

}
