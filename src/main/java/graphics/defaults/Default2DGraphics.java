package graphics.defaults;

import graphics.AbstractFont;
import graphics.buffers.DrawBatch;
import graphics.buffers.IndexedVertexBuffer;
import graphics.programs.BasicProgram;
import graphics.translator.GraphicsTranslator;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import javax.vecmath.Point4f;
import javax.vecmath.Vector3f;

import model.Rect;
import model.TransformationMatrix;

/**
 * Batched 2D drawing on top of the translator.
 * Screen coordinates: (0,0) is the centre, the shorter side of the surface spans [-1,1]
 * (landscape: x in [-w/h, w/h], y in [-1,1]). Normalised coordinates (pointer events) span [-1,1]
 * on both axes. Game coordinates are seen through the camera: (camX,camY) at the centre,
 * zoom game units per screen unit.
 * Quads are collected in a vertex buffer that the translator flushes on every state change.
 */
public class Default2DGraphics
{
	public static final int MAX_RECTS = 2048;
	public static final int MAX_INDICES = MAX_RECTS * 6, MAX_VERTICES = MAX_RECTS * 4;
	// room kept free for a strip
	public static final int STRIP_VERTICES = 512;
	public static final float LINE_SPACING = 1.2f;
	private static final float[] FULL_TEXTURE = {0, 1, 1, 1, 0, 0, 1, 0};
	private static final float[] WHITE = {1, 1, 1, 1};

	// the engine's small default font (textures/font_segoe_ui.png), loaded by loadMinimumResources()
	public static final AbstractFont FONT_SEGOE_UI = new AbstractFont()
	{
		@Override
		protected String getTextureName()
		{
			return "font_segoe_ui";
		}

		@Override
		protected int getGlyphWidth(char c)
		{
			return 16;
		}
	};

	public GraphicsTranslator mTranslator;
	// applied to all vertices while the global transform is enabled
	public TransformationMatrix mWorldTransform;
	public int mTime;

	protected BasicProgram mDefaultProgram;
	protected IndexedVertexBuffer mVertexBuffer;
	// the buffer written to: mVertexBuffer or the one of the batch being recorded
	protected IndexedVertexBuffer mCurBuffer;
	protected boolean mRecording;
	protected AbstractFont mFont = FONT_SEGOE_UI;

	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected float mAmbRed = 1, mAmbGreen = 1, mAmbBlue = 1, mAmbAlpha = 1;
	protected float mCamX, mCamY, mCamZoom = 1;
	protected boolean mGameCoordinates;
	protected boolean mGlobalTransformEnabled;

	// the projection and the program / surface size it was last set for
	protected TransformationMatrix mProjection;
	protected BasicProgram mUniformProgram;
	protected boolean mUniformsDirty = true;
	protected int mProjWidth, mProjHeight;

	private float[] mPosTemp = new float[2];
	private float[] mTexTemp = new float[8];

	public Default2DGraphics(GraphicsTranslator translator)
	{
		mTranslator = translator;
	}

	public void init()
	{
		mDefaultProgram = new BasicProgram();
		mTranslator.addProgram(mDefaultProgram);
		mVertexBuffer = new IndexedVertexBuffer(MAX_INDICES, MAX_VERTICES, 2, 2, 4, 4);
		mCurBuffer = mVertexBuffer;
		mWorldTransform = mTranslator.createTransformationMatrix();
		mProjection = mTranslator.createTransformationMatrix();
	}

	// makes this the graphics that the translator flushes
	public void activate()
	{
		mTranslator.flush();
		mTranslator.mCurrentVertexBuffer = mRecording ? null : mVertexBuffer;
		mUniformsDirty = true;
		setDefaultProgram();
	}

	public void loadMinimumResources()
	{
		FONT_SEGOE_UI.init(mTranslator, 2, 6);
	}

	public void flush()
	{
		if (!mRecording)
			mTranslator.flush();
	}

	public void setTime(int time)
	{
		mTime = time;
	}

	// ---------------- programs and uniforms ----------------

	public BasicProgram getDefaultProgram()
	{
		return mDefaultProgram;
	}

	public void setDefaultProgram()
	{
		setShaderProgram(mDefaultProgram);
	}

	// a program switched to (also the same one after the translator's re-init) gets the uniforms again
	public void setShaderProgram(BasicProgram program)
	{
		if (program != mTranslator.mCurrentProgram)
		{
			mTranslator.setProgram(program);
			mUniformsDirty = true;
		}
		refreshUniforms();
	}

	// after a change of projection or ambient colour: draws what was put before, then updates the program
	protected void uniformsChanged()
	{
		flush();
		mUniformsDirty = true;
		refreshUniforms();
	}

	// sets projection and ambient colour on the current program unless they are up to date there
	protected void refreshUniforms()
	{
		BasicProgram program = mTranslator.mCurrentProgram;
		if (program == null)
			return;
		if (!mUniformsDirty && program == mUniformProgram
				&& mProjWidth == mTranslator.mScreenWidth && mProjHeight == mTranslator.mScreenHeight)
			return;
		mProjWidth = mTranslator.mScreenWidth;
		mProjHeight = mTranslator.mScreenHeight;
		if (mGameCoordinates)
			mProjection.setOrthogonalProjection(screenLeftToGameX(), screenRightToGameX(), screenBottomToGameY(), screenTopToGameY(), -1, 1);
		else
			mProjection.setOrthogonalProjection(getScreenLeft(), getScreenRight(), getScreenBottom(), getScreenTop(), -1, 1);
		program.setProjection(mProjection.mMatrix);
		program.setAmbientColor(mAmbRed, mAmbGreen, mAmbBlue, mAmbAlpha);
		mUniformProgram = program;
		mUniformsDirty = false;
	}

	public void setAmbientColor(float r, float g, float b, float a)
	{
		mAmbRed = r;
		mAmbGreen = g;
		mAmbBlue = b;
		mAmbAlpha = a;
		uniformsChanged();
	}

	public void setAmbientColor(float r, float g, float b)
	{
		setAmbientColor(r, g, b, 1);
	}

	// ---------------- coordinates ----------------

	// true: game coordinates through the camera, false: screen coordinates
	public void switchGameCoordinates(boolean gameCoordinates)
	{
		if (gameCoordinates != mGameCoordinates)
		{
			mGameCoordinates = gameCoordinates;
			uniformsChanged();
		}
	}

	public void setCamera(float x, float y, float zoom)
	{
		if (x != mCamX || y != mCamY || zoom != mCamZoom)
		{
			mCamX = x;
			mCamY = y;
			mCamZoom = zoom;
			uniformsChanged();
		}
	}

	public void setGlobalTransformEnabled(boolean enabled)
	{
		mGlobalTransformEnabled = enabled;
	}

	public void resetGlobalTransform()
	{
		mWorldTransform.loadIdentity();
	}

	public float getScreenRight()
	{
		return Math.max(1, (float)mTranslator.mScreenWidth / mTranslator.mScreenHeight);
	}

	public float getScreenTop()
	{
		return Math.max(1, (float)mTranslator.mScreenHeight / mTranslator.mScreenWidth);
	}

	public float getScreenLeft()
	{
		return -getScreenRight();
	}

	public float getScreenBottom()
	{
		return -getScreenTop();
	}

	public float getScreenCenterX()
	{
		return 0;
	}

	public float getScreenCenterY()
	{
		return 0;
	}

	// size of the screen in screen units, rounded
	public int getOrthoWidth()
	{
		return Math.round(getScreenRight() * 2);
	}

	public int getOrthoHeight()
	{
		return Math.round(getScreenTop() * 2);
	}

	public float normToScreenX(float x)
	{
		return x * getScreenRight();
	}

	public float normToScreenY(float y)
	{
		return y * getScreenTop();
	}

	public float normToGameX(float x)
	{
		return mCamX + normToScreenX(x) * mCamZoom;
	}

	public float normToGameY(float y)
	{
		return mCamY + normToScreenY(y) * mCamZoom;
	}

	public float screenLeftToGameX()
	{
		return normToGameX(-1);
	}

	public float screenRightToGameX()
	{
		return normToGameX(1);
	}

	public float screenBottomToGameY()
	{
		return normToGameY(-1);
	}

	public float screenTopToGameY()
	{
		return normToGameY(1);
	}

	// whether the rect (x,y)-(x+width,y+height) overlaps the visible area of the current coordinates
	public boolean inScreen2D(float x, float y, float width, float height)
	{
		float left = -getScreenRight(), right = getScreenRight(), bottom = -getScreenTop(), top = getScreenTop();
		if (mGameCoordinates)
		{
			left = screenLeftToGameX();
			right = screenRightToGameX();
			bottom = screenBottomToGameY();
			top = screenTopToGameY();
		}
		return Math.min(x, x + width) < right && Math.max(x, x + width) > left
				&& Math.min(y, y + height) < top && Math.max(y, y + height) > bottom;
	}

	public boolean rectInScreen2D(float x, float y, Rect rect)
	{
		return inScreen2D(x + rect.mLeft, y + rect.mBottom, rect.mRight - rect.mLeft, rect.mTop - rect.mBottom);
	}

	// ---------------- state ----------------

	public void setColor(float r, float g, float b, float a)
	{
		mRed = r;
		mGreen = g;
		mBlue = b;
		mAlpha = a;
	}

	public void setColor(float r, float g, float b)
	{
		setColor(r, g, b, 1);
	}

	public void setColor(Vector3f color, float alpha)
	{
		setColor(color.x, color.y, color.z, alpha);
	}

	public void setColor(Vector3f color)
	{
		setColor(color.x, color.y, color.z, 1);
	}

	public void setWhite()
	{
		setColor(1, 1, 1, 1);
	}

	public void bindTexture(Texture texture)
	{
		mTranslator.bindTexture(texture);
	}

	public void setFont(AbstractFont font)
	{
		mFont = font;
	}

	public void switchWireFrames(boolean enabled)
	{
		flush();
		mTranslator.mWireFrames = enabled;
	}

	public void switchZBuffer(boolean enabled)
	{
		flush();
		mTranslator.switchZBuffer(enabled);
	}

	// ---------------- batches ----------------

	public void startBatchRecording(int maxIndices, int maxVertices)
	{
		flush();
		mRecording = true;
		mCurBuffer = new IndexedVertexBuffer(maxIndices, maxVertices, 2, 2, 4, 4);
		mTranslator.mCurrentVertexBuffer = null;
	}

	public void startBatchRecording(int maxRects)
	{
		startBatchRecording(maxRects * 6, maxRects * 4);
	}

	public DrawBatch finishBatchRecording()
	{
		DrawBatch batch = new DrawBatch(mTranslator, mCurBuffer);
		mRecording = false;
		mCurBuffer = mVertexBuffer;
		mTranslator.mCurrentVertexBuffer = mVertexBuffer;
		return batch;
	}

	// ---------------- primitives ----------------

	// flushes if the vertices would not fit (not while recording: the batch was sized by the caller)
	protected void prepare(int vertices, int indices)
	{
		refreshUniforms();
		if (!mRecording && (mCurBuffer.getVertexCount() + vertices > MAX_VERTICES || mCurBuffer.getIndexCount() + indices > MAX_INDICES))
			mTranslator.flush();
	}

	protected void putVertex(float x, float y)
	{
		if (mGlobalTransformEnabled)
		{
			mWorldTransform.apply2D(x, y, mPosTemp, 0);
			x = mPosTemp[0];
			y = mPosTemp[1];
		}
		mCurBuffer.putVec2(IndexedVertexBuffer.ID_POSITIONS, x, y);
	}

	protected void putVertexColors(int count)
	{
		for (int i = 0; i < count; i++)
		{
			mCurBuffer.putVec4(IndexedVertexBuffer.ID_COLORS, mRed, mGreen, mBlue, mAlpha);
			mCurBuffer.putVec4(IndexedVertexBuffer.ID_ADDCOLORS, 0, 0, 0, 0);
		}
	}

	// a quad given by its corners bottom left, bottom right, top left, top right and their u,v
	protected void putQuad(float blX, float blY, float brX, float brY, float tlX, float tlY, float trX, float trY, float[] texCoords)
	{
		prepare(4, 6);
		int first = mCurBuffer.getVertexCount();
		putVertex(blX, blY);
		putVertex(brX, brY);
		putVertex(tlX, tlY);
		putVertex(trX, trY);
		mCurBuffer.putArray(IndexedVertexBuffer.ID_TEXTURES, texCoords);
		putVertexColors(4);
		mCurBuffer.putRectIndices(first);
	}

	// rect with (x1,y1) bottom left, (x2,y2) top right
	protected void putRect(float x1, float y1, float x2, float y2, float[] texCoords)
	{
		putQuad(x1, y1, x2, y1, x1, y2, x2, y2, texCoords);
	}

	// rect of the given size centered on (x,y), turned counter-clockwise by rotation (radians)
	protected void putRotatedRect(float x, float y, float width, float height, float rotation, float[] texCoords)
	{
		float cos = (float)Math.cos(rotation), sin = (float)Math.sin(rotation);
		float wc = width * 0.5f * cos, ws = width * 0.5f * sin;
		float hc = height * 0.5f * cos, hs = height * 0.5f * sin;
		putQuad(x - wc + hs, y - ws - hc, x + wc + hs, y + ws - hc, x - wc - hs, y - ws + hc, x + wc - hs, y + ws + hc, texCoords);
	}

	protected float[] applyTexMatrix(TransformationMatrix texMatrix)
	{
		texMatrix.apply2D(0, 0, mTexTemp, 0);
		texMatrix.apply2D(1, 0, mTexTemp, 2);
		texMatrix.apply2D(0, 1, mTexTemp, 4);
		texMatrix.apply2D(1, 1, mTexTemp, 6);
		return mTexTemp;
	}

	// the whole bound texture
	public void drawRect(float x1, float y1, float x2, float y2)
	{
		putRect(x1, y1, x2, y2, FULL_TEXTURE);
	}

	public void drawRect(float x1, float y1, float x2, float y2, TextureCoordinates texCoords)
	{
		putRect(x1, y1, x2, y2, texCoords.mAppliedCoordinates);
	}

	// texMatrix maps the unit square onto the texture
	public void drawRect(float x1, float y1, float x2, float y2, TransformationMatrix texMatrix)
	{
		putRect(x1, y1, x2, y2, applyTexMatrix(texMatrix));
	}

	// rect.x,y bottom left, rect.z,w top right
	public void drawRect(Point4f rect, TextureCoordinates texCoords)
	{
		drawRect(rect.x, rect.y, rect.z, rect.w, texCoords);
	}

	// square of side size
	public void drawRectCentered(float x, float y, float size)
	{
		drawRectCentered(x, y, size, size);
	}

	public void drawRectCentered(float x, float y, float width, float height)
	{
		putRect(x - width * 0.5f, y - height * 0.5f, x + width * 0.5f, y + height * 0.5f, FULL_TEXTURE);
	}

	public void drawRectCentered(float x, float y, float width, float height, float rotation, TextureCoordinates texCoords)
	{
		putRotatedRect(x, y, width, height, rotation, texCoords.mAppliedCoordinates);
	}

	// sized by the texture: scale times the extent of texCoords (a 1/8 wide part at scale 8 is 1 unit wide)
	public void drawRectCentered(float x, float y, float scale, float rotation, TextureCoordinates texCoords)
	{
		drawRectCentered(x, y, scale * (texCoords.mRight - texCoords.mLeft), scale * (texCoords.mBottom - texCoords.mTop), rotation, texCoords);
	}

	// a bar of the given width from (x1,y1) (texture bottom) to (x2,y2) (texture top)
	public void drawLine(float x1, float y1, float x2, float y2, float width, TextureCoordinates texCoords)
	{
		float dx = x2 - x1, dy = y2 - y1;
		float length = (float)Math.sqrt(dx * dx + dy * dy);
		if (length == 0)
			return;
		// half width to the right of the direction
		float rx = dy / length * width * 0.5f, ry = -dx / length * width * 0.5f;
		putQuad(x1 - rx, y1 - ry, x1 + rx, y1 + ry, x2 - rx, y2 - ry, x2 + rx, y2 + ry,
				texCoords != null ? texCoords.mAppliedCoordinates : FULL_TEXTURE);
	}

	public void drawLine(float x1, float y1, float x2, float y2, float width)
	{
		drawLine(x1, y1, x2, y2, width, null);
	}

	// ---------------- strips ----------------
	// startStrip puts the first pair of vertices, continueStrip the next pair and the two triangles
	// to the previous pair. Then put the colours, add colours and u,v of all the strip's vertices.

	public void startStrip(float x1, float y1, float x2, float y2)
	{
		prepare(STRIP_VERTICES, STRIP_VERTICES * 3);
		putVertex(x1, y1);
		putVertex(x2, y2);
	}

	public void continueStrip(float x1, float y1, float x2, float y2)
	{
		int next = mCurBuffer.getVertexCount();
		putVertex(x1, y1);
		putVertex(x2, y2);
		mCurBuffer.putIndex(next - 2);
		mCurBuffer.putIndex(next - 1);
		mCurBuffer.putIndex(next);
		mCurBuffer.putIndex(next - 1);
		mCurBuffer.putIndex(next + 1);
		mCurBuffer.putIndex(next);
	}

	// color: r,g,b,a
	public void putColor(float[] color, int count)
	{
		for (int i = 0; i < count; i++)
			mCurBuffer.putVec4(IndexedVertexBuffer.ID_COLORS, color[0], color[1], color[2], color[3]);
	}

	public void putColorWhite(int count)
	{
		putColor(WHITE, count);
	}

	public void putAddColorBlack(int count)
	{
		for (int i = 0; i < count; i++)
			mCurBuffer.putVec4(IndexedVertexBuffer.ID_ADDCOLORS, 0, 0, 0, 0);
	}

	// u,v of each vertex
	public void putTextureArray(float[] texCoords)
	{
		mCurBuffer.putArray(IndexedVertexBuffer.ID_TEXTURES, texCoords);
	}

	// ---------------- text ----------------

	/**
	 * Draws text with the current font (its texture gets bound) and colour.
	 * anchorX: -1 x is the left end, 0 the middle, 1 the right end; anchorY likewise from bottom to top.
	 * rotation: counter-clockwise around (x,y), in radians.
	 */
	public void drawString(float x, float y, float lineHeight, float anchorX, float anchorY, float rotation, String text)
	{
		mTranslator.bindTexture(mFont.getTexture());
		float cos = (float)Math.cos(rotation), sin = (float)Math.sin(rotation);
		float left = -(anchorX + 1) * 0.5f * mFont.stringWidth(lineHeight, text);
		float bottom = -(anchorY + 1) * 0.5f * lineHeight, top = bottom + lineHeight;
		for (int i = 0; i < text.length(); i++)
		{
			int c = mFont.getCharIndex(text.charAt(i));
			float right = left + mFont.mWidths[c] * lineHeight;
			if (c != ' ')
				putQuad(x + left * cos - bottom * sin, y + left * sin + bottom * cos,
						x + right * cos - bottom * sin, y + right * sin + bottom * cos,
						x + left * cos - top * sin, y + left * sin + top * cos,
						x + right * cos - top * sin, y + right * sin + top * cos,
						mFont.mCoords[c].mAppliedCoordinates);
			left = right + mFont.mSpacing * lineHeight;
		}
	}

	// left end at x, vertically centered
	public void drawStringL(float x, float y, float lineHeight, String text)
	{
		drawString(x, y, lineHeight, -1, 0, 0, text);
	}

	public void drawStringC(float x, float y, float lineHeight, String text)
	{
		drawString(x, y, lineHeight, 0, 0, 0, text);
	}

	public void drawStringR(float x, float y, float lineHeight, String text)
	{
		drawString(x, y, lineHeight, 1, 0, 0, text);
	}

	// one line below the other, each anchored like drawString at (x, y - i * lineSpacing)
	public void drawText(float x, float y, float lineHeight, float lineSpacing, float anchorX, float anchorY, String[] lines)
	{
		for (int i = 0; i < lines.length; i++)
			drawString(x, y - i * lineSpacing, lineHeight, anchorX, anchorY, 0, lines[i]);
	}

	public void drawText(float x, float y, float lineHeight, float anchorX, float anchorY, String[] lines)
	{
		drawText(x, y, lineHeight, lineHeight * LINE_SPACING, anchorX, anchorY, lines);
	}
}
