/*
 * Runs one playable level on top of World: it steps the camera, particles and physics, draws the
 * scene and menus, and turns touches and keys into player moves, menu actions and bullet time.
 * step and drawObjects both lock on mPhysics, so a frame is never drawn while physics is halfway
 * through a step. startGame, restart and nextLevel pick a chapter and level, reload the map and
 * reset the player, the bullet-time meter and the LevelStats. Physics calls back into
 * enteredFinish, death, enemyKilled and collectedCoin, and these update the stats and open the win
 * or death menu.
 */
package ninja.game.state;

import app.App;

import graphics.particles.EffectParticle;
import graphics.tail.Tail;
import graphics.translator.TextureCoordinates;

import model.Debug;

import ninja.game.entities.Entity;
import ninja.game.entities.miscellaneous.Coin;
import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.ninja.Player;
import ninja.game.entities.ninja.PreviewPlayer;
import ninja.game.fileio.LevelStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardSounds;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.model.VFX;
import ninja.game.view.menus.dialogs.Dialog;
import ninja.game.view.menus.dialogs.DialogListener;
import ninja.game.view.menus.ingamemenu.GameMenu;
import ninja.game.view.menus.ingamemenu.SideMenu;

public class Game extends World implements DialogListener {

	private static final float PREVIEW_TIME_FACTOR = 1.0f;
	/**
	 * Number of preview steps run per drag frame; each step advances the preview by 1/120 of game
	 * time.
	 */
	private static final float PREVIEW_STEPS_PER_SECOND_GAMETIME = STEPS_PER_SECOND_GAMETIME * PREVIEW_TIME_FACTOR;
	private static final float BULLET_TIME_SPEED = 0.25f;
	private static final float MAX_BULLET_TIME = 10;
	private static final float BULLET_TIME_RECHARGE_DELAY = 1;
	private static final float BULLET_TIME_MIN_CHARGE_BEFORE_REENABLE = 1;

	private static final float CURSOR_OFFSET = 0.0f;
	/**
	 * Smoothed value between 0 and 1 that moves toward 1 in bullet time and toward 0 otherwise; it
	 * sets how dark the scene is drawn.
	 */
	private float mBulletTimeFuzzy = 0;
	public Player mPlayer;
	private PreviewPlayer previewPlayer;
	private Tail previewTail;
	private float tailTime;
	private boolean mapFinished;
	private LevelStats mLevelStats;
	/**
	 * Bullet-time meter: 0 means unused, 1 means used up. It rises while slowed and falls while
	 * recharging.
	 */
	private float bulletTimeProgress;
	private boolean bulletTimePossible;
	/**
	 * Game time in nanoseconds of the last step spent in bullet time; the recharge delay is
	 * counted from here.
	 */
	private long bulletTimeLastUsage;
	/**
	 * True while a bullet-time input is held; recharge is held back until it is released.
	 */
	private boolean controlPressed = false;
	private SideMenu mSideMenu;
	private int mLvl;
	private int mCh;
	private GameMenu mGameMenu;
	/**
	 * Cleared once an info box opens and set again on the next pointer down, so one press opens at
	 * most one box.
	 */
	private boolean mCanOpenInfoAgain = true;
	private static final int COLLECT_SPARKS = 7;
	private static final float COLLECT_SPARKS_ANGLE_OFFSET = 0;
	/**
	 * Even spread of the sparks: 2π/7, about 0.898 radians between neighbours.
	 */
	private static final float COLLECT_SPARKS_DIFFANGLE = PI*2/COLLECT_SPARKS;

	public Game(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void init() {
		super.init();
		previewPlayer = new PreviewPlayer(this);
		previewTail = new Tail(mGraphics2D, 150, 0.3f, 0.3f, 1, 1, Debug.subPreviews);
		previewTail.createNodeEveryNthStep(2);
		previewTail.setWidth(0.2f);
		previewTail.setInverted(true);
		previewTail.mMinDist = -1;
		tailTime = 0;
		mPlayer = new Player(this, 1f);
		mPlayer.startAnimationPlayer();
		mSideMenu = new SideMenu(mGraphics2D);
		mSideMenu.init();
		mSideMenu.updateButtons();
		mGameMenu = new GameMenu(mGraphics2D, this);
		mGameMenu.init();
		// Loads stats for the debug default chapter and level (stored 1-based, so 1 is subtracted)
		// so that step and drawObjects have a LevelStats before any startGame call.
		mLevelStats = mStateManager.getGameStats().getLevelStats(Debug.defaultChapter - 1, Debug.defaultLevel - 1);
		if (!Debug.useMainMenu) {
			startGame(Debug.defaultChapter - 1, Debug.defaultLevel - 1);
		}
		mCamera.setZoom(10);
		mCursorOffset = CURSOR_OFFSET;
	}

	@Override
	public void loadMap(int ch, int lvl) {
		super.loadMap(ch, lvl);
		// Puts the player back on the new map's start point and registers it with physics, which
		// expects a player for the loaded map.
		mPlayer.reset(mMap.getStart().x, mMap.getStart().y, false);
		mPhysics.setPlayer(mPlayer);
		mapFinished = false;
	}

	@Override
	public void step(long curGameTime, float deltaGameTime) {
		// step can run before init has created the player; nothing is done until then.
		if (mPlayer == null)
			return;
		float bFuzz = isBulletTime() ? 1 : 0;
		// Exponential easing at 17% per step; entering bullet time from 0 gives 0.17, then 0.311.
		mBulletTimeFuzzy += (bFuzz - mBulletTimeFuzzy) * 0.17f;
		
		mCamera.setPos(mPlayer.getWorldOrigMidX(), mPlayer.getWorldOrigMidY());
		mCamera.update();
		effectParticles.step();
		fluidParticles.step();
		directedParticles.step();

		//bullet time managment
		synchronized (mPhysics) {
			if (isBulletTime()) {
				// Worked example: at speed 0.25 each unit of deltaGameTime adds 1/2.5, so the
				// meter fills from 0 to 1 in 2.5 units. Going over 1 forces bullet time off and
				// blocks it until recharged, unless godMode is on.
				bulletTimeProgress += deltaGameTime / (speed * MAX_BULLET_TIME);
				if (bulletTimeProgress > 1) {
					bulletTimeProgress = 1;
					if (!Debug.godMode) {
						bulletTime(false);
						bulletTimePossible = false;
					}
				}
				bulletTimeLastUsage = curGameTime;
				mSideMenu.setBulletTimeTimer(bulletTimeProgress, false);
			} else if (curGameTime - bulletTimeLastUsage > (BULLET_TIME_RECHARGE_DELAY) * 1000000000 && !controlPressed) {
				bulletTimeProgress -= deltaGameTime / (MAX_BULLET_TIME);
				if (bulletTimeProgress < 0) {
					bulletTimeProgress = 0;
					mSideMenu.setBulletTimeTimer(bulletTimeProgress, false);
				} else {
					mSideMenu.setBulletTimeTimer(bulletTimeProgress, true);
				}
				// With the threshold at 1, bullet time is allowed again as soon as the meter drops
				// below full.
				if (bulletTimeProgress < BULLET_TIME_MIN_CHARGE_BEFORE_REENABLE) {
					bulletTimePossible = true;
				}
			} else {
				mSideMenu.setBulletTimeTimer(bulletTimeProgress, false);
			}

			// Proper physics
			mPhysics.setUpdateGameLogic(!mGameMenu.clickable());
			mPhysics.step(curGameTime, deltaGameTime);
		}
		// The level clock runs only when no menu is clickable and the player is alive.
		if (!mGameMenu.clickable() && mPlayer.isAlive()) {
			mLevelStats.eventIncreaseTime(deltaGameTime);
		}
		mSideMenu.setTime(mLevelStats.getCurTimeString(true));
	}

	@Override
	public void drawObjects() {
		VFX.update(getCurGameTime());
		synchronized (mPhysics) {
			// Full bullet time dims the scene to 0.6 brightness.
			float brightness = 1-(mBulletTimeFuzzy*0.4f);
			// Background
			mGraphics2D.switchZBuffer(false);
			// When the player is dead the green and blue channels are cut to a quarter, which
			// tints the scene red.
			float redFac = mPlayer.isAlive()?1f:0.25f;
			mGraphics.clear(0.2f*brightness, 0.2f*brightness*redFac, 0.2f*brightness*redFac);
			if (mGameMenu.opened()) {
				mGameMenu.useAmbientColor(redFac);
			} else {
				mGraphics2D.setAmbientColor(brightness, brightness*redFac, (1-(1-brightness)*0.86f)*redFac);
			}
			if (Debug.drawBackground) { // draw background
				mGraphics2D.switchGameCoordinates(false);
				mGraphics2D.setShaderProgram(Programs.ONLY_TEXTURE);
				mGraphics.bindTexture(StandardTextures.DAY_BG);
				float size = mGraphics2D.getScreenLeft();
				float offset = 0;
				mGraphics2D.switchGameCoordinates(false);
				float bgBrightness = 1 - (mBulletTimeFuzzy*0.9f);
				mGraphics2D.setColor(bgBrightness, bgBrightness*redFac, (1 - (mBulletTimeFuzzy*0.7f))*redFac);
				mGraphics2D.drawRect(size, size - offset, -size, -size - offset);
			}
			// Drawing game
			mGraphics2D.switchGameCoordinates(true);
			boolean menuShown = mGameMenu.showsStartScreen() || mGameMenu.opened();
			// The map's own draw runs mapDrawCount - 1 times before the entities, and the
			// foreground loop further down runs mapDrawCount times.
			if (Debug.drawMap)
				for (int i = 0; i < Debug.mapDrawCount - 1; i++) {
					mMap.draw(mGraphics2D, !menuShown);
				}
			if (Debug.drawMap) {
				mMap.drawBatchedBackground(mGraphics2D);
			}
			mEntitiesDrawer.draw();
			if (Debug.drawMap) {
				mMap.drawBatchedMidground(mGraphics2D, !menuShown);
			}
			if (!mGameMenu.opened() && mPlayer.isAlive())
				mGraphics2D.setAmbientColor(1, 1, 1);
			// The trail is drawn fainter when the preview found the target unreachable.
			float tailAlpha = previewPlayer.reachable ? 0.8f : 0.3f;

			if (mDragging) {
				// Once the player has dodged, no new preview is built, but the old trail still
				// fades out below.
				if (!mPlayer.mAlreadyDodged) {
					mGraphics2D.setDefaultProgram();
					// draw preview
					previewPlayer.resetByPreface(mPlayer);
					previewPlayer.setTarget(unprojCursX, unprojCursY);
					mGraphics.bindTexture(StandardTextures.TAIL_SQRT);
					previewTail.clear();
					long curPreviewTime = curGameTime;
					// Simulates a copy of the player toward the cursor and records its positions
					// as the trail. The loop stops early once the copy stops moving under control,
					// and each step advances the preview clock by
					// 1e9/PREVIEW_STEPS_PER_SECOND_GAMETIME ns.
					for (int i = 0; i < PREVIEW_STEPS_PER_SECOND_GAMETIME; i++) {
						float lastX = previewPlayer.getWorldMidX();
						float lastY = previewPlayer.getWorldMidY();
						if (previewPlayer.mMovementInterrupted && Debug.subPreviews) {
							previewTail.incCountPos();
						}
						previewTail.refreshFront(lastX, lastY);
						previewPlayer.step(curPreviewTime, 1 / 120f);
						if (!previewPlayer.mControlledMoving) {
							break;
						}
						curPreviewTime += (long) (1000000000 / PREVIEW_STEPS_PER_SECOND_GAMETIME);
					}
					// A red trail warns that the previewed move ends in death; otherwise the trail
					// is blue.
					if (previewPlayer.mDieing) {
						previewTail.setColor(1.0f, 0.4f, 0.4f, tailAlpha);
					} else {
						previewTail.setColor(0.6f, 0.6f, 1.0f, tailAlpha);
					}
					// Eases toward 1, closing half the gap each dragging frame.
					tailTime += (1.0f - tailTime) * 0.5f;
				}
			}
			if (tailTime > 0.1f) {
				previewTail.setAlpha(tailTime * tailAlpha);
				mGraphics.bindTexture(StandardTextures.TAIL_SQRT); // actual
				// draw
				previewTail.drawWholeTail();
				// After the drag ends, tailTime decays by 12% per frame: from 1 it takes about 18
				// frames to reach 0.1, when drawing stops.
				tailTime *= 0.88f;
			}

			effectParticles.draw();
			mPhysics.drawEntities(mGraphics2D, true);
			fluidParticles.draw();
			directedParticles.draw();
			// A dying player is drawn at full white ambient so it stands out from the darkened
			// scene, and the scene ambient is restored afterwards.
			if (mPlayer.mDieing) {
				mGraphics2D.setAmbientColor(1, 1, 1);
				mPlayer.draw();
				mGraphics2D.setAmbientColor(brightness, brightness*redFac, (1-(1-brightness)*0.86f)*redFac);
			} else {
				mPlayer.draw();
			}
			if (Debug.drawMap)
				for (int i = 0; i < Debug.mapDrawCount; i++) {
					if (Debug.batchedMap) {
						mMap.drawBatchedAuxFG(mGraphics2D);
					} else {
						mMap.drawAuxFGObjects(mGraphics2D, false);
					}
				}
			mGraphics2D.setFont(StandardTextures.getDefaultFont());
			mLevelStats.draw(mGraphics2D);

			// drawCollisionSpheres
			if (Debug.drawCollisions) {
				for (Entity e : mPhysics.mEntities) {
					if (e.mExists) {
						e.drawCollision(mGraphics2D);
					}
				}
				mPlayer.drawCollision(mGraphics2D);
			}

			// Draw Menu
			mGraphics2D.setDefaultProgram();
			mGraphics2D.switchGameCoordinates(false);
			if (Debug.drawSideMenu) {
				mSideMenu.drawImages();
				mSideMenu.drawText();
			}
			if (mGameMenu.opened()) {
				mGraphics2D.setAmbientColor(1, 1, 1);
			} 
			mGameMenu.draw();
		}
	}

	public void startGame(int chapter, int level) {
		this.mCh = chapter;
		this.mLvl = level;
		// Clears side-menu input state before restart reloads the level.
		mSideMenu.cleanup();
		restart();
	}

	public boolean isBulletTime() {
		if (speed < 1.0f)
			return true;
		return false;
	}

	public void scoll(float x, float y) {
		mCamera.scroll(x, y);
	}

	public void backPressed() {
		// Back is ignored during bullet time. Otherwise it releases the bullet-time buttons and
		// gives the game menu the first chance to handle it.
		if (isBulletTime())
			return;
		mSideMenu.releaseBulletTime(false, false);
		if (mGameMenu.backPressed()) {
			return;
		}
		mDragging = false;
		if (Debug.useGameMenu) {
			if (!mGameMenu.clickable())
				mGameMenu.openPause(false);
		} else {
			mStateManager.exit();
		}
	}

	// button overrides (ui - > screen pos)
	@Override
	public void pointerDown(float x, float y, int pId) {
		// Any new press lets openInfoBox show another dialog.
		mCanOpenInfoAgain = true;
		if (mGameMenu.pointerDown(x, y, 0)) {
			return;
		}
		if (mapFinished)
			return;
		// Side-menu buttons 0 and 1 start bullet time and record which pointer holds them. Buttons
		// 2 and 3 act on pointer up, and any other press goes to World's drag handling if the
		// player is alive.
		int button = mSideMenu.pointerDown(x, y, pId);
		switch (button) {
		case 0:
			bulletTime(true);
			mSideMenu.setBTButtonID(true, pId);
			break;
		case 1:
			bulletTime(true);
			mSideMenu.setBTButtonID(false, pId);
			break;
		case 2:
			break;
		case 3:
			break;
		default:
			if (mPlayer.isAlive()) {
				super.pointerDown(x, y, pId);
			}
		}
	}

	@Override
	public void pointerDragged(float x, float y, int pId) {
		if (mGameMenu.pointerDragged(x, y, 0)) {
			return;
		}
		// Moves of a finger holding bullet time must not steer the player.
		if (mSideMenu.isBulletTimePointer(pId)) {
			return;
		}
		if (mPlayer.isAlive()) {
			super.pointerDragged(x, y, pId);
		}
	}

	@Override
	public void pointerUp(float x, float y, int pId) {
		if (mGameMenu.pointerUp(x, y, 0)) {
			return;
		}
		
		int button = mSideMenu.pointerUp(x, y, pId);
		switch(button){
		case 0:
			// Bullet time ends only when neither bullet-time button is still held, so letting go
			// of one keeps it on while the other is pressed.
			if (!mSideMenu.btButtonPressed()) {
				mSideMenu.setBTButtonID(true, pId);
				mSideMenu.releaseBulletTime(true, false);
				bulletTime(false);
			}
			break;
		case 1:
			if (!mSideMenu.btButtonPressed()) {
				mSideMenu.setBTButtonID(false, pId);
				mSideMenu.releaseBulletTime(false, true);
				bulletTime(false);
			}
			break;
		case 2:
			backPressed();
			break;
		case 3:
			mPlayer.setSword(!mPlayer.hasSword());
			break;
		default:
			// Lifting a bullet-time finger outside its button still releases it. Only other
			// pointers end the drag and aim the player at the unprojected cursor.
			if (mSideMenu.isBulletTimePointer(pId)) {
				mSideMenu.releaseBulletTime(pId);
				if(!mSideMenu.btButtonPressed()){
					if(isBulletTime()){
						mSideMenu.releaseBulletTime(false, false);
						bulletTime(false);
					}
				}
				break;
			}
			if (mPlayer.isAlive()) {
				super.pointerUp(x, y, pId);
				mPlayer.setTarget(unprojCursX, unprojCursY);
			}
		}
	}

	@Override
	public void zoom(float factor) {
	}

	public void bulletTime(boolean enable) {
		// Remembers whether input is held even when enabling fails, which pauses recharge.
		controlPressed = enable;
		// When bullet time isn't possible, an enable request falls to the else branch and turns it
		// off. The start sound plays only on the change into slow speed.
		if (enable && (bulletTimePossible || Debug.godMode)) {
			mLevelStats.eventUseBulletTime();
			if(!isBulletTime())App.soundManager.play(StandardSounds.BULLET_TIME_START);
			setSpeed(BULLET_TIME_SPEED);
			App.soundManager.playLoop(StandardSounds.BULLET_TIME);
		} else {
			if(isBulletTime())App.soundManager.play(StandardSounds.BULLET_TIME_END);
			setSpeed();
			App.soundManager.stopLoop(StandardSounds.BULLET_TIME);
		}
	}

	public void enteredFinish(Ninja ninja) {
		// Only the first arrival of the player counts per map; other ninjas are ignored.
		if (mapFinished)
			return;
		if (ninja == mPlayer) {
			mapFinished = true;
			App.soundManager.play(StandardSounds.LEVEL_FINISH);
			mSideMenu.cleanup();
			bulletTime(false);
			mDragging = false;
			mLevelStats.eventLevelFinished();
			mStateManager.getGameStats().levelFinished(mCh, mLvl, mLevelStats);
			if (Debug.useGameMenu) {
				mGameMenu.openWin(mCh, mLvl, mLevelStats);
			} else {
				nextLevel();
			}
		}
	}

	public void enteredCheckpoint(Ninja ninja) {

	}

	@Override
	public void keyDown(int code) {
		switch (code) {
		// Key codes toggle the sword, go back (if allowed), start bullet time, or toggle collision
		// drawing and double jump. Bullet time is released again in keyUp, so it lasts as long as
		// the key is held.
		case 115:
			mPlayer.setSword(!mPlayer.hasSword());
			break;
		case 313:
			if (!Debug.allowBackButton)
				break;
			backPressed();
			break;
		case 314:
			bulletTime(true);
			break;
		case 99:
			Debug.drawCollisions = !Debug.drawCollisions;
			// Prints the cursor's world cell as floored coordinates.
			System.out.printf("[%d,%d]\n", (int) Math.floor(unprojCursX), (int) Math.floor(unprojCursY));
			break;
		case 106:
			Debug.allowDoubleJump = !Debug.allowDoubleJump;
			break;
		}
	}
	
	@Override
	public void keyUp(int code) {
		switch(code){
		case 314:
			bulletTime(false);
			break;
		}
	}

	public void respawn() {
		mPlayer.respawn();
		// Respawning refills bullet time and clears the recharge delay.
		bulletTimeProgress = 0;
		bulletTimePossible = true;
		bulletTimeLastUsage = 0;
		resume();
	}

	public void restart() {
		loadMap(mCh, mLvl);
		// Chooses per chapter and 0-based level whether the player starts in the START pose or the
		// DOOR_START pose.
		if (mCh == 0) {
			mMap.mHideStartPose = (mLvl == 5 || mLvl == 8);
		}
		if (mCh == 1) {
			mMap.mHideStartPose = (mLvl == 4 || mLvl == 5 || mLvl == 6 || mLvl == 7);
		}
		if (mCh == 2) {
			mMap.mHideStartPose = (mLvl == 2 || mLvl == 4 || mLvl == 7);
		}
		mMap.resetCheckPoints();
		if (mMap.mHideStartPose) {
			mPlayer.mAnimationPlayer.setAnimation(NinjaAnimationSystem.START);
		} else {
			mPlayer.mAnimationPlayer.setAnimation(NinjaAnimationSystem.DOOR_START);
		}
		mPlayer.setLookDirection(1);
		mPlayer.respawn();
		mSideMenu.updateButtons();
		// Gore and particle levels are read from settings again on each restart.
		setGoreLevel(mStateManager.getSettings().getGoreLevel());
		setParticleLevel(mStateManager.getSettings().getParticleLevel());
		bulletTimeProgress = 0;
		bulletTimePossible = true;
		bulletTimeLastUsage = 0;
		// start must run after the map is loaded, because it reads goals, spawn points and coin
		// count from mMap.
		start();
		mSideMenu.setTime(mLevelStats.getCurTimeString(true));
		if (Debug.useGameMenu) {
			App.soundManager.play(StandardSounds.LEVEL_START);
			mGameMenu.openStart();
		}
		resume();
	}

	public void nextLevel() {
		// Each chapter has 9 levels (0 to 8) and there are 3 chapters. For example, chapter 0
		// level 8 moves to chapter 1 level 0, and moving past chapter 2 level 8 replays that
		// level.
		mLvl++;
		if (mLvl < 9)
			restart();
		else {
			mCh++;
			if (mCh < 3) {
				mLvl = 0;
				restart();
			} else {
				mCh = 2;
				mLvl = 8;
				restart();
			}
		}
	}

	public void death() {
		mSideMenu.cleanup();
		bulletTime(false);
		mDragging = false;
		mLevelStats.eventPlayerDied();
		// Without the game menu the player respawns at once; with it, the death menu decides.
		if (Debug.useGameMenu)
			mGameMenu.openDeath(mCh, mLvl, mLevelStats);
		else
			respawn();
	}

	@Override
	public void start() {
		// Picks up the stored stats for the current chapter and level and starts a new run in
		// them, with the map's spawn count and coin count.
		mLevelStats = mStateManager.getGameStats().getLevelStats(mCh, mLvl);
		mLevelStats.setGoals(mMap.getGoals());
		mLevelStats.eventLevelStart(mMap.getSpawnPoints().size(), mMap.getAmountCoins());
		mSideMenu.setStats(mLevelStats);
	}

	public LevelStats getLevelStats() {
		return mLevelStats;
	}

	public int getLevel() {
		return mLvl;
	}

	public int getChapter() {
		return mCh;
	}

	public void seenByEnemy() {
		mLevelStats.eventSeenByEnemy();
	}

	public void enemyKilled(float posX, float posY) {
		App.soundManager.play(StandardSounds.KILL);
		mLevelStats.eventEnemyKilled(posX, posY);
	}

	public void addBulletTime() {
		// Sets the meter back to unused, refilling bullet time at once.
		bulletTimeProgress = 0;
	}

	public void collectedCoin(Coin coin) {
		float angle = COLLECT_SPARKS_ANGLE_OFFSET;
		// Spawns seven sparks at evenly spaced angles. Each is pushed out along its angle, nudged
		// upward, pulled down by gravity and shrinks over time.
		for (int i = 0; i < COLLECT_SPARKS; i++) {
			EffectParticle particle = effectParticles.spawnParticle(coin.mPosX, coin.mPosY, StandardTexCoords.EFFECTS.getRandomSpark(), 0.99f);
			particle.setSpeedRangeSpread2D(0.04f, 0.05f, angle, 0.2f);
			particle.mVelY+=0.02f;
			particle.setStartScale(0.5f, 0.6f);
			particle.mAccelerationY = -0.004f;
			particle.shiftPositionSpread2D(0.4f, 0.6f, angle, 0.2f);
			particle.setScaleSpeedRange(-0.015f, -0.02f);
			angle += COLLECT_SPARKS_DIFFANGLE;
		}
		mLevelStats.eventCollectedCoin(coin.mPosX, coin.mPosY);
	}

	@Override
	public void cleanup() {
		mSideMenu.cleanup();
	}
	
	public void onPause(){
		// The pause menu opens only when no menu is already taking clicks.
		if(!mGameMenu.clickable()){
			mGameMenu.openPause(true);
		}
	}

	@Override
	public void dialogClosed(int dialogId, int actionId) {
		switch(dialogId){
		case 0:
			// Dialog 0 undoes the pause set by openInfoBox and makes sure bullet time is off.
			resume();
			bulletTime(false);
			break;
		default:System.out.println("dialog unused: "+dialogId);
		}
		
	}

	public void openInfoBox(int key) {
		// Builds an OK dialog, hands it to the state manager and pauses the world until
		// dialogClosed resumes it.
		if(mCanOpenInfoAgain){
			String title = "InfoBox "+key;
			String[] desc = {"some random", "infobox text", "key: "+key};
			TextureCoordinates icon = StandardTexCoords.MENU.STAR_ENABLED;
			Dialog d = new Dialog(mGraphics2D, StandardTextures.ALL_MENU, icon, title, desc, Dialog.BUTTONS_OK, 0, this, mStateManager);
			mStateManager.setDialog(d);
			pause();
			mCanOpenInfoAgain = false;
		}
	}
}
