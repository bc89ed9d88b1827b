package util.lookuptable;

/**
 * Function values sampled in steps over [min, max], read back by linear interpolation.
 */
public class LookUpTable {

	private float mMin;
	private float mMax;
	private float mStep;
	private float[] mValues;

	public LookUpTable(float min, float max, float step, Function function) {
		mMin = min;
		mMax = max;
		mStep = step;
		// One sample per step plus one for max: min 0, max 1, step 0.3 gives ceil(3.33) + 1 = 5
		// samples.
		int count = (int) Math.ceil((max - min) / step) + 1;
		mValues = new float[count];
		for (int i = 0; i < count; i++) {
			// The last sample sits at max, not past it.
			mValues[i] = function.evaluate(Math.min(min + i * step, max));
		}
	}

	// Function value at x, x clamped to [min, max]
	public float get(float x) {
		if (x <= mMin)
			return mValues[0];
		if (x >= mMax)
			return mValues[mValues.length - 1];
		float pos = (x - mMin) / mStep;
		int i = (int) pos;
		// Keeps i + 1 in range when rounding puts x right below max.
		if (i >= mValues.length - 1)
			return mValues[mValues.length - 1];
		// the last step may end early, at max
		float t = (x - mMin - i * mStep) / (Math.min(mMin + (i + 1) * mStep, mMax) - mMin - i * mStep);
		return mValues[i] * (1 - t) + mValues[i + 1] * t;
	}
}
