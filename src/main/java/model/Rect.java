package model;

/**
 * Axis aligned rectangle relative to an origin, y pointing up (mTop > mBottom).
 */
public class Rect {

	public float mLeft;
	public float mTop;
	public float mRight;
	public float mBottom;

	public Rect() {
	}

	public Rect(float left, float top, float right, float bottom) {
		set(left, top, right, bottom);
	}

	// Square of the given size centered on the origin
	public Rect(float size) {
		this(-size * 0.5f, size * 0.5f, size * 0.5f, -size * 0.5f);
	}

	public Rect(Rect rect) {
		set(rect);
	}

	public void set(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public void set(Rect rect) {
		set(rect.mLeft, rect.mTop, rect.mRight, rect.mBottom);
	}

	public float getWidth() {
		return mRight - mLeft;
	}

	public float getHeight() {
		return mTop - mBottom;
	}

	// Changes the width, keeping the horizontal middle
	public void setWidth(float width) {
		float midX = (mLeft + mRight) * 0.5f;
		mLeft = midX - width * 0.5f;
		mRight = midX + width * 0.5f;
	}

	// Scales the rect around its middle
	public void multiplyMiddle(float factor) {
		float midX = (mLeft + mRight) * 0.5f;
		float midY = (mTop + mBottom) * 0.5f;
		mLeft = midX + (mLeft - midX) * factor;
		mRight = midX + (mRight - midX) * factor;
		mTop = midY + (mTop - midY) * factor;
		mBottom = midY + (mBottom - midY) * factor;
	}
}
