/*
 * Draws a fixed grid of one texture every frame and prints a sprite count and a frame rate to the
 * console, while its input handlers only log what arrives. create builds the camera, batch and
 * texture that render uses and that dispose releases. Typing c quits.
 */
package gdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import model.Debug;

import util.Ticker;

public class GdxTest implements ApplicationListener, InputProcessor {

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Texture texture;
    private float time = 0.0f;
    public static final String TAG = "GDX";

	@Override
	public void create() {      
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
                
        // The viewport is one world unit wide, and its height keeps the screen's aspect ratio: a
        // 1280x720 screen gives 1 by 0.5625.
        camera = new OrthographicCamera(1, h/w);
        batch = new SpriteBatch();
        
        texture = new Texture(Gdx.files.internal("textures/logo.png"));
        // Nearest filtering keeps texels sharp when the small quads scale the image.
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                 
        Gdx.input.setInputProcessor(this);
	}

	@Override
	public void dispose() {
		batch.dispose();
		texture.dispose();
	}

	@Override
	public void render() {    
		Ticker.tickProfile("draw");
		
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        batch.setProjectionMatrix(camera.combined);
        
        time += 0.1f;
        float nx = Debug.nRectsX;
        float ny = nx*9.f/16.f;
        
        // Each quad is 1/nRectsX of the viewport width; with nRectsX = 16 that is 0.0625 units, so
        // 16 quads would span the screen.
        float size =  1.f/nx;
        int n = 0;
        
        int xs = -3, xe = 3;
        int ys = -5, ye = 6;
        
        batch.begin();
        
        // Draws 6 columns (x from -3 to 2) by 11 rows (y from -5 to 5), so 66 quads go into one
        // begin/end pair.
        for (int x = xs; x < xe; x++) {
        	for (int y = ys; y < ye; y++) {
        		batch.draw(texture, x*size, y*size, size, size);
        		n++;
        	}
        }
        
        batch.end();
               
        // The printed count is the batch's largest number of sprites in one batch, not the loop
        // counter.
        n = batch.maxSpritesInBatch;
              
        // The number labelled fps is the reciprocal of what Ticker.tockProfile returns after the
        // tickProfile call at the top of render.
        System.out.println(n + " rects: " + (int)(1.0/Ticker.tockProfile()) + " fps using " + "GdxTest with gdx graphics");        
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		
	}
	
	@Override
	public boolean keyDown(int keycode) {
		Gdx.app.log(TAG, "down:" + keycode);
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		Gdx.app.log(TAG, "up: " + keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		Gdx.app.log(TAG, "typed: " + character);
		
		// Only a lowercase c quits the application.
		if (character == 'c') {
			Gdx.app.exit();
		}
		
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {		
		// A tap opens the on-screen keyboard, and a drag closes it again.
		Gdx.input.setOnscreenKeyboardVisible(true);
		
		Gdx.app.log(TAG, "down");
		
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		
		Gdx.app.log(TAG, "dragged");

		Gdx.input.setOnscreenKeyboardVisible(false);
		
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
