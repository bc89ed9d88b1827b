/*
 * Implements the abstract graphics translator on OpenGL ES 2.0, turning each renderer request
 * (clearing, texture upload, attribute setup, drawing, render-to-texture, depth and cull state)
 * into GLES20 calls on whatever GL context is current on the calling thread. The constructor wires
 * up an asset loader that calls back into this object, so textures it decodes come back through
 * createTexture and then initTexture here. Render targets are made in two steps:
 * derivedCreateRenderTarget allocates a framebuffer and a depth renderbuffer, and
 * derivedSetTextureRenderTarget attaches them each time the target is bound.
 * derivedSetScreenRenderTarget returns drawing to the default framebuffer.
 */
package android.graphics;

import android.content.Context;
import android.io.AndroidGFXLoader;
import android.opengl.GLES20;

import graphics.buffers.IndexedVertexBuffer;
import graphics.programs.GLProgram;
import graphics.translator.GraphicsTranslator;
import graphics.translator.RenderTarget;
import graphics.translator.Texture;
import graphics.translator.TextureSettings;

import java.nio.ByteBuffer;

import model.TransformationMatrix;

public class AndroidGraphics extends GraphicsTranslator
{	
	/**
	 * Context passed on to the loader, which reads assets through it.
	 */
	public Context mContext;

	public AndroidGraphics(Context ctx)
	{
		mContext = ctx;
		// The loader keeps this instance as its graphics target; init must follow before any image
		// or shader load, since those read assets through the context.
		mGFXLoader = new AndroidGFXLoader(this);
		((AndroidGFXLoader)mGFXLoader).init(mContext);
	}
	
	
	
	/**
	 * glGetError returns and resets one pending error flag per call, so this discards at most one
	 * earlier error before a step whose result is checked.
	 */
	public static final void clearError()
	{
		GLES20.glGetError();
	}
	
	/**
	 * Returns true and prints the message with the code in decimal and hex when an error was
	 * pending; like clearError it reads only one flag per call.
	 */
	public static final boolean checkError(String msg)
	{
		int error;
		
		if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
		{
			System.err.println("----!GLES-ERROR!---- " + msg + ": CODE " + error + " / 0x" + Integer.toHexString(error));
			return true;
		}
		return false;
	}
	
	@Override
	public void derivedInit()
	{
		// use blending
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard alpha blending: result = src*a + dst*(1-a), so a fragment with alpha 0.25
		// contributes a quarter of its color over the existing pixel.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);	
	}

	@Override
	public GLProgram createProgram()
	{
		return new AndroidGLProgram();
	}

	@Override
	public TransformationMatrix createTransformationMatrix()
	{
		return new AndroidTransformationMatrix();
	}

	@Override
	public void derivedClear(float r, float g, float b, float a)
	{
		GLES20.glClearColor(r, g, b, a);
		// Depth is cleared together with color so each frame's depth test starts from the cleared
		// depth value.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
	
	@Override
	public void initTexture(Texture tex, ByteBuffer pixels, TextureSettings settings)
	{
		int[] id = new int[1];;
		GLES20.glGenTextures(1, id, 0);
		// The id is stored on the texture before upload, so it is set even if the channel check
		// below throws.
		tex.setId(id[0]);
		// Unit 0 is made active for the upload, so whatever was bound to unit 0 before is
		// replaced.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
		checkError("Bind new texture");
		// Rows are tightly packed: with the default alignment of 4, an RGB texture 5 pixels wide
		// (15 bytes per row) would be read as if each row had 16 bytes.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		
		// S follows mWrapX and T follows mWrapY, each mapped to the matching GL wrap mode.
		switch (settings.mWrapX)
		{
			case MIRROR:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
				break;
				
			case CLAMP:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				break;
				
			case REPEAT:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
				break;
		}
		
		switch (settings.mWrapY)
		{
			case MIRROR:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
				break;
				
			case CLAMP:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
				break;
				
			case REPEAT:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
				break;
		}
		
		int format, internalFormat;
		
		// Only 3 or 4 channels are accepted; ES 2.0 needs format and internal format to be equal,
		// so one value serves both.
		switch (settings.mChannels)
		{
			case 3:
				format = internalFormat = GLES20.GL_RGB;
				break;
				
			case 4:
				format = internalFormat = GLES20.GL_RGBA;
				break;
				
			default:
				throw new RuntimeException(settings.mChannels + " channels not supported.");
		}
		
		// Pixels are read as unsigned bytes, width*height*channels of them, starting at the
		// buffer's current position.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, tex.getWidth(), tex.getHeight(), 0, internalFormat, GLES20.GL_UNSIGNED_BYTE, pixels);
		checkError("TexImage2D");
		
		// Anything other than NEAREST gets LINEAR for both magnification and minification; no
		// mipmap filter is chosen here, even if generateMipMap is called later.
		switch (settings.mFilter)
		{
			case NEAREST:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
				break;
				
			default:
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				break;
		}
		checkError("TexFilter");

	}

	@Override
	public void switchZBuffer(boolean enabled)
	{
		if (enabled)
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		else
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}

	@Override
	protected void drawDefaultVertices(int first, int count, boolean wireFrame, IndexedVertexBuffer buf)
	{
		// Wireframe draws the vertex range directly as line pairs (first with first+1, first+2
		// with first+3, and so on) without the index buffer; the filled path reads indices from
		// the index buffer's start and ignores first.
		if (wireFrame)
		{
			GLES20.glDrawArrays(GLES20.GL_LINES, first, count);
		}
		else
		{
			// Indices are 16-bit, so only vertices 0 to 65535 can be addressed.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, buf.mIndexBuffer);
		}
	}

	@Override
	public void derivedSetAttributeBuffer(int attrId, int bufId, IndexedVertexBuffer buf)
	{
		// The component count per vertex comes from that slot's element size; stride 0 means the
		// floats are tightly packed.
		GLES20.glVertexAttribPointer(attrId, buf.mFloatBufferElementSizes[bufId], GLES20.GL_FLOAT, false, 0, buf.getFloatBuffer(bufId));
	}

	@Override
	public void enableAttributePointer(int id)
	{
		 GLES20.glEnableVertexAttribArray(id);
	}
	
	@Override
	public void disableAttributePointer(int id)
	{
		 GLES20.glDisableVertexAttribArray(id);
	}

	@Override
	protected void setViewPort(int screenWidth, int screenHeight)
	{
		GLES20.glViewport(0, 0, screenWidth, screenHeight);
		
	}

	@Override
	public void switchCulling(boolean enabled) {
		if (enabled) {
			GLES20.glEnable(GLES20.GL_CULL_FACE);
		} else {
			GLES20.glDisable(GLES20.GL_CULL_FACE);
		}
		
	}

	/**
	 * clockWise true culls front faces and false culls back faces; which winding counts as front
	 * is left at the GL setting.
	 */
	@Override
	public void setCullMode(boolean clockWise) {
		if (clockWise) {
			GLES20.glCullFace(GLES20.GL_FRONT);
		} else {
			GLES20.glCullFace(GLES20.GL_BACK);
		}
		
	}

	@Override
	public void deleteTextures(int[] texIds) {
		// Deletes every id in the array.
		GLES20.glDeleteTextures(texIds.length, texIds, 0);
	}

	@Override
	public void derivedSetScreenRenderTarget() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	@Override
	public RenderTarget derivedCreateRenderTarget(Texture target) {
		// Ids come back through the shared temp arrays, so they are copied out at once before
		// another call reuses them.
		GLES20.glGenFramebuffers (1, mTempInt, 0);
		GLES20.glGenRenderbuffers (1, mTempInt2, 0);
		int frameBuffer = mTempInt[0];
		int depthBuffer = mTempInt2[0];
		GLES20.glBindRenderbuffer (GLES20.GL_RENDERBUFFER, depthBuffer);
		// The depth buffer is 16-bit and sized to the target texture; a 512x256 texture gets
		// 512x256 depth values.
		GLES20.glRenderbufferStorage (GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, target.getWidth (), target.getHeight ());
		// Nothing is attached here; attachment happens each time the target is bound.
		return new RenderTarget (target, frameBuffer, depthBuffer);
	}

	@Override
	public void derivedSetTextureRenderTarget(RenderTarget target) {
		// Attaching on every bind keeps the framebuffer pointed at the target texture's current
		// id, level 0, plus its own depth buffer.
		GLES20.glBindFramebuffer (GLES20.GL_FRAMEBUFFER, target.mFrameBufferId);
		GLES20.glFramebufferTexture2D (GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, target.mTargetTexture.mId, 0);
		GLES20.glFramebufferRenderbuffer (GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, target.mDepthBufferId);
	}



	@Override
	public void setDepthFunction(boolean less) {
		// less true keeps fragments nearer than the stored depth; false keeps farther ones.
		if (less) {
			GLES20.glDepthFunc(GLES20.GL_LESS);
		} else {
			GLES20.glDepthFunc(GLES20.GL_GREATER);
		}
	}



	@Override
	public void bindTexture(int texId, int unit) {
		// Texture unit constants are consecutive, so unit 2 selects GL_TEXTURE2.
		GLES20.glActiveTexture (GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, texId);		
	}



	@Override
	public void generateMipMap() {
		// Acts on whichever 2D texture is bound on the active unit, so bindTexture must come
		// first.
		GLES20.glGenerateMipmap (GLES20.GL_TEXTURE_2D);
	}
}
