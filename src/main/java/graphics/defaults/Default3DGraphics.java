package graphics.defaults;

import graphics.buffers.IndexedVertexBuffer;
import graphics.programs.BasicProgram;
import graphics.translator.GraphicsTranslator;

import model.TransformationMatrix;

/**
 * Plain 3D drawing: an orthogonal projection over the screen (the shorter side spans [-1,1])
 * seen from a camera, rects in the z = 0 plane and cubes, with the bound texture.
 */
public class Default3DGraphics
{
	public static final int MAX_VERTICES = 1024, MAX_INDICES = MAX_VERTICES / 4 * 6;
	private static final float[] FULL_TEXTURE = {0, 1, 1, 1, 0, 0, 1, 0};
	// per cube face: corner, the two edges (counter-clockwise seen from outside) and its brightness
	private static final float[][] CUBE_FACES = {
		{-1, -1, 1, 1, 0, 0, 0, 1, 0, 1.0f}, {1, -1, -1, -1, 0, 0, 0, 1, 0, 0.6f},
		{1, -1, 1, 0, 0, -1, 0, 1, 0, 0.8f}, {-1, -1, -1, 0, 0, 1, 0, 1, 0, 0.8f},
		{-1, 1, 1, 1, 0, 0, 0, 0, -1, 0.9f}, {-1, -1, -1, 1, 0, 0, 0, 0, 1, 0.5f}
	};

	public GraphicsTranslator mTranslator;
	protected BasicProgram mProgram;
	protected IndexedVertexBuffer mVertexBuffer;
	protected TransformationMatrix mProjection, mView, mTransform;
	private float[] mViewValues = new float[16];

	public Default3DGraphics(GraphicsTranslator translator)
	{
		mTranslator = translator;
	}

	public void init()
	{
		mProgram = new BasicProgram();
		mTranslator.addProgram(mProgram);
		mVertexBuffer = new IndexedVertexBuffer(MAX_INDICES, MAX_VERTICES, 3, 2, 4, 4);
		mProjection = mTranslator.createTransformationMatrix();
		mView = mTranslator.createTransformationMatrix();
		mTransform = mTranslator.createTransformationMatrix();
	}

	// makes this the graphics that the translator flushes
	public void activate()
	{
		mTranslator.flush();
		mTranslator.mCurrentVertexBuffer = mVertexBuffer;
		mTranslator.setProgram(mProgram);
		refreshTransform();
	}

	protected void refreshTransform()
	{
		mTranslator.flush();
		mTransform.set(mProjection.mMatrix);
		mTransform.multiplyRight(mView);
		mProgram.setProjection(mTransform.mMatrix);
		mProgram.setAmbientColor(1, 1, 1, 1);
	}

	public void setOrthogonalProjection(float near, float far)
	{
		float right = Math.max(1, (float)mTranslator.mScreenWidth / mTranslator.mScreenHeight);
		float top = Math.max(1, (float)mTranslator.mScreenHeight / mTranslator.mScreenWidth);
		mProjection.setOrthogonalProjection(-right, right, -top, top, near, far);
		refreshTransform();
	}

	// camera at eye looking at target, y up
	public void setCameraLookAt(float eyeX, float eyeY, float eyeZ, float targetX, float targetY, float targetZ)
	{
		float fx = targetX - eyeX, fy = targetY - eyeY, fz = targetZ - eyeZ;
		float length = (float)Math.sqrt(fx * fx + fy * fy + fz * fz);
		fx /= length;
		fy /= length;
		fz /= length;
		// side = forward x up(0,1,0), up = side x forward
		float sx = -fz, sy = 0, sz = fx;
		length = (float)Math.sqrt(sx * sx + sz * sz);
		sx /= length;
		sz /= length;
		float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
		float[] m = mViewValues;
		m[0] = sx;	m[4] = sy;	m[8] = sz;	m[12] = -(sx * eyeX + sy * eyeY + sz * eyeZ);
		m[1] = ux;	m[5] = uy;	m[9] = uz;	m[13] = -(ux * eyeX + uy * eyeY + uz * eyeZ);
		m[2] = -fx;	m[6] = -fy;	m[10] = -fz;	m[14] = fx * eyeX + fy * eyeY + fz * eyeZ;
		m[3] = 0;	m[7] = 0;	m[11] = 0;	m[15] = 1;
		mView.set(m);
		refreshTransform();
	}

	// quad from corner (x,y,z) along the edges (ax,ay,az) and (bx,by,bz)
	protected void putQuad(float x, float y, float z, float ax, float ay, float az, float bx, float by, float bz, float brightness)
	{
		if (mVertexBuffer.getVertexCount() + 4 > MAX_VERTICES)
			mTranslator.flush();
		int first = mVertexBuffer.getVertexCount();
		float[] positions = {x, y, z, x + ax, y + ay, z + az, x + bx, y + by, z + bz, x + ax + bx, y + ay + by, z + az + bz};
		mVertexBuffer.putArray(IndexedVertexBuffer.ID_POSITIONS, positions);
		mVertexBuffer.putArray(IndexedVertexBuffer.ID_TEXTURES, FULL_TEXTURE);
		for (int i = 0; i < 4; i++)
		{
			mVertexBuffer.putVec4(IndexedVertexBuffer.ID_COLORS, brightness, brightness, brightness, 1);
			mVertexBuffer.putVec4(IndexedVertexBuffer.ID_ADDCOLORS, 0, 0, 0, 0);
		}
		mVertexBuffer.putRectIndices(first);
	}

	// rect in the z = 0 plane, facing +z
	public void drawRect(float x1, float y1, float x2, float y2)
	{
		putQuad(x1, y1, 0, x2 - x1, 0, 0, 0, y2 - y1, 0, 1);
	}

	// cube of side size, each face shaded by its direction
	public void drawCubeCentered(float x, float y, float z, float size)
	{
		float h = size * 0.5f;
		for (float[] f : CUBE_FACES)
			putQuad(x + f[0] * h, y + f[1] * h, z + f[2] * h, f[3] * size, f[4] * size, f[5] * size,
					f[6] * size, f[7] * size, f[8] * size, f[9]);
	}
}
