package ninja.game.map;

import model.TransformationMatrix;

import ninja.game.model.StandardTexCoords;

/**
 * Second image on a field, drawn from tex_basic over the field.
 */
public class Overlay {
	public enum TYPES { SPIKE }

	public float w = 1, h = 1;
	private TYPES mType;

	public Overlay(TYPES type) {
		mType = type;
	}

	public boolean isKilling() {
		return mType == TYPES.SPIKE;
	}

	public TransformationMatrix getTexMapping() {
		return StandardTexCoords.MAP_EDITOR.SPIKE.getTransformationMatrix();
	}
}
