/*
 * Keeps the sound, gore and particle settings: init loads them from App.storage and pushes them to
 * the state manager and sound manager. Each setter updates its field, persists it and applies it
 * at once. Getters return the cached fields, which stay at Java defaults until init runs.
 */
package ninja.game.fileio;

import app.App;

import ninja.game.state.StateManager;

public class Settings {
	/**
	 * Fixed 4:3 aspect, about 1.333; the float divisor avoids integer division to 1.
	 */
	public final static float GAME_RATIO = 800 / 600.0f;
	
	
	private boolean mSoundEnabled;
	private float mGoreLevel;
	private float mParticleLevel;	

	private StateManager mStateManager;
	
	public Settings(StateManager stateManager) {
		mStateManager = stateManager;
	}
	
	public void init() {
		mSoundEnabled = App.storage.getBoolean("k_sound", true);
		mGoreLevel = App.storage.getFloat("k_gore", 0.5f);
		mParticleLevel = App.storage.getFloat("k_particles", 0.5f);
		
		mStateManager.setGoreLevel(mGoreLevel);
		mStateManager.setParticleLevel(mParticleLevel);
		
		App.soundManager.enableMusic(mSoundEnabled);
		App.soundManager.enableSound(mSoundEnabled);
	}
	
	public boolean getSoundEnabled() {
		return mSoundEnabled;
	}
	
	public float getGoreLevel() {
		return mGoreLevel;
	}
	
	public float getParticleLevel() {
		return mParticleLevel;
	}
	
	public void setParticleLevel(float particleLevel) {
		mParticleLevel = particleLevel;
		App.storage.putFloat("k_particles", particleLevel);
		mStateManager.setParticleLevel(mParticleLevel);
	}
	
	public void setGoreLevel(float goreLevel) {
		mGoreLevel = goreLevel;
		App.storage.putFloat("k_gore", goreLevel);
		mStateManager.setGoreLevel(mGoreLevel);
	}
	
	public void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;
		App.storage.putBoolean("k_sound", enabled);
		App.soundManager.enableMusic(mSoundEnabled);
		App.soundManager.enableSound(mSoundEnabled);
	}
}
