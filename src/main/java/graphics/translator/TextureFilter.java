/*
 * Three filter choices for a texture; TextureSettings defaults to LINEAR.
 */
package graphics.translator;

public enum TextureFilter
{
	NEAREST, LINEAR, LINEAR_MIP_LINEAR
}
