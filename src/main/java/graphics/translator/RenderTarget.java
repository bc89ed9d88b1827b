/*
 * Bundles a target texture with the ids of a frame buffer and a depth buffer.
 */
package graphics.translator;

public class RenderTarget
{
	public Texture mTargetTexture;
	public int mFrameBufferId;
	public int mDepthBufferId;

	public RenderTarget(Texture targetTexture, int frameBufferId, int depthBufferId)
	{
		mTargetTexture = targetTexture;
		mFrameBufferId = frameBufferId;
		mDepthBufferId = depthBufferId;
	}
}
