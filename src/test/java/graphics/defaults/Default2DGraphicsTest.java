/*
 * Draws with Default2DGraphics through a GdxGraphicsTranslator in a window that the harness opens
 * once for the class. It then reads single pixels back with glReadPixels to see where a textured,
 * tinted rectangle landed. All GL work, setup, drawing and reads, goes through sApp.run or
 * sApp.call, since GL calls need the window's context.
 */
package graphics.defaults;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import gdx.GdxHarness;
import gdx.graphics.GdxGraphicsTranslator;

import graphics.translator.Texture;
import graphics.translator.TextureSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The engine core on the desktop translator, in a real window under Xvfb. */
public class Default2DGraphicsTest {

	private static GdxHarness sApp;
	private static GdxGraphicsTranslator sTranslator;
	private static Default2DGraphics sGraphics;

	@BeforeClass
	public static void open() throws Exception {
		// An empty ApplicationAdapter is enough, because the window only has to supply the GL
		// context.
		sApp = GdxHarness.launch(new ApplicationAdapter() {});
		sApp.run(() -> {
			sTranslator = new GdxGraphicsTranslator();
			sTranslator.init();
			// The surface takes the back buffer's size.
			sTranslator.setSurfaceSize(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
			sGraphics = new Default2DGraphics(sTranslator);
			sGraphics.init();
			sGraphics.activate();
		});
	}

	@AfterClass
	public static void close() throws Exception {
		sApp.exit();
	}

	private static int[] pixel(int x, int y) {
		ByteBuffer px = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder());
		Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, px);
		// Alpha is dropped, and & 0xFF turns each signed byte into 0 to 255.
		return new int[] {px.get(0) & 0xFF, px.get(1) & 0xFF, px.get(2) & 0xFF};
	}

	@Test
	public void texturedColouredRectIsDrawnWhereAsked() throws Exception {
		int[][] seen = sApp.call(() -> {
			ByteBuffer green = ByteBuffer.allocateDirect(2 * 2 * 4);
			for (int i = 0; i < 4; i++)
				green.put((byte)0).put((byte)0xFF).put((byte)0).put((byte)0xFF);
			// rewind moves the position back to 0 after the puts, so the upload reads all 16
			// bytes.
			green.rewind();
			Texture tex = sTranslator.createTexture(green, 2, 2, new TextureSettings());
			sTranslator.clear(0, 0, 0);
			sGraphics.setDefaultProgram();
			sGraphics.switchGameCoordinates(false);
			sGraphics.bindTexture(tex);
			// The tint multiplies the green texels: (0, 255, 0) times (1, 0.5, 1) gives (0, about
			// 128, 0), checked below with a delta of 2 for rounding.
			sGraphics.setColor(1, 0.5f, 1, 1);
			// the right half of the screen, in screen units
			sGraphics.drawRect(0, -1, sGraphics.getScreenRight(), 1);
			// Drawing is flushed before the pixels are read.
			sGraphics.flush();
			int w = sTranslator.mScreenWidth, h = sTranslator.mScreenHeight;
			// Samples the middle row at three quarters of the width, inside the rect, and at one
			// quarter, outside it.
			return new int[][] {pixel(w * 3 / 4, h / 2), pixel(w / 4, h / 2)};
		});
		assertEquals(0, seen[0][0]);
		assertEquals(128, seen[0][1], 2);
		assertEquals(0, seen[0][2]);
		assertArrayEquals("left half stays clear", new int[] {0, 0, 0}, seen[1]);
	}
}
