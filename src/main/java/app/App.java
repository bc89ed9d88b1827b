package app;

import graphics.AbstractGFXLoader;

import model.ExitCallback;

import ninja.game.fileio.DataStorage;

import sound.AbstractSoundLoader;
import sound.SoundManager;

/**
 * Platform services that the platform layer sets at start up.
 */
public class App {
	/**
	 * Set once by the platform start (NinjaActivity.onCreate on Android); null before that.
	 */
	public static SoundManager soundManager;
	public static AbstractSoundLoader soundLoader;
	public static AbstractGFXLoader gfxLoader;
	public static DataStorage storage;
	public static ExitCallback exit;
}
