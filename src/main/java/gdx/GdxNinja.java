/*
 * Connects libGDX to the game. create fills the static service slots of NinjaApp and App with the
 * libGDX file, sound, storage and graphics classes, then builds the StateManager. The lifecycle
 * callbacks render, resize, pause and resume pass straight to that StateManager. Input reaches
 * this class as the registered InputProcessor: keys become fixed game key codes sent to the
 * StateManager, and pointer input is queued on the StateManager's event queue. This class is also
 * the game's exit callback and passes exit requests to libGDX.
 */
package gdx;

import app.App;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import gdx.fileio.GdxDataStorage;
import gdx.fileio.GdxMapLoader;
import gdx.fileio.GdxMapSaver;
import gdx.fileio.GdxSoundLoader;
import gdx.graphics.GdxGraphicsTranslator;
import gdx.sound.GdxSoundManager;

import graphics.events.InputEventQueue;
import graphics.events.PointerEvent;

import model.ExitCallback;

import ninja.game.NinjaApp;
import ninja.game.model.Config;
import ninja.game.model.Factory;
import ninja.game.state.StateManager;

public class GdxNinja implements ApplicationListener, InputProcessor, ExitCallback {

	/**
	 * Assigned in create; every other callback dereferences it, so they all depend on create
	 * having run first.
	 */
	private StateManager mStateManager;
	/**
	 * Taken from mStateManager rather than built here, so pointer events land in the queue that
	 * the StateManager owns.
	 */
	private InputEventQueue mEventQueue;

	@Override
	public void create () {
		Config.init();
		Gdx.input.setInputProcessor(this);
		// Catching the back key lets this listener receive it instead of the platform, so BACK can
		// be forwarded as a game key.
		Gdx.input.setCatchBackKey(true);
		
		// The same translator is handed to the StateManager and supplies App.gfxLoader, so images
		// are loaded through the translator the StateManager is given.
		GdxGraphicsTranslator gt = new GdxGraphicsTranslator();
		
		Factory.init(new PCFactory());

		NinjaApp.mapSaver = new GdxMapSaver();
		NinjaApp.mapLoader = new GdxMapLoader();

		App.soundManager = new GdxSoundManager();
		App.soundLoader = new GdxSoundLoader();
		App.gfxLoader = gt.mGFXLoader;
		App.storage = new GdxDataStorage();
		// Exit requests made through App.exit come back to exit below, which calls Gdx.app.exit.
		App.exit = this;
		
		// Built only after every static service slot above has been filled.
		mStateManager = new StateManager();
		mStateManager.setGraphics(gt);
		mEventQueue = mStateManager.getEventQueue();
	}

	@Override
	public void dispose () {
	}

	@Override
	public void render () {		   
		mStateManager.draw();		
	}

	@Override
	public void resize (int width, int height) {
		mStateManager.surfaceChanged(width, height);
	}

	@Override
	public void pause () {
		mStateManager.onPause();
	}

	@Override
	public void resume () {
		mStateManager.onResume();
	}

	// Translates gdx key codes into the game's own key codes
	@Override
	public boolean keyDown(int keycode) {
		// The left and right ALT keys share one code, as do the two CONTROL keys, and BACK and
		// ESCAPE both send 313, so the game cannot tell the keys in each pair apart.
		switch (keycode) {
		case Keys.BACK:				mStateManager.keyDown(313); break;
		case Keys.DPAD_UP:			mStateManager.keyDown(318); break;
		case Keys.DPAD_DOWN:		mStateManager.keyDown(317); break;
		case Keys.DPAD_LEFT:		mStateManager.keyDown(315); break;
		case Keys.DPAD_RIGHT:		mStateManager.keyDown(316); break;
		case Keys.ALT_LEFT:			mStateManager.keyDown(322); break;
		case Keys.ALT_RIGHT:		mStateManager.keyDown(322); break;
		case Keys.TAB:				mStateManager.keyDown(319); break;
		case Keys.ENTER:			mStateManager.keyDown(320); break;
		case Keys.DEL:				mStateManager.keyDown(321); break;
		case Keys.CONTROL_LEFT:		mStateManager.keyDown(314); break;
		case Keys.CONTROL_RIGHT:	mStateManager.keyDown(314); break;
		case Keys.ESCAPE:			mStateManager.keyDown(313); break;
		case Keys.F1: 				mStateManager.keyDown(301); break;
		case Keys.F2: 				mStateManager.keyDown(302); break;
		case Keys.F3: 				mStateManager.keyDown(303); break;
		case Keys.F4: 				mStateManager.keyDown(304); break;
		case Keys.F5: 				mStateManager.keyDown(305); break;
		case Keys.F6: 				mStateManager.keyDown(306); break;
		case Keys.F7: 				mStateManager.keyDown(307); break;
		case Keys.F8: 				mStateManager.keyDown(308); break;
		case Keys.F9: 				mStateManager.keyDown(309); break;
		case Keys.F10: 				mStateManager.keyDown(310); break;
		case Keys.F11: 				mStateManager.keyDown(311); break;
		case Keys.F12: 				mStateManager.keyDown(312); break;
		}
		
		// Returns true even for keys not in the table, so those keys are consumed without reaching
		// the game.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// This table has to match the keyDown table; a key mapped differently here would leave its
		// game key held down.
		switch (keycode) {
		case Keys.BACK:				mStateManager.keyUp(313); break;
		case Keys.DPAD_UP:			mStateManager.keyUp(318); break;
		case Keys.DPAD_DOWN:		mStateManager.keyUp(317); break;
		case Keys.DPAD_LEFT:		mStateManager.keyUp(315); break;
		case Keys.DPAD_RIGHT:		mStateManager.keyUp(316); break;
		case Keys.ALT_LEFT:			mStateManager.keyUp(322); break;
		case Keys.ALT_RIGHT:		mStateManager.keyUp(322); break;
		case Keys.TAB:				mStateManager.keyUp(319); break;
		case Keys.ENTER:			mStateManager.keyUp(320); break;
		case Keys.DEL:				mStateManager.keyUp(321); break;
		case Keys.CONTROL_LEFT:		mStateManager.keyUp(314); break;
		case Keys.CONTROL_RIGHT:	mStateManager.keyUp(314); break;
		case Keys.ESCAPE:			mStateManager.keyUp(313); break;
		case Keys.F1: 				mStateManager.keyUp(301); break;
		case Keys.F2: 				mStateManager.keyUp(302); break;
		case Keys.F3: 				mStateManager.keyUp(303); break;
		case Keys.F4: 				mStateManager.keyUp(304); break;
		case Keys.F5: 				mStateManager.keyUp(305); break;
		case Keys.F6: 				mStateManager.keyUp(306); break;
		case Keys.F7: 				mStateManager.keyUp(307); break;
		case Keys.F8: 				mStateManager.keyUp(308); break;
		case Keys.F9: 				mStateManager.keyUp(309); break;
		case Keys.F10: 				mStateManager.keyUp(310); break;
		case Keys.F11: 				mStateManager.keyUp(311); break;
		case Keys.F12: 				mStateManager.keyUp(312); break;
		}	

		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		// The character is passed unchanged as a key code, with press and release sent back to
		// back, so each typed character arrives as one complete keystroke.
		mStateManager.keyDown(character);
		mStateManager.keyUp(character);
		return false;
	}

	// Pointer actions: 0 = down, 1 = hover move, 2 = drag move, 3 = up
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The right button is sent as button 2 and every other button number passes through
		// unchanged; the pointer index keeps separate fingers apart.
		mEventQueue.putPointerEvent(button == Buttons.RIGHT ? 2 : button, screenX, screenY, PointerEvent.ACTION_POINTERDOWN, pointer);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		mEventQueue.putPointerEvent(button == Buttons.RIGHT ? 2 : button, screenX, screenY, PointerEvent.ACTION_POINTERUP, pointer);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drags carry no button number, so 0 is sent whichever button is held.
		mEventQueue.putPointerEvent(0, screenX, screenY, PointerEvent.ACTION_POINTERDRAG, pointer);
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		mEventQueue.putPointerEvent(0, screenX, screenY, PointerEvent.ACTION_POINTERMOVE, 0);
		return true;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// Scroll input is ignored and left for other processors.
		return false;
	}

	@Override
	public void exit() {
		Gdx.app.exit();
	}

}
