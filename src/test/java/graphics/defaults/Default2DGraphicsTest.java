package graphics.defaults;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import gdx.GdxHarness;
import gdx.graphics.GdxGraphicsTranslator;

import graphics.events.EventReceiver;
import graphics.events.InputEventQueue;
import graphics.translator.Texture;
import graphics.translator.TextureSettings;

import java.lang.reflect.Proxy;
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
		sApp = GdxHarness.launch(new ApplicationAdapter() {});
		sApp.run(() -> {
			sTranslator = new GdxGraphicsTranslator();
			sTranslator.init();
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
		return new int[] {px.get(0) & 0xFF, px.get(1) & 0xFF, px.get(2) & 0xFF};
	}

	@Test
	public void texturedColouredRectIsDrawnWhereAsked() throws Exception {
		int[][] seen = sApp.call(() -> {
			ByteBuffer green = ByteBuffer.allocateDirect(2 * 2 * 4);
			for (int i = 0; i < 4; i++)
				green.put((byte)0).put((byte)0xFF).put((byte)0).put((byte)0xFF);
			green.rewind();
			Texture tex = sTranslator.createTexture(green, 2, 2, new TextureSettings());
			sTranslator.clear(0, 0, 0);
			sGraphics.setDefaultProgram();
			sGraphics.switchGameCoordinates(false);
			sGraphics.bindTexture(tex);
			sGraphics.setColor(1, 0.5f, 1, 1);
			// the right half of the screen, in screen units
			sGraphics.drawRect(0, -1, sGraphics.getScreenRight(), 1);
			sGraphics.flush();
			int w = sTranslator.mScreenWidth, h = sTranslator.mScreenHeight;
			return new int[][] {pixel(w * 3 / 4, h / 2), pixel(w / 4, h / 2)};
		});
		assertEquals(0, seen[0][0]);
		assertEquals(128, seen[0][1], 2);
		assertEquals(0, seen[0][2]);
		assertArrayEquals("left half stays clear", new int[] {0, 0, 0}, seen[1]);
	}

	@Test
	public void queuedPointerReachesReceiverNormalisedAndMapsToGame() throws Exception {
		float[] got = new float[2];
		EventReceiver receiver = (EventReceiver)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {EventReceiver.class}, (proxy, method, args) -> {
					if (method.getName().equals("pointerDown")) {
						got[0] = (Float)args[0];
						got[1] = (Float)args[1];
					}
					return null;
				});
		InputEventQueue queue = new InputEventQueue(4);
		queue.setGraphics(sTranslator);
		int w = sTranslator.mScreenWidth, h = sTranslator.mScreenHeight;
		queue.putPointerEvent(0, w * 3 / 4, h / 4, 0, 0);
		queue.handleEvents(receiver);
		assertEquals(0.5f, got[0], 0.01f);
		assertEquals(0.5f, got[1], 0.01f);

		float[] game = sApp.call(() -> {
			sGraphics.setCamera(10, 4, 2);
			return new float[] {sGraphics.normToGameX(got[0]), sGraphics.normToGameY(got[1])};
		});
		assertEquals(10 + 0.5f * sGraphics.getScreenRight() * 2, game[0], 0.01f);
		assertEquals(4 + 0.5f * sGraphics.getScreenTop() * 2, game[1], 0.01f);
	}

	// with Config at state 1 the main menu draws the first text of the program, before anyone set a font
	@Test
	public void textIsDrawnBeforeAFontIsSet() throws Exception {
		sApp.run(() -> {
			Default2DGraphics fresh = new Default2DGraphics(sTranslator);
			fresh.init();
			fresh.loadMinimumResources();
			fresh.drawStringC(0, 0, 0.1f, "Exit");
		});
	}
}
