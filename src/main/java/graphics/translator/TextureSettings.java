/*
 * Holds a texture's wrap mode for each axis, its filter and its channel count, starting at CLAMP,
 * LINEAR and 4; each constructor overrides only what it takes.
 */
package graphics.translator;

public class TextureSettings
{
	public TextureWrap mWrapX = TextureWrap.CLAMP;
	public TextureWrap mWrapY = TextureWrap.CLAMP;
	public TextureFilter mFilter = TextureFilter.LINEAR;
	public int mChannels = 4;

	public TextureSettings()
	{
	}

	public TextureSettings(TextureFilter filter)
	{
		mFilter = filter;
	}

	public TextureSettings(TextureWrap wrap, TextureFilter filter)
	{
		this(wrap, wrap, filter);
	}

	public TextureSettings(TextureWrap wrapX, TextureWrap wrapY, TextureFilter filter)
	{
		mWrapX = wrapX;
		mWrapY = wrapY;
		mFilter = filter;
	}
}
