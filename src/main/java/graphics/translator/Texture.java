/*
 * Wraps a GL texture's id, size and settings; update() deletes the GL texture, then uploads new
 * pixels through its translator, which sets the new id.
 */
package graphics.translator;

import java.nio.ByteBuffer;

public class Texture
{
	public GraphicsTranslator mGraphics;
	public int mId;
	public int mWidth, mHeight;
	public TextureSettings mSettings;

	public Texture(GraphicsTranslator graphics, int width, int height, TextureSettings settings)
	{
		mGraphics = graphics;
		mWidth = width;
		mHeight = height;
		mSettings = settings;
	}

	public void setId(int id)
	{
		mId = id;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	// replaces the pixels (width * height * channels bytes)
	public void update(ByteBuffer pixels)
	{
		mGraphics.flush();
		mGraphics.deleteTextures(new int[] {mId});
		// Rewound so that the upload reads from the first byte, even after the caller has just
		// filled the buffer.
		pixels.rewind();
		mGraphics.uploadTexture(this, pixels);
	}
}
