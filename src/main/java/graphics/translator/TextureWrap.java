/*
 * Wrap modes per texture axis; TextureSettings defaults both axes to CLAMP.
 */
package graphics.translator;

public enum TextureWrap
{
	CLAMP, REPEAT, MIRROR
}
