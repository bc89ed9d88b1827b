/*
 * Implements the GraphicsTranslator hooks on the desktop through libGDX's Gdx.gl (GL20): shader
 * programs, textures, framebuffer render targets, depth, cull and blend state, and the draw calls.
 * Vertex data goes from IndexedVertexBuffer's client-side float and short buffers straight into
 * glVertexAttribPointer and glDrawElements, with no GL buffer objects. Each compile and link
 * status is read through one shared static IntBuffer. The constructor makes a GdxGfxLoader bound
 * to this translator, so textures load through this class's initTexture.
 */
package gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import gdx.fileio.GdxGfxLoader;

import graphics.buffers.IndexedVertexBuffer;
import graphics.programs.GLProgram;
import graphics.translator.GraphicsTranslator;
import graphics.translator.RenderTarget;
import graphics.translator.Texture;
import graphics.translator.TextureFilter;
import graphics.translator.TextureSettings;
import graphics.translator.TextureWrap;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import model.TransformationMatrix;

/**
 * Desktop twin of AndroidGraphics on Gdx.gl.
 */
public class GdxGraphicsTranslator extends GraphicsTranslator
{
	/**
	 * One int, reused by every compile and link check; each status is read from index 0 right
	 * after its query.
	 */
	private static IntBuffer mStatus = BufferUtils.newIntBuffer(1);

	// GLSL ES 1.00 sources; desktop GL needs the version line
	private static class GdxGLProgram extends GLProgram
	{
		private int compile(int type, String source)
		{
			int shader = Gdx.gl.glCreateShader(type);
			Gdx.gl.glShaderSource(shader, "#version 100\n" + source);
			Gdx.gl.glCompileShader(shader);
			Gdx.gl.glGetShaderiv(shader, GL20.GL_COMPILE_STATUS, mStatus);
			if (mStatus.get(0) == 0)
				throw new RuntimeException("Shader error: " + Gdx.gl.glGetShaderInfoLog(shader) + "\n" + source);
			return shader;
		}

		@Override
		public void init(String vertexShader, String fragmentShader)
		{
			// The program id is stored first because activate and the location lookups all use
			// mProgramId.
			mProgramId = Gdx.gl.glCreateProgram();
			Gdx.gl.glAttachShader(mProgramId, compile(GL20.GL_VERTEX_SHADER, vertexShader));
			Gdx.gl.glAttachShader(mProgramId, compile(GL20.GL_FRAGMENT_SHADER, fragmentShader));
			Gdx.gl.glLinkProgram(mProgramId);
			Gdx.gl.glGetProgramiv(mProgramId, GL20.GL_LINK_STATUS, mStatus);
			if (mStatus.get(0) == 0)
				throw new RuntimeException("Program link error: " + Gdx.gl.glGetProgramInfoLog(mProgramId));
		}

		@Override
		public void activate()
		{
			Gdx.gl.glUseProgram(mProgramId);
		}

		@Override
		public int getAttributeLocation(String name)
		{
			return Gdx.gl.glGetAttribLocation(mProgramId, name);
		}

		@Override
		public int getUniformLocation(String name)
		{
			return Gdx.gl.glGetUniformLocation(mProgramId, name);
		}

		@Override
		public void setUniformInt(int handle, int value)
		{
			Gdx.gl.glUniform1i(handle, value);
		}

		@Override
		public void setUniformFloat(int handle, float v1, float v2, float v3, float v4)
		{
			Gdx.gl.glUniform4f(handle, v1, v2, v3, v4);
		}

		@Override
		public void setUniformMatrix4f(int handle, float[] matrix)
		{
			// One matrix, not transposed, so the array must already be in GL's column-major order.
			Gdx.gl.glUniformMatrix4fv(handle, 1, false, matrix, 0);
		}
	}

	public GdxGraphicsTranslator()
	{
		mGFXLoader = new GdxGfxLoader(this);
	}

	@Override
	public void derivedInit()
	{
		// use blending
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Standard alpha blending: result = src * srcAlpha + dst * (1 - srcAlpha).
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public GLProgram createProgram()
	{
		return new GdxGLProgram();
	}

	@Override
	public TransformationMatrix createTransformationMatrix()
	{
		return new TransformationMatrix();
	}

	@Override
	public void derivedClear(float r, float g, float b, float a)
	{
		Gdx.gl.glClearColor(r, g, b, a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	private static int toGLWrap(TextureWrap wrap)
	{
		switch (wrap)
		{
			case MIRROR:
				return GL20.GL_MIRRORED_REPEAT;
			case REPEAT:
				return GL20.GL_REPEAT;
			default:
				// Every wrap value other than MIRROR and REPEAT clamps to the edge.
				return GL20.GL_CLAMP_TO_EDGE;
		}
	}

	@Override
	public void initTexture(Texture tex, ByteBuffer pixels, TextureSettings settings)
	{
		int id = Gdx.gl.glGenTexture();
		tex.setId(id);
		// The new texture is bound on unit 0 and stays bound there after this call.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, id);
		// Rows are read unpadded, so an RGB image 5 pixels wide (15 bytes per row) uploads
		// correctly.
		Gdx.gl.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);
		Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_S, toGLWrap(settings.mWrapX));
		Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_WRAP_T, toGLWrap(settings.mWrapY));

		int format;
		// Only 3 or 4 channels are accepted; any other count throws after the texture id has
		// already been set on tex.
		switch (settings.mChannels)
		{
			case 3:
				format = GL20.GL_RGB;
				break;

			case 4:
				format = GL20.GL_RGBA;
				break;

			default:
				throw new RuntimeException(settings.mChannels + " channels not supported.");
		}
		Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, format, tex.getWidth(), tex.getHeight(), 0, format, GL20.GL_UNSIGNED_BYTE, pixels);

		// Every filter other than NEAREST becomes plain LINEAR for both magnification and
		// minification, so no mipmap filter is set here.
		int filter = settings.mFilter == TextureFilter.NEAREST ? GL20.GL_NEAREST : GL20.GL_LINEAR;
		Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, filter);
		Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, filter);
	}

	@Override
	public void switchZBuffer(boolean enabled)
	{
		if (enabled)
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		else
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}

	@Override
	protected void drawDefaultVertices(int first, int count, boolean wireFrame, IndexedVertexBuffer buf)
	{
		if (wireFrame)
		{
			// Indices are ignored here: vertices first, first+1, … are joined in pairs, so count
			// vertices give count / 2 segments.
			Gdx.gl.glDrawArrays(GL20.GL_LINES, first, count);
		}
		else
		{
			// the lwjgl3 backend draws the remaining indices
			buf.mIndexBuffer.limit(count);
			// With the limit set to count, only the first count indices are drawn.
			Gdx.gl.glDrawElements(GL20.GL_TRIANGLES, count, GL20.GL_UNSIGNED_SHORT, buf.mIndexBuffer);
			// The limit goes back to full capacity so later puts past count do not overflow the
			// buffer.
			buf.mIndexBuffer.limit(buf.mIndexBuffer.capacity());
		}
	}

	@Override
	public void derivedSetAttributeBuffer(int attrId, int bufId, IndexedVertexBuffer buf)
	{
		// Component count per vertex comes from the buffer (2 for positions, 4 for colours);
		// stride 0 means tightly packed floats.
		Gdx.gl.glVertexAttribPointer(attrId, buf.mFloatBufferElementSizes[bufId], GL20.GL_FLOAT, false, 0, buf.getFloatBuffer(bufId));
	}

	@Override
	public void enableAttributePointer(int id)
	{
		Gdx.gl.glEnableVertexAttribArray(id);
	}

	@Override
	public void disableAttributePointer(int id)
	{
		Gdx.gl.glDisableVertexAttribArray(id);
	}

	@Override
	protected void setViewPort(int screenWidth, int screenHeight)
	{
		Gdx.gl.glViewport(0, 0, screenWidth, screenHeight);
	}

	@Override
	public void switchCulling(boolean enabled)
	{
		if (enabled)
			Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		else
			Gdx.gl.glDisable(GL20.GL_CULL_FACE);
	}

	@Override
	public void setCullMode(boolean clockWise)
	{
		// true culls front faces, false culls back faces.
		Gdx.gl.glCullFace(clockWise ? GL20.GL_FRONT : GL20.GL_BACK);
	}

	@Override
	public void deleteTextures(int[] texIds)
	{
		for (int id : texIds)
			Gdx.gl.glDeleteTexture(id);
	}

	@Override
	public void derivedSetScreenRenderTarget()
	{
		// Framebuffer 0 is the window's own framebuffer.
		Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);
	}

	@Override
	public RenderTarget derivedCreateRenderTarget(Texture target)
	{
		// The framebuffer is only created here; its attachments are made each time
		// derivedSetTextureRenderTarget selects it.
		int frameBuffer = Gdx.gl.glGenFramebuffer();
		int depthBuffer = Gdx.gl.glGenRenderbuffer();
		Gdx.gl.glBindRenderbuffer(GL20.GL_RENDERBUFFER, depthBuffer);
		// The 16-bit depth buffer matches the target texture's size, e.g. 256 x 128 for a 256 x
		// 128 texture.
		Gdx.gl.glRenderbufferStorage(GL20.GL_RENDERBUFFER, GL20.GL_DEPTH_COMPONENT16, target.getWidth(), target.getHeight());
		return new RenderTarget(target, frameBuffer, depthBuffer);
	}

	@Override
	public void derivedSetTextureRenderTarget(RenderTarget target)
	{
		Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, target.mFrameBufferId);
		// The colour output goes to mip level 0 of the target texture; both attachments are set
		// again on every switch to this target.
		Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D, target.mTargetTexture.mId, 0);
		Gdx.gl.glFramebufferRenderbuffer(GL20.GL_FRAMEBUFFER, GL20.GL_DEPTH_ATTACHMENT, GL20.GL_RENDERBUFFER, target.mDepthBufferId);
	}

	@Override
	public void setDepthFunction(boolean less)
	{
		Gdx.gl.glDepthFunc(less ? GL20.GL_LESS : GL20.GL_GREATER);
	}

	@Override
	public void bindTexture(int texId, int unit)
	{
		// The unit is offset from GL_TEXTURE0, e.g. unit 2 gives GL_TEXTURE2; that unit stays
		// active afterwards.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0 + unit);
		Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, texId);
	}

	@Override
	public void generateMipMap()
	{
		// Acts on whatever texture is bound to TEXTURE_2D on the currently active unit.
		Gdx.gl.glGenerateMipmap(GL20.GL_TEXTURE_2D);
	}
}
