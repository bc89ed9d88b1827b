/*
 * Holds a level: a grid of Field cells plus lists of enemy spawn points, hints, decorative aux
 * objects, entity stubs, saw and platform paths and checkpoints. It serves both the game renderer
 * and the map editor. Several editing methods change the grid or a list and then reset the cached
 * draw batches through updateBatches; the batched draw methods re-record lazily, with the aux and
 * cell batches drawing once to count triangles and then recording a batch of that size for later
 * frames to replay. load rebuilds all state from a MapData and adds saws, platforms, stub entities
 * and enemies to the World's physics, while getMapData gathers the state back for saving. The grid
 * size lives in static fields, so a load resizes it for every instance, and drawing and pattern
 * generation expect every cell to hold a Field, as load and clear leave it.
 */
package ninja.game.map;

import graphics.buffers.DrawBatch;
import graphics.defaults.Default2DGraphics;
import graphics.translator.TextureCoordinates;

import java.util.Iterator;

import javax.vecmath.Point2f;

import model.Debug;

import ninja.game.NinjaApp;
import ninja.game.entities.enemies.Enemy;
import ninja.game.entities.enemies.bowenemy.BowEnemy;
import ninja.game.entities.enemies.swordenemy.SwordEnemy;
import ninja.game.entities.miscellaneous.CheckPoint;
import ninja.game.entities.miscellaneous.Coin;
import ninja.game.entities.miscellaneous.HourGlass;
import ninja.game.entities.miscellaneous.InfoItem;
import ninja.game.entities.miscellaneous.Sword;
import ninja.game.entities.pathobjects.DiskSaw;
import ninja.game.entities.pathobjects.PathObject;
import ninja.game.entities.pathobjects.Platform;
import ninja.game.fileio.MapLoader;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.Goals;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.model.VFX;
import ninja.game.physics.Physics;
import ninja.game.state.World;

import util.NonConcurrentList;

/**
 * Cells are addressed as mFields[x][y]; larger y lies further up the screen, since drawing spans
 * screenBottomToGameY to screenTopToGameY and generatePatterns treats y + 1 as the top neighbour.
 */
public class Map {
	//CONSTANTS
	private static int fieldsX = 32;
	/**
	 * Grid size in cells; both are static and load overwrites them, so a loaded map's width and
	 * height then apply to every Map and to keepInsideX, keepInsideY and the pattern loops.
	 */
	private static int fieldsY = 32;
	/**
	 * Fixed once at class initialisation from the default 32 by integer division, giving 16, and
	 * not recomputed when load changes the grid size.
	 */
	public static final float CURSOR_START_X = fieldsX / 2;
	public static final float CURSOR_START_Y = fieldsY / 2;
	private static final int BG = 1;
	private static final int FG = 0;
	public static final int LAYER_PLAYER = 0;

	//-------fields
	private Field[][] mFields;
	/**
	 * World whose physics receives the path objects, stub entities and enemies created by load.
	 */
	private World mState;

	//------------------drawing------------------
	private FieldType mCurrentType;
	public boolean mHideStartPose;

	//-------minigames--------------
	public int mSpeedRunTime;
	/**
	 * mSpeedRunTime and mFinishTime are read from MapData in load and written back by getMapData.
	 */
	public int mFinishTime;
	//------draw modes--------------
	private boolean mDrawInstant;
	/**
	 * Together with mDrawInstant, decides what putOrErase does for command 0: place the current
	 * type into an empty cell or clear a filled one.
	 */
	private boolean mEraseInstant;
	/**
	 * Player start cell; the constructor puts it at the grid centre, and load and setStart move it
	 * in place rather than replacing the object.
	 */
	private Point2f mStartPoint;
	private boolean mShowMenu;
	private Iterator<EnemySpawnPoint> it;

	//------level data---------------
	private Goals mGoals;
	/**
	 * Finished saw paths; this list and mPlatformPaths also serve as locks shared by the path
	 * editing methods and the path drawing methods.
	 */
	public NonConcurrentList<Path> mSawPaths;
	public NonConcurrentList<Path> mPlatformPaths;
	private NonConcurrentList<EnemySpawnPoint> mEnemySpawnPoints;
	private NonConcurrentList<MapHint> mHints;
	private NonConcurrentList<AuxObject> mAuxBGList;
	private NonConcurrentList<AuxObject> mAuxFGList;
	private NonConcurrentList<CheckPoint> mCheckPoints;
	/**
	 * Editor placeholders stored per cell with a header; load turns them into live entities
	 * through activateEntityStubs, and drawDebug shows them as icons.
	 */
	private NonConcurrentList<EntityStub> mEntityStubs;
	/**
	 * Cells picked with select and used by move, cut, paste and drawSelected; each entry keeps the
	 * Field object and its current cell.
	 */
	private NonConcurrentList<SelectedField> mSelectedFields;

	//----------batches--------
	private DrawBatch mAuxBGDrawBatch;
	/**
	 * Cached recordings; a null batch is re-recorded on its next draw call, and updateBatches sets
	 * them all back to null.
	 */
	private DrawBatch mAuxRearFGDrawBatch;
	private DrawBatch mAuxFrontFGDrawBatch;
	private DrawBatch mHintsDrawBatch;

	// Sectional Batches
	private int mSectionWidth, mSectionHeight;
	/**
	 * Recorded together by drawBatchedMapBG: this one holds the non-obstacle cells and the path
	 * drawings, mForegroundBatch the obstacle cells.
	 */
	DrawBatch mBackgroundBatch;
	DrawBatch mForegroundBatch;
	private int mXSections;
	private int mYSections;
	/**
	 * Saw path being built in the editor, null when none is open; it joins mSawPaths only once
	 * closed.
	 */
	private Path mCurrentSawPath;
	private Path mCurrentPlatformPath;

	//------aux modes---------------
	private boolean mMapEditorShowFG;
	/**
	 * Layer visibility flags read by drawMainLayer and drawUnbatched; load switches all three on
	 * and setThingsToShow sets them.
	 */
	private boolean mMapEditorShowBG;
	private boolean mMapEditorShowAux;
	/**
	 * Set by activateEntityStubs; it counts coin stubs and also info-item stubs.
	 */
	private int mAmountCoins;
	private Iterator<SelectedField> it2;
	/**
	 * Reference cell for pasting: pasteSelected offsets every selected cell by the paste point
	 * minus this anchor, and drawSelected marks it red.
	 */
	private int mMarkAnchorX;
	private int mMarkAnchorY;

	/**
	 * Builds a default grid whose outer ring holds the default wall and whose interior cells stay
	 * null; load or clear must replace it before drawMainLayer or generatePatterns run, as both
	 * call methods on every cell.
	 */
	public Map(World state) {
		mState = state;
		mHideStartPose = false;

		mStartPoint = new Point2f(fieldsX / 2, fieldsY / 2);
		mEnemySpawnPoints = new NonConcurrentList<EnemySpawnPoint>();
		mEntityStubs = new NonConcurrentList<EntityStub>();
		mSelectedFields = new NonConcurrentList<SelectedField>();
		mHints = new NonConcurrentList<MapHint>();
		mSawPaths = new NonConcurrentList<Path>();
		mPlatformPaths = new NonConcurrentList<Path>();
		mDrawInstant = false;
		mEraseInstant = false;
		mShowMenu = false;

		mGoals = new Goals();

		mCurrentType = NinjaApp.mapLoader.getDefaultWall();

		mAuxBGList = new NonConcurrentList<AuxObject>();
		mAuxFGList = new NonConcurrentList<AuxObject>();
		mFields = new Field[fieldsX][fieldsY];
		for (int x = 0; x < fieldsX; x++) {
			for (int y = 0; y < fieldsY; y++) {
				mFields[x][y] = null;
				if (x == 0 || y == 0 || x == fieldsX - 1 || y == fieldsY - 1) {
					mFields[x][y] = new Field(NinjaApp.mapLoader
							.getDefaultWall());
				}
			}
		}

	}

	/**
	 * Only the World is taken from the given map; all other state comes from the constructor
	 * defaults.
	 */
	public Map(Map map) {
		this(map.mState);
	}
	// @End Constructors--------------------

	// @Draw---------------------------------
	public int drawMainLayer(Default2DGraphics g, int minX, int maxX, int minY, int maxY,
			boolean inBG) {
		// Draws the cells in [minX, maxX) x [minY, maxY) and returns the number of triangles
		// issued, 2 per drawRect, which the batch methods multiply by 3 to size a recording.
		// Filled non-obstacle cells go to the inBG pass and obstacle cells to the other pass, so
		// each filled cell is drawn by one pass only.
		int sum = 0;
		for (int x = minX; x < maxX; x++) {
			for (int y = minY; y < maxY; y++) {

				g.setColor(1, 1, 1);

				// Empty cells: the background pass draws their pattern fragments from
				// generatePatterns when aux display is on; otherwise the cell's overlay, such as
				// the spike overlay set by activateEntityStubs, is drawn if the foreground layer
				// is shown.
				if (mFields[x][y].isEmpty()) {

					if (inBG && mMapEditorShowAux) {
						sum = sum + drawAuxiliaryField(g, x, y);
					}

					else if (mMapEditorShowFG) {
						sum = sum + drawOverlay(g, x, y);
					}

				} else if (mFields[x][y].getFieldType().isObstacle() == inBG) {
					continue;
				} else {
					// Underlays go beneath every foreground cell and beneath background cells that
					// are platforms, and they are drawn first so the cell's own tile covers them.
					if (!inBG || mFields[x][y].getFieldType().isPlatform()) {
						if (mMapEditorShowBG)
							sum = sum + drawUnderlay(g, x, y);
					}
					// Draw MainLayer fields:
					if (inBG && mMapEditorShowBG
							|| (!inBG && mMapEditorShowFG)) {
						sum = sum + drawField(g, x, y);
					}

					// draw other overlays
					if (mMapEditorShowAux)
						sum = sum + drawAuxiliaryField(g, x, y);

					// draw second layer
					if (mMapEditorShowFG)
						sum = sum + drawOverlay(g, x, y);

				}
			}
		}
		return sum;
	}

	/**
	 * Debug.batchedMap picks between cached batches and immediate per-frame drawing of the visible
	 * area.
	 */
	public void draw(Default2DGraphics g, boolean drawHints) {
		if (Debug.batchedMap) {
			drawBatchedBackground(g);
			drawBatchedMidground(g, drawHints);
		} else {
			drawUnbatched(g, drawHints);
		}
	}

	/**
	 * Back layers in paint order: background aux objects, then the non-obstacle cells with paths,
	 * then the foreground aux objects marked as behind.
	 */
	public void drawBatchedBackground(Default2DGraphics g) {
		g.setShaderProgram(Programs.ONLY_TEXTURE);
		drawBatchedAuxBG(g);
		g.mTranslator.bindTexture(StandardTextures.BASIC);
		drawBatchedMapBG(g, false);
		drawBatchedAuxMid(g);
	}

	/**
	 * Meant to run after drawBatchedBackground: the obstacle cells, then the level hints on top.
	 */
	public void drawBatchedMidground(Default2DGraphics g, boolean drawHints) {
		g.setShaderProgram(Programs.ONLY_TEXTURE);
		g.mTranslator.bindTexture(StandardTextures.BASIC);
		drawBatchedMapBG(g, true);
		drawBatchedHints(g, drawHints);
	}

	/**
	 * The call that records the hint batch draws nothing from it; text appears from the next call
	 * on, and only when drawHints and Debug.drawLevelText are both set. The capacity of 1000 is
	 * fixed rather than counted.
	 */
	private void drawBatchedHints(Default2DGraphics g, boolean drawHints) {
		if (mHintsDrawBatch == null) {
			g.startBatchRecording(1000);
			drawMapHints(g);
			mHintsDrawBatch = g.finishBatchRecording();
		} else {
			// text on top of overlays
			if (drawHints && Debug.drawLevelText) {
				g.setShaderProgram(Programs.FONT);
				g.mTranslator.bindTexture(
						StandardTextures.getDefaultFont().getTexture(), 0);
				mHintsDrawBatch.draw();
			}
		}
	}

	/**
	 * The first argument is three times the triangle count, six per quad, and the second scales it
	 * by 4/6, four per quad; ten quads give 20 triangles, so 60 and 40.
	 */
	private void batchRecord(Default2DGraphics g, int vertexCount) {
		g.startBatchRecording(vertexCount, vertexCount * 4 / 6);
	}

	/**
	 * Records the aux objects marked as behind; the first draw pass is run only to get the
	 * triangle count, and flush separates that pass from the recording made by the second one.
	 */
	private void drawBatchedAuxMid(Default2DGraphics g) {
		if (mAuxRearFGDrawBatch == null) {
			int verts = 3
					* drawAuxFGObjects(g, true);

			g.flush();
			batchRecord(g, verts);
			drawAuxFGObjects(g, true);
			mAuxRearFGDrawBatch = g.finishBatchRecording();
		} else {
			g.mTranslator.bindTexture(StandardTextures.AUX);
			mAuxRearFGDrawBatch.draw();
		}
	}

	/**
	 * Builds both cell batches on the first call, which draws neither; later calls draw either the
	 * foreground (obstacle) batch or the background batch. The path objects in physics add their
	 * own index and vertex counts, so the paths drawn after the cells fit in the background
	 * recording.
	 */
	private void drawBatchedMapBG(Default2DGraphics g, boolean foreground) {
		if (mBackgroundBatch == null) {

			mSectionWidth = g.getOrthoWidth() * 20;
			mSectionHeight = g.getOrthoHeight() * 20;
			mXSections = fieldsX / mSectionWidth + 1;
			mYSections = fieldsY / mSectionHeight + 1;
			// false here selects the obstacle pass, which is recorded into mForegroundBatch.
			boolean background = false;
			int maxX = fieldsX;
			int maxY = fieldsY;
			int verts = 3
					* drawMainLayer(g, 0, maxX, 0, maxY, background);

			g.flush();
			batchRecord(g, verts + 1);
			drawMainLayer(g, 0, maxX, 0, maxY, background);
			mForegroundBatch = g.finishBatchRecording();

			// Second pass: non-obstacle cells, recorded together with the paths into
			// mBackgroundBatch.
			background = true;

			int pathVerts = 0;
			int pathInds = 0;

			// draw paths in the bg
			Physics physics = mState.getPhysics();
			for (PathObject e : physics.mPathObjects) {
				pathInds += e.getPathIndexCount();
				pathVerts += e.getPathVertexCount();
			}
			verts = 3
					* drawMainLayer(g, 0, maxX, 0, maxY, background);

			g.flush();
			// Index counts go into the first argument and vertex counts into the second, matching
			// the split made in batchRecord.
			g.startBatchRecording(verts + 1 + pathInds,
					(verts + 1) * 4 / 6 + pathVerts);
			drawMainLayer(g, 0, maxX, 0, maxY, background);
			for (PathObject e : physics.mPathObjects) {
				e.drawPath();

			}
			mBackgroundBatch = g.finishBatchRecording();

		} else {
			if (foreground)
				mForegroundBatch.draw();
			else
				mBackgroundBatch.draw();
		}
	}

	/**
	 * Records background aux objects the same way as drawBatchedAuxMid, and rebinds the aux
	 * texture before drawing the cached batch.
	 */
	private void drawBatchedAuxBG(Default2DGraphics g) {
		if (mAuxBGDrawBatch == null) {
			int verts = 3 * drawAuxBGObjects(g);

			g.flush();
			batchRecord(g, verts + 1);
			drawAuxBGObjects(g);
			mAuxBGDrawBatch = g.finishBatchRecording();
		} else {
			g.mTranslator.bindTexture(StandardTextures.AUX);
			mAuxBGDrawBatch.draw();
		}
	}

	/**
	 * Front aux objects, those not marked behind, are batched like the other aux layers; the
	 * recording gets 30 more than the measured count.
	 */
	public void drawBatchedAuxFG(Default2DGraphics g) {
		g.setShaderProgram(Programs.ONLY_TEXTURE);
		if (mAuxFrontFGDrawBatch == null) {
			int verts = 3
					* drawAuxFGObjects(g, false);

			g.flush();
			batchRecord(g, verts + 30);
			drawAuxFGObjects(g, false);
			mAuxFrontFGDrawBatch = g.finishBatchRecording();
		} else {
			g.mTranslator.bindTexture(StandardTextures.AUX);
			mAuxFrontFGDrawBatch.draw();
		}

	}

	/**
	 * Draws the visible part of the map without batching.
	 */
	@Deprecated
	private void drawUnbatched(Default2DGraphics g, boolean drawHints) {
		g.setDefaultProgram();

		if (mMapEditorShowAux && mMapEditorShowBG) {
			drawAuxBGObjects(g);
		}
		g.mTranslator.bindTexture(StandardTextures.BASIC);
		// Visible range widened by one cell on each side and clamped to the grid, so partly
		// visible tiles are still drawn; the non-obstacle pass runs first, so obstacles paint over
		// it.
		drawMainLayer(
				g,
				keepInsideX(g.screenLeftToGameX() - 1),
				keepInsideX(g.screenRightToGameX() + 1),
				keepInsideY(g.screenBottomToGameY() - 1),
				keepInsideY(g.screenTopToGameY() + 1),
				true);
		drawMainLayer(
				g,
				keepInsideX(g.screenLeftToGameX() - 1),
				keepInsideX(g.screenRightToGameX() + 1),
				keepInsideY(g.screenBottomToGameY() - 1),
				keepInsideY(g.screenTopToGameY() + 1),
				false);
		if (mMapEditorShowAux && mMapEditorShowFG) {
			drawAuxFGObjects(g, true);
		}
		// text on top of overlays
		if (drawHints && Debug.drawLevelText) {
			drawMapHints(g);
		}
	}

	/**
	 * Draws only the entries of mAuxBGList whose isBackground is true and returns their triangle
	 * total for sizing the batch.
	 */
	private int drawAuxBGObjects(Default2DGraphics g) {
		g.mTranslator.bindTexture(StandardTextures.AUX);
		int sum = 0;
		g.setColor(1, 1, 1);
		for (AuxObject aux : mAuxBGList) {
			if (aux.isBackground())
				sum = sum + aux.draw(g);
		}
		return sum;
	}

	/**
	 * Only draws the foreground aux objects that are behind or those that are
	 * in front, so each group can be batched separately
	 */
	public int drawAuxFGObjects(Default2DGraphics g, boolean behind) {
		int sum = 0;
		g.setShaderProgram(Programs.ONLY_TEXTURE);
		g.mTranslator.bindTexture(StandardTextures.AUX);
		g.setColor(1, 1, 1);
		for (AuxObject aux : mAuxFGList) {
			// true selects the rear group drawn by drawBatchedAuxMid, false the front group drawn
			// by drawBatchedAuxFG.
			if (aux.isBehind() == behind)
				sum = sum + aux.draw(g);
		}
		return sum;
	}
	
	/**
	 * Draws every foreground aux object regardless of its behind flag and returns the triangle
	 * total.
	 */
	public int drawAuxFGObjects(Default2DGraphics g) {
		g.setShaderProgram(Programs.ONLY_TEXTURE);
		g.mTranslator.bindTexture(StandardTextures.AUX);
		g.setColor(1, 1, 1);
		int sum = 0;
		for (AuxObject aux : mAuxFGList) {
			sum = sum + aux.draw(g);
		}
		return sum;
	}

	/**
	 * Hints are drawn in a fixed yellow-orange (1, 0.8, 0) with the default font.
	 */
	public void drawMapHints(Default2DGraphics g) {
		g.setShaderProgram(Programs.FONT);
		g.setFont(
				StandardTextures.getDefaultFont());
		g.setColor(1, 0.8f, 0);
		for (MapHint hint : mHints) {
			hint.draw(g);
		}
	}

	// @end draw-------------------------
	public void drawSelected(Default2DGraphics g) { // not batched
		// Draws an untextured rectangle inset by 0.1 for each selected cell; the mark anchor is
		// red and the rest are white, both with alpha VFX.absGlowVar.
		g.setDefaultProgram();
		g.mTranslator.bindTexture(null);
		for (SelectedField f : mSelectedFields) {
			if (f.x == mMarkAnchorX && f.y == mMarkAnchorY) {
				g.setColor(1, 0, 0, VFX.absGlowVar);
			} else
				g.setColor(1, 1, 1, VFX.absGlowVar);
			g.drawRect(f.x + 0.1f, f.y + 0.1f, f.x + 0.9f, f.y + 0.9f);
		}
		// Leaves the colour at translucent white, the same colour drawDebug starts with.
		g.setColor(1, 1, 1, 0.3f);
	}

	public void drawDebug(Default2DGraphics g) { // not batched
		// Editor overlay over the visible cells plus a one-cell margin: field property markers,
		// save, end and enemy-blocker markers, entity stub icons, enemy spawn points, the start
		// marker and, with Debug.drawSawPaths, the path outlines.
		g.setDefaultProgram();
		g.setColor(1, 1, 1, 0.3f);
		g.mTranslator.bindTexture(null);
		for (int x = keepInsideX(g.screenLeftToGameX() - 1); x < keepInsideX(g
				.screenRightToGameX() + 1); x++) {
			for (int y = keepInsideY(g.screenBottomToGameY() - 1); y < keepInsideY(g
					.screenTopToGameY() + 1); y++) {
				if (mFields[x][y] != null)
					drawFieldProps(g, x, y);
				if (mFields[x][y].isSavePoint()) {
					g.mTranslator.bindTexture(StandardTextures.MAPEDITOR);
					g.drawRect(x + 0.10f, y + 0.10f, x + 0.90f, y + 0.90f,
							StandardTexCoords.MAP_EDITOR.CP_ZONE);
				}
				if (mFields[x][y].isEndPoint()) {
					g.mTranslator.bindTexture(StandardTextures.MAPEDITOR);
					g.drawRect(x + 0.10f, y + 0.10f, x + 0.90f, y + 0.90f,
							StandardTexCoords.MAP_EDITOR.ENDPOINT);
				}

				if (mFields[x][y].isEnemyBlocker()) {
					g.mTranslator.bindTexture(StandardTextures.MAPEDITOR);
					g.drawRect(x + 0.10f, y + 0.10f, x + 0.90f, y + 0.90f,
							StandardTexCoords.MAP_EDITOR.EN_BLOCKER);
				}
			}
		}
		// Stub icons use the entities texture; the checkpoint pole spans two cells upward, and the
		// sword is 1.8 cells wide, centred on its cell.
		g.mTranslator.bindTexture(StandardTextures.ENTITIES);
		for (EntityStub stub : mEntityStubs) {
			switch (stub.header) {
			case MapLoader.HEADER_COIN: {
				g.drawRect(stub.x + 0.1f, stub.y + 0.1f, stub.x + 0.9f, stub.y
						+ 0.9f, StandardTexCoords.ENTITIES.COIN);
				break;
			}
			case MapLoader.HEADER_CHECKPOINT: {
				g.drawRect(stub.x + 0.1f, stub.y + 0.1f, stub.x + 0.9f, stub.y
						+ 1 + 0.9f,
						StandardTexCoords.ENTITIES.CHECKPOINT_POLE);
				break;
			}
			case MapLoader.HEADER_SWORD: {
				g.drawRect(stub.x - 0.4f, stub.y + 0.1f, stub.x + 1.4f, stub.y
						+ 0.9f, StandardTexCoords.ENTITIES.SWORD);
				break;
			}
			case MapLoader.HEADER_HOURGLASS: {
				g.drawRect(stub.x + 0.1f, stub.y + 0.1f, stub.x + 0.9f, stub.y
						+ 0.9f, StandardTexCoords.ENTITIES.BULLETTIME);
				break;
			}
			case MapLoader.HEADER_INFO_ITEM: {
				g.drawRect(stub.x + 0.1f, stub.y + 0.1f, stub.x + 0.9f, stub.y
						+ 0.9f, StandardTexCoords.ENTITIES.INFO_ITEM);
				break;
			}
			case MapLoader.HEADER_SPIKE: {
				g.drawRect(stub.x + 0.1f, stub.y + 0.1f, stub.x + 0.9f, stub.y
						+ 0.9f, StandardTexCoords.MAP_EDITOR.SPIKE);
				break;
			}
			default:{
				g.drawRect(stub.x, stub.y, stub.x + 1, stub.y + 1);
				break;
			}
			}
		}
		drawEnemySpawnPoints(g);
		drawStartEnd(g);
		// draw saw and platform paths with low opacity
		if (Debug.drawSawPaths) {
			drawSawPaths(g);
			drawPlatformPaths(g);
		}
	}

	/**
	 * For each spawn point it draws the enemy icon, a thin horizontal bar across the cell when
	 * walk is 1, and a small square showing the facing direction.
	 */
	private void drawEnemySpawnPoints(Default2DGraphics g) {
		TextureCoordinates tCoord = null;
		for (EnemySpawnPoint sp : mEnemySpawnPoints) {
			if (sp.type == Enemy.OPPONENT_BOW)
				tCoord = StandardTexCoords.MAP_EDITOR.EN_BOW;
			if (sp.type == Enemy.OPPONENT_SWORD)
				tCoord = StandardTexCoords.MAP_EDITOR.EN_SWORD;
			if (sp.type == Enemy.OPPONENT_STRAW)
				tCoord = StandardTexCoords.MAP_EDITOR.EN_STRAWMAN;
			if (sp.type == Enemy.OPPONENT_KARATE)
				tCoord = StandardTexCoords.MAP_EDITOR.EN_KARATE;
			g.mTranslator.bindTexture(StandardTextures.MAPEDITOR);
			g.drawRect(sp.x + 0.1f, sp.y + 0.1f, sp.x + 0.9f, sp.y + 0.9f,
					tCoord);
			g.setColor(1, 1, 1);
			if (sp.walk == 1)
				g.drawRect(sp.x, sp.y + 0.45f, sp.x + 1f, sp.y + 1
						- 0.45f);
			// The facing square spans 0.35 to 0.65 of the cell, shifted by 0.35 times left: left =
			// -1 puts it at 0 to 0.3, left = 1 at 0.7 to 1.
			g.drawRect(sp.x + 0.35f + 0.35f * sp.left,
					sp.y + 0.35f,
					sp.x + 1 - 0.35f + 0.35f * sp.left, sp.y + 1
							- 0.35f);

			g.setColor(1, 1, 1, 0.3f);
		}
	}

	private void drawSawPaths(Default2DGraphics g) {
		g.mTranslator.bindTexture(null);
		g.setColor(1, 0, 0, 0.5f);
		// Locks the same list as addSawPoint and endSawPath, so those methods cannot change the
		// path list or the open path while it is being drawn.
		synchronized (mSawPaths) {
			for (Path sp : mSawPaths) {
				sp.draw(g);
			}
			if (mCurrentSawPath != null) {
				g.setColor(0, 1, 0, 0.5f);
				mCurrentSawPath.draw(g);
			}
		}
	}

	private void drawPlatformPaths(Default2DGraphics g) {
		g.mTranslator.bindTexture(null);
		g.setColor(1, 1, 0, 0.5f);
		// Same locking as drawSawPaths, here on the platform path list.
		synchronized (mPlatformPaths) {
			for (Path sp : mPlatformPaths) {
				sp.draw(g);
			}
			if (mCurrentPlatformPath != null) {
				g.setColor(0, 1, 0, 0.5f);
				mCurrentPlatformPath.draw(g);
			}
		}
	}

	/**
	 * Returns 0 for an empty type or one without variations; otherwise draws the tile spanning
	 * getBlocksX by getBlocksY cells up and to the right from (x, y), and returns 2.
	 */
	private int drawField(Default2DGraphics g, int x, int y) {
		FieldType type = mFields[x][y].getFieldType();
		if (type.isEmpty())
			return 0;

		if (type.getVariations() == 0)
			return 0;
		int var = mFields[x][y].getVariation();
		g.drawRect(x, y, x + type.getBlocksX(), y + type.getBlocksY(),
				type.getTexMapping(var));

		return 2;
	}

	/**
	 * Draws the cell's overlay at its own w by h size; returns 0 when there is none.
	 */
	private int drawOverlay(Default2DGraphics g, int x, int y) {
		Field field = mFields[x][y];
		Overlay overlay = field.mOverlay;
		if (overlay == null) {
			return 0;
		}

		g.drawRect(x, y, x + overlay.w, y + overlay.h, overlay.getTexMapping());

		return 2;
	}

	/**
	 * Draws the underlay type chosen by generatePatterns with its default mapping, sized by its
	 * block counts.
	 */
	private int drawUnderlay(Default2DGraphics g, int x, int y) {
		Field field = mFields[x][y];
		FieldType underlay = field.mUnderlay;
		if (underlay == null) {
			return 0;
		}

		g.drawRect(x, y, x + underlay.getBlocksX(), y + underlay.getBlocksY(),
				underlay.getDefaultMapping());

		return 2;
	}

	/**
	 * Draws each pattern fragment that generatePatterns stored on the cell as a one-cell tile, 2
	 * triangles each; draws nothing unless Debug.useHighDetailMap is set.
	 */
	private int drawAuxiliaryField(Default2DGraphics g, int x, int y) {
		int sum = 0;
		if (!Debug.useHighDetailMap)
			return 0;

		Field f = mFields[x][y];
		NonConcurrentList<Field> overlays = f.getAuxiliaryFields();
		for (Field o : overlays) {
			int var = o.getVariation();
			g.drawRect(x, y, x + 1, y + 1, o.getFieldType().getTexMapping(var));
			sum = sum + 2;
		}
		return sum;
	}

	// PRIVATE METHODS------------------------
	private void drawFieldProps(Default2DGraphics g, int x, int y) {
		if (Debug.showFieldProps) {
			// Four marker squares 0.1 wide along the lower part of the cell, one per property, in
			// the order obstacle, killing, hookable, stickable.
			float o = 0.1f;
			if (isObstacle(x, y)) {
				g.setColor(0, 0, 0); // black
				g.drawRect(x + 1 * o, y + o, x + 2 * o, y + 2 * o);
			}
			if (isKilling(x, y)) {
				g.setColor(1, 0, 0);// red
				g.drawRect(x + 2 * o, y + o, x + 3 * o, y + 2 * o);
			}
			if (isHookable(x, y)) {
				g.setColor(0, 0, 1);// blue
				g.drawRect(x + 3 * o, y + o, x + 4 * o, y + 2 * o);
			}
			if (isStickable(x, y)) {
				g.setColor(0, 1, 0);// green
				g.drawRect(x + 4 * o, y + o, x + 5 * o, y + 2 * o);
			}
		}
	}

	/**
	 * Only the start marker is drawn, inset by 0.1 and half transparent.
	 */
	private void drawStartEnd(Default2DGraphics g) {
		float o = 0.1f;

		g.setColor(1, 1, 1, 0.5f);
		g.mTranslator.bindTexture(StandardTextures.MAPEDITOR);
		g.drawRect(mStartPoint.x + o, mStartPoint.y + o, mStartPoint.x + 1
				- o, mStartPoint.y + 1 - o,
				StandardTexCoords.MAP_EDITOR.STARTPOINT);

	}

	// ----------Interface/Access---------------------
	public boolean isObstacle(int x, int y) {
		// Coordinates outside the grid report true, so the area beyond the edges is solid for any
		// caller; a null cell reports false.
		if (x < 0 || y < 0 || x >= mFields.length || y >= mFields[x].length) {
			return true;
		}
		Field f = mFields[x][y];
		return f == null ? false : f.getFieldType().isObstacle();
	}

	/**
	 * Floors instead of casting, so negative coordinates map outside: -0.5 floors to -1 and
	 * reports an obstacle, while a plain cast would give cell 0.
	 */
	public boolean isObstacle(float x, float y) {
		return isObstacle((int) Math.floor(x), (int) Math.floor(y));
	}

	/**
	 * x and y must lie inside the grid; they are truncated to cell indices. A null cell is not
	 * hookable.
	 */
	public boolean isHookable(float x, float y) {
		Field f = mFields[(int) x][(int) y];
		if (f == null) {
			return false;
		}
		return f.getFieldType().isHookable();
	}

	/**
	 * Reads the flag from the Field itself, unlike the other property checks, which ask the
	 * FieldType.
	 */
	public boolean isKilling(float x, float y) {
		Field f = mFields[(int) x][(int) y];
		if (f == null) {
			return false;
		}
		return f.isKilling();
	}

	public boolean isStickable(float x, float y) {
		Field f = mFields[(int) x][(int) y];
		if (f == null) {
			return false;
		}
		return f.getFieldType().isStickable();
	}

	/**
	 * com > 0 places the current type and returns 1, com < 0 puts an empty-type field and returns
	 * -1, and com == 0 acts only when instant draw targets an empty cell or instant erase targets
	 * a filled one. Each branch resets the cached batches.
	 */
	public int putOrErase(int com, float x, float y) {
		if (com == 0) {
			if (mDrawInstant == true
					&& mFields[keepInsideX(x)][keepInsideY(y)].getFieldType()
							.isEmpty()) {
				mFields[keepInsideX(x)][keepInsideY(y)] = new Field(mCurrentType);
				updateBatches();
				return 1;
			}
			if (mEraseInstant == true
					&& mFields[(int) x][(int) y].getFieldType().isEmpty() == false) {
				mFields[keepInsideX(x)][keepInsideY(y)] = null;
				updateBatches();
				return -1;
			}
		}
		if (com > 0) {
			mFields[keepInsideX(x)][keepInsideY(y)] = new Field(mCurrentType);
			updateBatches();
			return 1;
		}
		if (com < 0) {
			mFields[keepInsideX(x)][keepInsideY(y)] = new Field(
					FieldType.getEmptyFieldType());
			updateBatches();
			return -1;
		}
		updateBatches();
		return 0;

	}

	public void setCurrentFieldType(FieldType toSet) {
		mCurrentType = toSet;
	}

	/**
	 * Moves the existing point object, so references obtained from getStart see the change.
	 */
	public void setStart(float x, float y) {
		mStartPoint.x = x;
		mStartPoint.y = y;
	}

	public Point2f getStart() {
		return mStartPoint;
	}

	/**
	 * Snapshot for saving: the grid size, start, goals and times, plus each non-null cell added at
	 * layer 0; the two aux lists are merged into one new list, while the other lists are passed as
	 * held.
	 */
	public MapData getMapData() {
		MapData mapData = new MapData();

		mapData.setWidth(fieldsX);
		mapData.setHeight(fieldsY);
		mapData.setStart(mStartPoint);
		mapData.setGoals(mGoals.getGoals());
		mapData.setTimes(mSpeedRunTime, mFinishTime);
		for (int x = 0; x < fieldsX; x++) {
			for (int y = 0; y < fieldsY; y++) {
				Field f = mFields[x][y];
				if (f != null)
					mapData.addField(f, x, y, 0);
			}
		}
		mapData.setEnemySpawnPoints(mEnemySpawnPoints);
		mapData.setHints(mHints);
		NonConcurrentList<AuxObject> mAllAux = new NonConcurrentList<AuxObject>();
		mAllAux.addAll(mAuxBGList);
		mAllAux.addAll(mAuxFGList);
		mapData.setAuxObjects(mAllAux);
		mapData.setEntityStubs(mEntityStubs);
		mapData.setSawPaths(mSawPaths);
		mapData.setPlatformPaths(mPlatformPaths);
		return mapData;
	}

	/**
	 * Replaces the whole level from loadMap and brings it to life in mState's physics. The grid
	 * must be filled before activateEntityStubs runs, because spikes and checkpoint zones write
	 * into mFields.
	 */
	public void load(MapData loadMap) {
		// Drops all cached batches so the next draw records the new level.
		updateBatches();
		mCheckPoints = new NonConcurrentList<CheckPoint>();
		mMapEditorShowAux = true;
		mMapEditorShowBG = true;
		mMapEditorShowFG = true;

		// The static size fields change here, before the grid array is rebuilt with them.
		fieldsX = loadMap.getWidth();
		fieldsY = loadMap.getHeight();
		mStartPoint.set(loadMap.getStartX(), loadMap.getStartY());
		mGoals.setGoals(loadMap.extractGoals());
		mEnemySpawnPoints = loadMap.getEnemySpawnPoints();
		mHints = loadMap.getMapHints();
		mAuxBGList = loadMap.getAuxBGObjects();
		mAuxFGList = loadMap.getAuxFGObjects();
		mEntityStubs = loadMap.getEntityStubs();
		mSelectedFields = new NonConcurrentList<SelectedField>();
		mSawPaths = loadMap.getSawPaths();
		mPlatformPaths = loadMap.getPlatformPaths();
		activatePathEntities();
		mSpeedRunTime = loadMap.getSpeedRunTime();
		mFinishTime = loadMap.getFinishInTime();

		// create field[][] with empty fields
		FieldType empty = NinjaApp.mapLoader.getFieldType(FieldType.EMPTY);
		mFields = new Field[fieldsX][fieldsY];
		for (int x = 0; x < fieldsX; x++) {
			for (int y = 0; y < fieldsY; y++) {
				mFields[x][y] = new Field(empty);
			}
		}
		// for each list load each object
		for (MapObjectList l : loadMap.getMapObjectLists()) {
			for (MapObject o : l.getObjects()) {
				FieldType typeToSet = NinjaApp.mapLoader.getFieldType(o
						.getFieldType());
				// An unknown field type id is reported and skipped, leaving that cell empty.
				if (typeToSet == null) {
					System.err.println("Map: load: typeToSet  was null");
					continue;
				}
				// Later objects at the same cell replace earlier ones, as the lists are applied in
				// order.
				Field newField = new Field(typeToSet, 0, o.getParams());
				mFields[o.getX()][o.getY()] = newField;
			}
		}
		// With Debug.dontActivateStubs set, stubs stay editor placeholders: no entities, spikes or
		// checkpoints are created and mAmountCoins is left unchanged.
		if (!Debug.dontActivateStubs)
			activateEntityStubs();
		// activate spawnpoints
		for (EnemySpawnPoint sp : mEnemySpawnPoints) {
			// Only the sword and bow types create an enemy; the straw and karate types print a
			// message and spawn nothing, as does any other value.
			Enemy enemy = null;
			switch (sp.type) {
			case Enemy.OPPONENT_SWORD: {
				enemy = new SwordEnemy(mState);
				break;
			}
			case Enemy.OPPONENT_BOW: {
				enemy = new BowEnemy(mState);
				break;
			}
			case Enemy.OPPONENT_STRAW: {
				System.err
						.println("map.java: load(): Class: StrawEnemy, not implemented");
				break;
			}
			case Enemy.OPPONENT_KARATE: {
				System.err
						.println("map.java: load(): Class: KarateEnemy, not implemented");
				break;
			}
			}
			if (enemy != null) {
				// A negative left faces the enemy -1, and zero or positive faces it 1; walk 1
				// makes it a patroller. The enemy joins physics before respawn is called.
				enemy.setInitialPosition(sp.x, sp.y, sp.left < 0 ? -1 : 1);
				if (sp.walk == 1)
					enemy.mPatroller = true;
				mState.getPhysics().addEntity(enemy, true);
				enemy.respawn();
			}
		}

	}

	/**
	 * Nulls every cached batch, so each draw method re-records its batch on its next call. Editing
	 * methods such as putOrErase, addHint and addAux call this after a change.
	 */
	public void updateBatches() {
		// background
		mAuxBGDrawBatch = null;

		// middleground
		mAuxRearFGDrawBatch = null;

		// foreground
		mAuxFrontFGDrawBatch = null;
		mHintsDrawBatch = null;

		// sectionalBatches
		mForegroundBatch = null;
		mBackgroundBatch = null;
	}

	/**
	 * Turns each stub into a world entity according to its header and counts coins; checkpoints
	 * get ids 0, 1, 2 and so on in list order. Stubs with other headers are ignored.
	 */
	private void activateEntityStubs() {
		int checkpointCounter = 0;
		mAmountCoins = 0;
		for (EntityStub stub : mEntityStubs) {
			switch (stub.header) {
			case MapLoader.HEADER_COIN: {
				mState.getPhysics().addEntity(
						new Coin(mState, stub.x, stub.y), true);
				mAmountCoins++;
				break;
			}
			case MapLoader.HEADER_CHECKPOINT: {
				CheckPoint cp = new CheckPoint(mState, stub.x, stub.y,
						checkpointCounter++);
				mCheckPoints.add(cp);
				// The checkpoint is moved up 0.75 after joining physics, then its save-point zone
				// is assigned.
				mState.getPhysics().addEntity(cp, true).shiftPos(0, 0.75f);
				assignCheckpointZones(cp);
				break;
			}
			case MapLoader.HEADER_SWORD: {
				mState.getPhysics().addEntity(
						new Sword(mState, stub.x, stub.y), true);
				break;
			}
			case MapLoader.HEADER_HOURGLASS: {
				mState.getPhysics().addEntity(
						new HourGlass(mState, stub.x, stub.y), true);
				break;
			}
			case MapLoader.HEADER_INFO_ITEM: {
				mState.getPhysics().addEntity(
						new InfoItem(mState, stub.x, stub.y, stub.param), true);
				mAmountCoins++;
				break;
			}
			// Spikes become an overlay on the cell rather than an entity; a null cell first gets
			// an empty-type field.
			case MapLoader.HEADER_SPIKE: {
				Field field = mFields[stub.x][stub.y];
				if (field == null) {
					field = new Field(FieldType.getEmptyFieldType());
					mFields[stub.x][stub.y] = field;
				}
				field.setOverlay(new Overlay(Overlay.TYPES.SPIKE));
				break;
			}

			}
		}

	}

	/**
	 * mCheckPoints exists only after load, so this must not run before it.
	 */
	public void resetCheckPoints() {
		for (CheckPoint cp : mCheckPoints) {
			cp.setVisited(false);
		}
	}

	/**
	 * Floods outward from the four neighbours of the checkpoint cell through connected save-point
	 * cells not yet assigned, then marks the checkpoint cell itself as a save point owned by cp.
	 * Example: save points at (5,3) and (6,3) beside a checkpoint at (4,3) both join its zone; one
	 * at (8,3) does not, since (7,3) breaks the chain. Earlier checkpoints in the list claim
	 * shared cells first.
	 */
	private void assignCheckpointZones(CheckPoint cp) {
		int x = cp.getStartX();
		int y = cp.getStartY();
		assignToCheckPoint(x - 1, y, cp);
		assignToCheckPoint(x, y - 1, cp);
		assignToCheckPoint(x, y + 1, cp);
		assignToCheckPoint(x + 1, y, cp);
		mFields[x][y].setAsSavePoint();
		mFields[x][y].assign(cp);
	}

	/**
	 * Recursive four-way flood; a cell is entered only if it is a save point with no owner, and
	 * assigning it before recursing stops the fill from revisiting it.
	 */
	private void assignToCheckPoint(int x, int y, CheckPoint cp) {
		// look for unassigned savePoints and assign them
		if (x < 0 || x >= fieldsX || y < 0 || y >= fieldsY) {
			return; // field out of bounds
		}
		Field f = mFields[x][y];
		if (f != null && f.isSavePoint() && !f.isAssigned()) {
			f.assign(cp);
			assignToCheckPoint(x - 1, y, cp);
			assignToCheckPoint(x, y - 1, cp);
			assignToCheckPoint(x, y + 1, cp);
			assignToCheckPoint(x + 1, y, cp);
		}

	}

	/**
	 * Each saw path gets a DiskSaw and each platform path a Platform, both added to physics with
	 * false.
	 */
	private void activatePathEntities() {
		for (Path p : mSawPaths) {
			mState.getPhysics().addEntity(new DiskSaw(mState, p), false);
		}
		for (Path p : mPlatformPaths) {
			mState.getPhysics().addEntity(new Platform(mState, p), false);
		}
	}

	public int getAmountCoins() {
		return mAmountCoins;
	}

	public void pointerDown(float x, float y) {

	}

	/**
	 * Clamps to [0, fieldsX - 1] and then truncates: -3 gives 0, 40 gives 31 on a 32-wide grid,
	 * and 5.7 gives 5.
	 */
	public int keepInsideX(float x) {
		if (x < 0)
			return 0;
		if (x >= fieldsX)
			return fieldsX - 1;
		return (int) x;
	}

	/**
	 * Same clamping on the vertical axis, bounded by fieldsY.
	 */
	public int keepInsideY(float decY) {
		if (decY < 0)
			return 0;
		if (decY >= fieldsY)
			return fieldsY - 1;
		return (int) decY;
	}

	public void toggleMenu() {
		mShowMenu = !mShowMenu;
	}

	/**
	 * Returns null outside the grid rather than throwing; inside it, the cell itself may also be
	 * null.
	 */
	public Field getField(int x, int y) {
		if (x < 0 || y < 0 || x >= mFields.length || y >= mFields[x].length) {
			return null;
		}
		return mFields[x][y];
	}

	public int getWidth() {
		return mFields.length;
	}

	public int getHeight() {
		return mFields[0].length;
	}

	/**
	 * 1 marks the cell and -1 unmarks it; any other value does nothing. The cell must be non-null
	 * and inside the grid.
	 */
	public void setSavePoint(int putOrErase, int x, int y) {
		if (putOrErase == 1) {
			mFields[x][y].isSavePoint(true);
		} else if (putOrErase == -1) {
			mFields[x][y].isSavePoint(false);
		}

	}

	public void setEndPoint(int putOrErase, int x, int y) {
		if (putOrErase == 1) {
			mFields[x][y].isEndPoint(true);
		} else if (putOrErase == -1) {
			mFields[x][y].isEndPoint(false);
		}

	}

	public void setBlockerPoint(int putOrErase, int x, int y) {
		if (putOrErase == 1) {
			mFields[x][y].isEnemyBlocker(true);
		} else if (putOrErase == -1) {
			mFields[x][y].isEnemyBlocker(false);
		}
	}

	/**
	 * Toggles a spawn point per cell: if one already exists at (x, y), it is removed and nothing
	 * is added, whatever type is passed.
	 */
	public void setOpponent(int x, int y, int type, int left, int walk) {
		EnemySpawnPoint sp;
		for (it = mEnemySpawnPoints.iterator(); it.hasNext();) {
			sp = it.next();
			if (sp.x == x && sp.y == y) {
				it.remove();
				return;
			}

		}
		EnemySpawnPoint sp1 = new EnemySpawnPoint(x, y, type);
		sp1.setParams(left, walk);
		mEnemySpawnPoints.add(sp1);

	}

	/**
	 * Updates the facing and walk values of the spawn point at (x, y), if there is one.
	 */
	public void changeSpawnPoint(int x, int y, int left, int walk) {
		EnemySpawnPoint sp;
		for (it = mEnemySpawnPoints.iterator(); it.hasNext();) {
			sp = it.next();
			if (sp.x == x && sp.y == y) {
				sp.setParams(left, walk);
				return;
			}
		}
	}

	public NonConcurrentList<EnemySpawnPoint> getSpawnPoints() {
		return mEnemySpawnPoints;
	}

	/**
	 * Chooses tile variations from each cell's neighbourhood. Filled cells are matched against
	 * their own type, and empty cells against each distinct non-empty type around them; fitting
	 * variations are appended to the cell's auxiliary list for drawAuxiliaryField. A second pass
	 * picks underlays for cells that need one.
	 */
	public void generatePatterns() {
		for (int x = 0; x < fieldsX; x++) {
			for (int y = 0; y < fieldsY; y++) {
				boolean empty = mFields[x][y].isEmpty();

				Field f = mFields[x][y];
				NonConcurrentList<FieldType> fieldTypesToCheck = getNeighborTypes(
						x, y, empty);
				
				if (fieldTypesToCheck.size() != 0) {
					// go through all neighboring fieldTypes (only 1 if !empty)
					for (FieldType type : fieldTypesToCheck) {
						// Eight codes, counter-clockwise from the right: right, upper right, up,
						// upper left, left, lower left, down, lower right.
						int[] neighbors = getNeighbors(x, y, type);

						// get the mapping for that fieldtype
						NonConcurrentList<Integer> variations = type.getFittingVariations(
								neighbors, empty);
						// -1 means the type keeps the cell's current variation.
						int replaceVar = type
								.getReplacingVariation(neighbors, empty);
						if (replaceVar != -1) {
							mFields[x][y].setVariation(replaceVar);
						}

						// add it to the auxiliary field list
						NonConcurrentList<Field> auxFields = f
								.getAuxiliaryFields();
						for (Integer var : variations) {
							if(!type.isEmpty() && type != null){
								auxFields.add(new Field(type, var, 0));
							}
						}
					}
				} else {
					if (!empty) {
						// get mapping based on empty neighbors
						int[] neighbors = FieldType.getEmptyNeighborHood();

						FieldType type = f.getFieldType();
						NonConcurrentList<Integer> variations = type.getFittingVariations(
								neighbors, empty);
						int replaceVar = type
								.getReplacingVariation(neighbors, empty);
						if (replaceVar != -1) {
							mFields[x][y].setVariation(replaceVar);
						}
						NonConcurrentList<Field> auxFields = new NonConcurrentList<Field>();
						for (Integer var : variations) {
							if (!type.isEmpty() && type != null) {
								auxFields.add(new Field(type, var, 0));
							}
						}

					}

				}
			}
		}
		// add underlays
		for (int x = 0; x < fieldsX; x++) {
			for (int y = 0; y < fieldsY; y++) {
				Field f = mFields[x][y];
				if (f.needsUnderlay()) {
					FieldType t, r, b, l, bl, br, tl, tr;
					t = getFieldType(x, y + 1);
					r = getFieldType(x + 1, y);
					b = getFieldType(x, y - 1);
					l = getFieldType(x - 1, y);
					bl = getFieldType(x - 1, y - 1);
					br = getFieldType(x + 1, y - 1);
					tl = getFieldType(x - 1, y + 1);
					tr = getFieldType(x + 1, y + 1);
					// Neighbour pairs are tried in order, and the first pair of equal non-empty
					// types becomes the underlay: top and bottom, then all four diagonals, then
					// left and right, then bottom-right, bottom-left, top-right and top-left.
					// Example: a wall above and below sets a wall underlay even if the left and
					// right cells also match each other.
					if (getUnderlayType(t, b, f)) {

					} else if (getUnderlayType(tl, bl, tr, br, f)) {

					} else if (getUnderlayType(l, r, f)) {

					} else if (getUnderlayType(b, r, f)) {

					} else if (getUnderlayType(b, l, f)) {

					} else if (getUnderlayType(t, r, f)) {

					} else if (getUnderlayType(t, l, f)) {

					}

				}
			}
		}
	}

	/**
	 * True only when all four types are the same non-empty type, which is then stored as f's
	 * underlay.
	 */
	private boolean getUnderlayType(FieldType a, FieldType b, FieldType c,
			FieldType d, Field f) {
		if (a != null && b != null && c != null && d != null && !a.isEmpty()
				&& a.equals(b) && b.equals(c) && c.equals(d)) {
			f.mUnderlay = a;
			System.out.println("asd");
			return true;
		}

		return false;
	}

	/**
	 * Two-neighbour form: equal non-empty types set f's underlay, and a null from outside the grid
	 * never matches.
	 */
	private boolean getUnderlayType(FieldType a, FieldType b, Field f) {
		if (a != null && b != null && !a.isEmpty() && a.equals(b)) {
			f.mUnderlay = a;
			return true;
		}

		return false;
	}

	private FieldType getFieldType(int x, int y) {
		Field f = getField(x, y);
		if (f == null)
			return null;
		return f.getFieldType();
	}

	/**
	 * For an empty cell, returns the distinct non-empty types of its eight neighbours; for a
	 * filled cell, just its own type.
	 */
	private NonConcurrentList<FieldType> getNeighborTypes(int x, int y, boolean empty) {
		NonConcurrentList<FieldType> toReturn = new NonConcurrentList<FieldType>();
		if (empty) {
			addNeighborType(x + 1, y, toReturn);
			addNeighborType(x + 1, y + 1, toReturn);
			addNeighborType(x, y + 1, toReturn);
			addNeighborType(x - 1, y + 1, toReturn);
			addNeighborType(x - 1, y, toReturn);
			addNeighborType(x - 1, y - 1, toReturn);
			addNeighborType(x, y - 1, toReturn);
			addNeighborType(x + 1, y - 1, toReturn);
		} else {
			addNeighborType(x, y, toReturn);

		}

		return toReturn;
	}

	/**
	 * Adds the cell's type once, skipping empty types and positions outside the grid.
	 */
	private void addNeighborType(int x, int y, NonConcurrentList<FieldType> toReturn) {
		if (x >= 0 && x < fieldsX && y >= 0 && y < fieldsY) {
			FieldType ft = mFields[x][y].getFieldType();
			if (!ft.isEmpty() && !toReturn.contains(ft)) {
				toReturn.add(ft);
			}

		}
	}

	private int[] getNeighbors(int x, int y, FieldType type) {
		int[] neighbors = new int[8];
		int i = 0;
		addNeighbor(x + 1, y, neighbors, type, i++);
		addNeighbor(x + 1, y + 1, neighbors, type, i++);
		addNeighbor(x, y + 1, neighbors, type, i++);
		addNeighbor(x - 1, y + 1, neighbors, type, i++);
		addNeighbor(x - 1, y, neighbors, type, i++);
		addNeighbor(x - 1, y - 1, neighbors, type, i++);
		addNeighbor(x, y - 1, neighbors, type, i++);
		addNeighbor(x + 1, y - 1, neighbors, type, i++);

		return neighbors;
	}

	// 2: same type, 3: other obstacle, 4: other non-obstacle, 0: empty or
	// outside the map
	private void addNeighbor(int x, int y, int[] neighbors, FieldType type,
			int i) {
		// Positions outside the grid count as empty, so border cells are patterned as if open
		// space surrounds the map.
		if (x >= 0 && x < fieldsX && y >= 0 && y < fieldsY) {
			Field f = mFields[x][y];
			if (f.getFieldType().equals(type))
				neighbors[i] = FieldType.RULE_SAME;
			else if (!f.isEmpty()) {
				if (f.isObstacle())
					neighbors[i] = FieldType.RULE_FOREGROUND;
				else
					neighbors[i] = FieldType.RULE_BACKGROUND;
			} else
				neighbors[i] = FieldType.RULE_EMPTY;
		} else
			neighbors[i] = FieldType.RULE_EMPTY;
	}

	public int getGoals() {
		return mGoals.getGoals();
	}

	public boolean toggleGoalBit(int id) {
		return mGoals.toggleGoal(id);
	}

	/**
	 * Positions match when both coordinates differ by less than 0.1, so an existing hint at the
	 * cell has its text overwritten instead of gaining a duplicate.
	 */
	public void addHint(int x, int y, String text) {
		// overwrite an existing hint at this position
		MapHint hint = null;
		for (MapHint h : mHints) {
			if (Math.abs(x - h.mX) < 0.1f && Math.abs(y - h.mY) < 0.1f) {
				hint = h;
				break;
			}
		}
		if (hint == null) {
			hint = (new MapHint(x, y, text));
			mHints.add(hint);
		} else {
			hint.overwrite(text);
		}
		updateBatches();

	}

	/**
	 * Removes every hint within 0.1 of (x, y), not just the first.
	 */
	public void removeHint(int x, int y) {
		Iterator<MapHint> iter = mHints.iterator();
		while (iter.hasNext()) {
			MapHint h = iter.next();
			if (Math.abs(x - h.mX) < 0.1f && Math.abs(y - h.mY) < 0.1f) {
				iter.remove();
			}
		}
		updateBatches();
	}

	/**
	 * isBackground decides which list, and so which batch, holds the object.
	 */
	public void addAux(AuxObject mCurrentAux) {
		if (mCurrentAux.isBackground()) {
			mAuxBGList.add(mCurrentAux);
		} else {
			mAuxFGList.add(mCurrentAux);
		}
		updateBatches();
	}

	/**
	 * Removes at most one object: the first within 0.5 of (x, y), searching the background list
	 * before the foreground list. Batches are reset only when something was removed.
	 */
	public void delAuxObject(float x, float y) {
		Iterator<AuxObject> iter;
		// try to remove in BG list
		iter = mAuxBGList.iterator();
		System.out.println("del pos: x: " + x + " , y: " + y);
		while (iter.hasNext()) {
			AuxObject obj = iter.next();
			if (obj.dist(x, y) < 0.5f) {
				iter.remove();
				updateBatches();
				return;
			}
		}
		// otherwise try to remove in FG list
		iter = mAuxFGList.iterator();
		while (iter.hasNext()) {
			AuxObject obj = iter.next();
			if (obj.dist(x, y) < 0.5f) {
				iter.remove();
				updateBatches();
				return;
			}
		}

	}

	/**
	 * Toggles per cell: any stub already at (x, y) is removed whatever its header; otherwise a new
	 * stub with the given header and param is added.
	 */
	public void putOrRemoveEntity(int header, int x, int y, int param) {
		for (Iterator<EntityStub> iter = mEntityStubs.iterator(); iter
				.hasNext();) {
			EntityStub stub = iter.next();
			if (stub.x == x && stub.y == y) {
				iter.remove();
				updateBatches();
				return;
			}
		}
		mEntityStubs.add(new EntityStub(header, x, y, param));
		updateBatches();
	}

	/**
	 * Builds saw paths one click at a time. With no open path, clicking the start of an existing
	 * path deletes that path; otherwise a new path opens. Each point goes to addOrDeleteIfLast:
	 * EMPTY discards the open path, and CLOSED moves it into mSawPaths.
	 */
	public void addSawPoint(int x, int y, float speed, int pause, int type) {
		synchronized (mSawPaths) {
			Path toCheck;
			if (mCurrentSawPath == null) {
				// check if a path starts there:
				for (Iterator<Path> it2 = mSawPaths.iterator(); it2.hasNext();) {
					toCheck = it2.next();
					if (toCheck.startsAt(x, y)) {
						it2.remove();
						return;
					}
				}
				// otherwise create a new one
				mCurrentSawPath = new Path(MapLoader.HEADER_SAW_PATH, type);
			}
			int response = mCurrentSawPath.addOrDeleteIfLast(new PathPoint(
					pause, x, y, speed), type);
			if (response == Path.EMPTY) {
				mCurrentSawPath = null;
			}
			if (response == Path.CLOSED) {
				mSawPaths.add(mCurrentSawPath);
				mCurrentSawPath = null;
			}
		}
	}

	/**
	 * Same click protocol as addSawPoint, applied to platform paths.
	 */
	public void addPlatformPoint(int x, int y, float platformSpeed, int pause,
			int type) {
		synchronized (mPlatformPaths) {
			Path toCheck;
			if (mCurrentPlatformPath == null) {
				// check if a path starts there:
				for (Iterator<Path> it2 = mPlatformPaths.iterator(); it2
						.hasNext();) {
					toCheck = it2.next();
					if (toCheck.startsAt(x, y)) {
						it2.remove();
						return;
					}
				}
				// otherwise create a new one
				mCurrentPlatformPath = new Path(MapLoader.HEADER_PLATFORM_PATH, type);
			}
			int response = mCurrentPlatformPath.addOrDeleteIfLast(
					new PathPoint(pause, x, y, platformSpeed), type);
			if (response == Path.EMPTY) {
				mCurrentPlatformPath = null;
			}
			if (response == Path.CLOSED) {
				mPlatformPaths.add(mCurrentPlatformPath);
				mCurrentPlatformPath = null;
			}
		}

	}

	/**
	 * Needs an open saw path; endPath's answer is handled as in addSawPoint, and other answers
	 * leave the path open.
	 */
	public void endSawPath() {
		synchronized (mSawPaths) {
			int response = mCurrentSawPath.endPath();
			if (response == Path.EMPTY) {
				mCurrentSawPath = null;
			}
			if (response == Path.CLOSED) {
				mSawPaths.add(mCurrentSawPath);
				mCurrentSawPath = null;
			}
		}
	}

	/**
	 * Platform counterpart of endSawPath, with the same need for an open path.
	 */
	public void endPlatformPath() {
		synchronized (mPlatformPaths) {
			int response = mCurrentPlatformPath.endPath();
			if (response == Path.EMPTY) {
				mCurrentPlatformPath = null;
			}
			if (response == Path.CLOSED) {
				mPlatformPaths.add(mCurrentPlatformPath);
				mCurrentPlatformPath = null;
			}
		}
	}

	public void setThingsToShow(boolean showFG, boolean showBG, boolean showAux) {
		mMapEditorShowFG = showFG;
		mMapEditorShowBG = showBG;
		mMapEditorShowAux = showAux;
	}

	/**
	 * Toggles selection of (x, y); coordinates outside the grid are ignored, detected by clamping
	 * changing them. An entry is matched by Field identity, not by position.
	 */
	public void select(int x, int y) {
		// exclude fields outside the map
		if (x != keepInsideX(x) || y != keepInsideY(y)) {
			return;
		}
		SelectedField selField;
		// if this Field is already in the list, deselect it
		for (it2 = mSelectedFields.iterator(); it2.hasNext();) {
			selField = it2.next();
			Field toSel = mFields[x][y];
			if (selField.field == toSel) {
				it2.remove();
				return;
			}
		}
		Field toSel = mFields[x][y];

		mSelectedFields.add(new SelectedField(toSel, x, y));
	}

	public void deselectAll() {
		mSelectedFields.clear();
	}

	/**
	 * Two passes: every source cell is cleared before any field is written, so a field moved onto
	 * a cell that another selected field is leaving is not erased. Example: (3,3) and (4,3) moved
	 * right by 1 end at (4,3) and (5,3), both intact. Targets are clamped, so fields pushed past
	 * an edge stack on the border cell and the later one wins.
	 */
	public void moveSelected(int dX, int dY) {
		for (SelectedField selField : mSelectedFields) {
			mFields[selField.x][selField.y] = new Field(
					FieldType.getEmptyFieldType());
			selField.x += dX;
			selField.y += dY;
			selField.x = keepInsideX(selField.x);
			selField.y = keepInsideY(selField.y);
		}
		for (SelectedField selField : mSelectedFields) {
			mFields[selField.x][selField.y] = selField.field;
		}

	}

	/**
	 * Copies clones offset by the paste point minus the mark anchor, and any copy landing outside
	 * the grid is skipped. Example: anchor (2,2) and paste at (10,5) give offset (8,3), so a
	 * selected cell at (3,2) lands at (11,5).
	 */
	public void pasteSelected(int pasteX, int pasteY) {
		if (mSelectedFields.size() < 0) {
			return;
		}
		int dX = pasteX - mMarkAnchorX;
		int dY = pasteY - mMarkAnchorY;

		for (SelectedField toCopy : mSelectedFields) {
			int tarX = keepInsideX(toCopy.x + dX);
			int tarY = keepInsideY(toCopy.y + dY);
			if (tarX != toCopy.x + dX || tarY != toCopy.y + dY)
				continue;
			mFields[tarX][tarY] = toCopy.field.getClone();
		}

	}

	/**
	 * Empties the selected cells but keeps the selection, so a later pasteSelected still copies
	 * the cut fields.
	 */
	public void cutSelected(int cutX, int cutY) {
		for (SelectedField selField : mSelectedFields) {
			mFields[selField.x][selField.y] = new Field(
					FieldType.getEmptyFieldType());
		}
	}

	public void setMarkAnchor(int x, int y) {
		mMarkAnchorX = x;
		mMarkAnchorY = y;
	}

	/**
	 * Resets the goals and refills the grid with empty-type fields at the current size; the lists
	 * and start point are kept.
	 */
	public void clear() {
		this.mGoals.setGoals(0);
		mFields = new Field[fieldsX][fieldsY];
		for (int x = 0; x < fieldsX; x++) {
			for (int y = 0; y < fieldsY; y++) {
				mFields[x][y] = new Field(FieldType.getEmptyFieldType());
			}
		}
	}

}
