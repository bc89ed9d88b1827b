/*
 * Base for game skeletons: builds a human skeleton, applies the given texture with the default
 * filter, and renders with the SKELETON shader program.
 */
package ninja.game.entities.skeleton;

import graphics.skeletons.Skeleton;
import graphics.skeletons.defaults.HumanSkeleton;

import ninja.game.graphics.shaders.Programs;

public abstract class NinjaGameSkeleton extends HumanSkeleton {
	
	public NinjaGameSkeleton(String textureFilename) {
		super();
		
		setTexture(textureFilename, Skeleton.DEFAULTFILTER);
		mShader = Programs.SKELETON;
	}
}
