/*
 * Loads PNG images and shader text from internal assets for the shared AbstractGFXLoader.
 * loadImage decodes a PNG through a temporary libGDX texture and copies its pixels into a direct
 * buffer. It can rewrite those pixels as a white alpha mask, and then it hands the buffer to the
 * graphics translator to build the game's own Texture. loadShader returns the whole text of a
 * shader file.
 */
package gdx.fileio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.StreamUtils;

import gdx.graphics.GdxGraphicsTranslator;

import graphics.AbstractGFXLoader;
import graphics.translator.Texture;
import graphics.translator.TextureSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

/**
 * Specialized {@link AbstractGFXLoader} for the GDX platform.
 * 
 */
public class GdxGfxLoader extends AbstractGFXLoader {

    private final static String IMAGE_PATH = "textures/";

    public GdxGfxLoader(GdxGraphicsTranslator gfx) {
        super(gfx);
    }
    
	@Override
	protected Texture loadImage(String path, TextureSettings textureSettings,
			boolean isAlphaMap) {

	    // A path such as "ui/button" resolves to "textures/ui/button.png".
	    String fullPath = IMAGE_PATH + path + ".png";
	    
	    FileHandle handle = Gdx.files.internal(fullPath);
	    
	    com.badlogic.gdx.graphics.Texture gdxTex = new com.badlogic.gdx.graphics.Texture(handle); 
	    gdxTex.getTextureData().prepare();
	    
	    int w = gdxTex.getWidth();
	    int h = gdxTex.getHeight();
	    
	    // The buffer holds four bytes per pixel, which matches an RGBA layout of the pixmap.
	    ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4);	    
	    
	    Pixmap pixmap = gdxTex.getTextureData().consumePixmap();
	    buf.put(pixmap.getPixels());
	    pixmap.dispose();
        
        // Turn the red channel into alpha over white
        if (isAlphaMap) {
            buf.rewind();

            // Each pass reads the pixel's first byte, seeks back to that pixel's start and
            // overwrites all four bytes. That leaves the position on the next pixel's first byte
            // for the next get.
            for (int p = 0; p < w * h; p++) {
                int r = buf.get();
                
                // Bytes are signed, so a red of 0x80 reads as -128 and becomes 128 here.
                if (r < 0) {
                    r += 256;
                }
                
                buf.position(p * 4);

                buf.put((byte)0xFF);
                buf.put((byte)0xFF);
                buf.put((byte)0xFF);
                buf.put((byte)r);
            }
        }
        
        // Rewound so that createTexture reads from the first pixel.
        buf.rewind();

        Texture texture = mGraphics.createTexture(buf, gdxTex.getWidth(),
                gdxTex.getHeight(), textureSettings);
        gdxTex.dispose();
        
        return texture;
	}

	@Override
	protected String loadShader(String resource) {
		String returnValue = "";
		InputStream istream = null;

		try {
			istream = Gdx.files.internal("shaders/" + resource + ".txt").read();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(istream));
			String line = null;

			while ((line = reader.readLine()) != null) {
				// Each line gets its newline back, the last line included.
				returnValue += line + "\n";
			}

		} catch (IOException e) {
			throw new RuntimeException("Error reading resource: '" + resource
					+ "'");
		} finally {
			StreamUtils.closeQuietly(istream);
		}

		return returnValue;
	}


    
}
