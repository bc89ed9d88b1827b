/*
 * Holds four float channels, with alpha set to 1 when omitted, and writes them as four RGBA bytes.
 */
package graphics;

import java.nio.ByteBuffer;

/**
 * A colour with float channels in [0,1].
 */
public class FloatColor
{
	/**
	 * These shared constants have public fields, so any change to one is seen everywhere it is
	 * used.
	 */
	public static final FloatColor BLACK = new FloatColor(0, 0, 0);
	public static final FloatColor WHITE = new FloatColor(1, 1, 1);
	public static final FloatColor RED = new FloatColor(1, 0, 0);
	public static final FloatColor GREEN = new FloatColor(0, 1, 0);
	public static final FloatColor YELLOW = new FloatColor(1, 1, 0);
	public static final FloatColor SILVER = new FloatColor(0.75f, 0.75f, 0.75f);

	public float mRed, mGreen, mBlue, mAlpha;

	public FloatColor(float r, float g, float b, float a)
	{
		mRed = r;
		mGreen = g;
		mBlue = b;
		mAlpha = a;
	}

	public FloatColor(float r, float g, float b)
	{
		this(r, g, b, 1);
	}

	private static byte toByte(float value)
	{
		// Clamps to [0,1] before scaling, so 1.2 gives 255 and 0.5 gives 128 (127.5 rounded).
		// Results above 127 become negative bytes but keep the same bit pattern.
		return (byte)Math.round(Math.max(0, Math.min(1, value)) * 255);
	}

	public void writeIntoBufferRGBA(ByteBuffer buffer)
	{
		// Advances the buffer by one byte per channel, so it needs 4 bytes remaining.
		buffer.put(toByte(mRed));
		buffer.put(toByte(mGreen));
		buffer.put(toByte(mBlue));
		buffer.put(toByte(mAlpha));
	}
}
