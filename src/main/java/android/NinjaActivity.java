/*
 * Sets up the game's platform services for Android, then hosts a GLES 2 GLSurfaceView whose
 * renderer callbacks all go to one StateManager. onCreate fills the static holders in Config,
 * Factory, NinjaApp and App before anything is drawn. After that, surface creation hands over the
 * graphics, size changes and frames are forwarded, and touches and the back key are queued or
 * passed on as input. Lifecycle pauses and resumes reach both the view and the state manager, and
 * exit() ends the activity.
 */
package android;

import android.app.Activity;
import android.graphics.AndroidFactory;
import android.graphics.AndroidGraphics;
import android.io.AndroidDataStorage;
import android.io.AndroidMapLoader;
import android.io.AndroidMapSaver;
import android.io.AndroidSoundLoader;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.sound.AndroidSoundManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.App;

import graphics.events.PointerEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import model.ExitCallback;

import ninja.game.NinjaApp;
import ninja.game.model.Config;
import ninja.game.model.Factory;
import ninja.game.state.StateManager;

/**
 * Android start: does for Android what GdxNinja.create does for the desktop, on a GLES 2 GLSurfaceView.
 */
public class NinjaActivity extends Activity implements GLSurfaceView.Renderer, ExitCallback
{
	public StateManager mStateManager;
	public GLSurfaceView mView;
	private AndroidGraphics mGraphics;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Config.init();
		Factory.init(new AndroidFactory());
		mGraphics = new AndroidGraphics(this);

		NinjaApp.mapLoader = new AndroidMapLoader(this);
		NinjaApp.mapSaver = new AndroidMapSaver();

		AndroidSoundManager soundManager = new AndroidSoundManager(this);
		App.soundManager = soundManager;
		// The loader needs the manager, and the manager's init needs the loader, so the manager is
		// created first, then the loader, then init.
		App.soundLoader = new AndroidSoundLoader(this, soundManager);
		soundManager.init(App.soundLoader);
		App.gfxLoader = mGraphics.mGFXLoader;
		App.storage = new AndroidDataStorage(this);
		App.exit = this;

		mStateManager = new StateManager();
		mView = new GLSurfaceView(this);
		// GLSurfaceView accepts the client version only before setRenderer, so these two calls
		// cannot be swapped.
		mView.setEGLContextClientVersion(2);
		mView.setRenderer(this);
		setContentView(mView);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		mStateManager.setGraphics(mGraphics);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		mStateManager.surfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		mStateManager.draw();
	}

	// Pointer actions as on the desktop: 0 = down, 2 = drag move, 3 = up
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = PointerEvent.ACTION_POINTERDOWN;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every pointer that is down, so each one is queued as its
				// own drag with its pointer id.
				for (int i = 0; i < event.getPointerCount(); i++)
					mStateManager.mEventQueue.putPointerEvent(0, (int)event.getX(i), (int)event.getY(i), PointerEvent.ACTION_POINTERDRAG, event.getPointerId(i));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				action = PointerEvent.ACTION_POINTERUP;
				break;
			default:
				return false;
		}
		// For down and up events, the action index says which pointer changed; coordinates are
		// truncated to whole pixels.
		int i = event.getActionIndex();
		mStateManager.mEventQueue.putPointerEvent(0, (int)event.getX(i), (int)event.getY(i), action, event.getPointerId(i));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Only the back key is handled here, passed on as key code 313; returning true keeps the
		// activity's default back handling from running.
		mStateManager.keyDown(313);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyUp(keyCode, event);
		mStateManager.keyUp(313);
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mView.onPause();
		mStateManager.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mView.onResume();
		mStateManager.onResume();
	}

	@Override
	public void exit()
	{
		// Reached through App.exit, which onCreate set to this activity.
		finish();
	}
}
