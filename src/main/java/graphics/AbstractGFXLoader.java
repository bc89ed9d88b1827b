package graphics;

import graphics.translator.GraphicsTranslator;
import graphics.translator.Texture;
import graphics.translator.TextureFilter;
import graphics.translator.TextureSettings;
import graphics.translator.TextureWrap;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads textures (cached by name) and shader sources from the platform's assets.
 */
public abstract class AbstractGFXLoader
{
	public GraphicsTranslator mGraphics;
	protected HashMap<String, Texture> mTextures = new HashMap<String, Texture>();
	// cleared textures: loaded again into the same objects, which the game keeps
	private HashSet<String> mCleared = new HashSet<String>();

	public AbstractGFXLoader(GraphicsTranslator graphics)
	{
		mGraphics = graphics;
	}

	// textures/<name>.png; an alpha map keeps the red channel as alpha over white
	protected abstract Texture loadImage(String name, TextureSettings settings, boolean isAlphaMap);

	// shaders/<name>.txt
	protected abstract String loadShader(String name);

	public Texture getImage(String name)
	{
		return getImage(name, new TextureSettings());
	}

	public Texture getImage(String name, TextureFilter filter)
	{
		return getImage(name, new TextureSettings(filter));
	}

	public Texture getImage(String name, TextureSettings settings)
	{
		return getTexture(name, settings, false);
	}

	public Texture getAlphaMap(String name, TextureWrap wrapX, TextureWrap wrapY, TextureFilter filter)
	{
		return getTexture(name, new TextureSettings(wrapX, wrapY, filter), true);
	}

	private Texture getTexture(String name, TextureSettings settings, boolean isAlphaMap)
	{
		Texture texture = mTextures.get(name);
		if (texture == null)
		{
			texture = loadImage(name, settings, isAlphaMap);
			mTextures.put(name, texture);
		}
		else if (mCleared.remove(name))
			texture.setId(loadImage(name, settings, isAlphaMap).mId);
		return texture;
	}

	public String getShader(String name)
	{
		return loadShader(name);
	}

	// the GL context may be gone: the next get loads each texture again
	public void clear()
	{
		mCleared.addAll(mTextures.keySet());
	}
}
