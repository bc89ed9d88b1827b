/*
 * Reads textures and shader sources from the app's packaged assets. Images come from
 * textures/<name>.png, are decoded to a Bitmap, copied into a direct byte buffer and handed to the
 * graphics object to create a texture. Shaders come from shaders/<name>.txt as text. init must
 * supply the context before either load.
 */
package android.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.AndroidGraphics;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import graphics.AbstractGFXLoader;
import graphics.translator.Texture;
import graphics.translator.TextureSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

public class AndroidGFXLoader extends AbstractGFXLoader
{

	// ++++++++++
	// + public ++
	// ++++++++++
	public static final String SHADER_PATH = new String("shaders") + File.separatorChar;
	public static final String IMAGE_PATH = new String("textures") + File.separatorChar;

	public AndroidGFXLoader(AndroidGraphics gfx)
	{
		super (gfx);
	}
	
	
	// ++++++++++
	// + private ++
	// ++++++++++
	private Context mContext;
	
	public void init(Context ctx)
	{
		mContext = ctx;
	}
	
	@Override
	public Texture loadImage(String path, TextureSettings settings, boolean asAlpha)
	{
		Bitmap bmp = null;
		
		AssetManager assets = mContext.getAssets();
		InputStream in = null;

		try
		{
			in = assets.open(IMAGE_PATH + path + ".png");
			bmp = BitmapFactory.decodeStream(in);
			
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				in.close();
				in = null;
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
		}

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// Sized for 4 bytes per pixel; a 16x8 image needs 512 bytes.
		ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
		bmp.copyPixelsToBuffer(buf);
		
		if (asAlpha)
		{
			// use the red component of each pixel as its alpha and make the color white
			buf.rewind();
			int alpha;
			for (int i = 0; i < width * height; i++)
			{
				// get reads the first byte of the current pixel, then position jumps back to that
				// pixel to rewrite it as white with that byte as alpha, leaving position at the
				// start of the next pixel.
				alpha = buf.get();
				buf.position(i * 4);
				buf.put((byte)0xFF);
				buf.put((byte)0xFF);
				buf.put((byte)0xFF);
				buf.put((byte)alpha);
			}
		}
		// Rewound so the texture upload reads from the first pixel.
		buf.rewind();
		
		return mGraphics.createTexture(buf, width, height, settings);
	}

	@Override
	public String loadShader(String path)
	{
		String ret = "";
		try (final InputStream inputStream = mContext.getAssets().open(SHADER_PATH + path + ".txt"))
		{
			final BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

			String read = null;
			while ((read = in.readLine()) != null)
			{
				// Each line gets a newline back, so the result ends with one even if the file does
				// not.
				ret += read + "\n";
			}

			return ret;
		}
		catch (final IOException e)
		{
			// I/O failures surface as an unchecked exception naming the requested path.
			throw new RuntimeException("Error reading resource: '" + path + "'");
		}
	}
}
