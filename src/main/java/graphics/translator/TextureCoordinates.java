package graphics.translator;

import model.TransformationMatrix;

/**
 * A rectangle of a texture. mTop is the image's upper edge (small v: the first pixel row is v = 0).
 * Applied to a rect drawn from (x1,y1) bottom left to (x2,y2) top right, in the vertex order
 * (x1,y1) (x2,y1) (x1,y2) (x2,y2).
 */
public class TextureCoordinates
{
	public float mLeft, mTop, mRight, mBottom;
	// u,v of the four rect vertices in the order above
	public float[] mAppliedCoordinates = new float[8];
	// maps the unit square (0,0 = bottom left of the rect) onto these texture coordinates
	public TransformationMatrix mTransformationMatrix = new TransformationMatrix();

	public TextureCoordinates()
	{
		init(0, 0, 1, 1);
	}

	public TextureCoordinates(float left, float top, float right, float bottom)
	{
		init(left, top, right, bottom);
	}

	public TextureCoordinates init(float left, float top, float right, float bottom)
	{
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		float[] c = mAppliedCoordinates;
		c[0] = left;	c[1] = bottom;
		c[2] = right;	c[3] = bottom;
		c[4] = left;	c[5] = top;
		c[6] = right;	c[7] = top;
		mTransformationMatrix.loadIdentity();
		mTransformationMatrix.translate(left, bottom);
		mTransformationMatrix.scale(right - left, top - bottom);
		return this;
	}

	// pixel coordinates (x1,y1) top left to (x2,y2) bottom right in an image of the given size
	public TextureCoordinates initI(int x1, int y1, int x2, int y2, int width, int height)
	{
		return init((float)x1 / width, (float)y1 / height, (float)x2 / width, (float)y2 / height);
	}

	public TransformationMatrix getTransformationMatrix()
	{
		return mTransformationMatrix;
	}
}
