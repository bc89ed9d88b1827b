/*
 * Turns pointer and key input into edits on a Map and draws the map, tool previews and the editor
 * menu each frame, on top of the World view. A pointer press goes first to the MapEditorMenu. Tool
 * buttons take effect on release, while a press on the map starts a drag. The drag's discrete cell
 * corners are recomputed while drawing and applied on release by endDraggingRect. Most single-cell
 * tools act on mDragEndDisc, the clamped cell under the cursor. After most edits the whole map is
 * written as a numbered undo snapshot file, and undo and redo reload those files.
 */
package ninja.game.state;

import graphics.defaults.Default2DGraphics;
import graphics.translator.TextureCoordinates;

import java.io.File;
import java.util.Random;

import javax.vecmath.Point2f;
import javax.vecmath.Point2i;

import model.Debug;

import ninja.game.NinjaApp;
import ninja.game.entities.enemies.Enemy;
import ninja.game.entities.pathobjects.DiskSaw;
import ninja.game.entities.pathobjects.Platform;
import ninja.game.fileio.MapLoader;
import ninja.game.map.AuxObject;
import ninja.game.map.FieldType;
import ninja.game.map.Map;
import ninja.game.model.Goals;
import ninja.game.model.StandardTextures;
import ninja.game.model.VFX;
import ninja.game.view.menus.MapEditorMenu;
import ninja.game.view.menus.items.TextInputView;
import ninja.game.view.menus.items.buttons.TextIconButton;

/*
 * Game map editor.
 */
public class MapEditor extends World {
	
	private MapEditorMenu mMenu;
	private Map mMap;
	
	/**
	 * Drag endpoints in the normalized pointer coordinates that input events deliver; they are
	 * converted to game coordinates only when used.
	 */
	private Point2f mDragStart = new Point2f();
	private Point2f mDragEnd = new Point2f();
	/**
	 * Integer cell corners of the drag rectangle, with the far edge pushed out by one cell so the
	 * range is half-open; mDragEndDisc also serves as the current cursor cell for single-click
	 * tools.
	 */
	private Point2i mDragStartDisc = new Point2i();
	private Point2i mDragEndDisc = new Point2i();
	private TextInputView mTextInputView;
	private FieldType mCurrentFieldType;
	private AuxObject mCurrentAux;
	private float mCurrentAngle;
	private float mCurrentScale;
	/**
	 * +1 after a primary press (put) and -1 after a right press (erase); endDraggingRect passes it
	 * on to the map's rectangle operations, and drawDraggingRect picks the rectangle color from
	 * it.
	 */
	private int mPutOrEraseMode;
	private int mMode;
	private int mLvl;
	private int mCh;
	/**
	 * Facing given to newly placed opponents: 1 for the left-direction tool, -1 for the
	 * right-direction tool.
	 */
	private int mEnemyLookLeft = 1;
	private int mEnemyWalk = 0;
	/**
	 * Layer flag passed to new AuxObjects: 1 for background, 0 for foreground.
	 */
	private int mCurrentIsBG;
	private int mSawSpeed = 1;
	private int mPlatformSpeed = 1;
	private int mSawPause = 0;
	private int mPlatformPause = 0;
	private int mSawType;
	private int mPlatformType;
	private TextureCoordinates mSawTypeIcon;
	private TextureCoordinates mPlatformTypeIcon;
	private boolean mDragging;
	private boolean mKeyAltPressed;
	private boolean mShowFG;
	private boolean mShowBG;
	private boolean mShowAux;
	/**
	 * Set on release and cleared on press or drag; while set, the cursor cell highlight is drawn
	 * one cell lower on both axes.
	 */
	private boolean mPointerUp;
	private String mStringCurTool;
	/**
	 * Mode that was active before the last menu tool button, so previousTool can return to it
	 * after a view toggle.
	 */
	private int mPrevMode;
	/**
	 * Undo snapshot counters: mUndoLevel is the snapshot currently shown, mMaxUndoLevel is the
	 * newest one redo can reach, and mMinUndoLevel is the newest one whose file has been deleted.
	 */
	private int mMaxUndoLevel;
	private int mMinUndoLevel;
	private int mUndoLevel;
	/**
	 * Relative path prefix for undo snapshot files; the level number is appended, so level 7
	 * becomes the name "undo-7" inside the trash directory.
	 */
	private String undoLocation = 
			".." + File.separatorChar +
			".." + File.separatorChar +
			".." + File.separatorChar +
			"trash" + File.separatorChar +
			"undo-";
	/**
	 * Parameter stored with placed info items; it stays -1 until a number is typed into the text
	 * input in info item mode.
	 */
	private int mInfoItemKey;
	/**
	 * Last pointer position from a primary drag, in screen coordinates; scrollOnBorder reads it
	 * each frame, so the view keeps scrolling while the pointer rests near an edge.
	 */
	private float scrCursX;
	private float scrCursY;
	
	/**
	 * Sets the default preview angle, scale and layer and the first saw and platform icons. It
	 * starts with the empty field type, so no aux preview is drawn until an aux tile is picked
	 * from the palette.
	 */
	public MapEditor(StateManager stateManager) {
		super(stateManager);
		mCurrentAngle = 0;
		mCurrentScale = 10;
		mCurrentIsBG = 1;
		mInfoItemKey = -1;
		mKeyAltPressed = false;
		mSawTypeIcon = DiskSaw.TYPE_ICONS[0];
		mPlatformTypeIcon = Platform.TYPE_ICONS[0];
		
		mCurrentFieldType = FieldType.getEmptyFieldType();
		// Preview object that follows the cursor; pointerDown adds this instance to the map and
		// then replaces it, so later angle or scale changes do not alter the placed object.
		mCurrentAux = new AuxObject(mCurrentFieldType,
			mCurrentAngle, mCurrentScale, mCurrentIsBG);
	}

	/**
	 * Creates the menu, an empty map bound to this world and a centered text input view. It must
	 * run before any drawing or input, because every handler uses these objects.
	 */
	@Override
	public void init() {
		super.init();
		
		mMenu = new MapEditorMenu(mGraphics2D);
		mMenu.init();
		mMap = new Map(this);
		mTextInputView = new TextInputView(-0.7f, -0.3f, 0.7f, 0.3f);
		mTextInputView.init();
        mStringCurTool = MapEditorMenu.getToolString(0);
	}
	
	/**
	 * Frame order matters. Background aux preview first, then the map, foreground aux objects,
	 * debug overlay, selection and drag rectangle, then the foreground preview, all in game
	 * coordinates. The text input, menu and tool name follow in screen coordinates. The layer
	 * filter and Debug.batchedMap are set only for this draw and restored afterwards, so code
	 * drawing the map later sees every layer.
	 */
	@Override
	protected void drawObjects() {
		VFX.update();
		
		scrollOnBorder();
		
		mMap.setThingsToShow(mShowFG, mShowBG, mShowAux);
		
		Debug.batchedMap = false;
		mGraphics.clear(0.2f, 0.2f, 0.2f);
		mGraphics2D.switchGameCoordinates(true);
		mCamera.update();
		drawCurrentAux(mGraphics2D, true);
		mMap.draw(mGraphics2D, true);
		
        // Foreground aux objects are drawn only when both the aux and foreground layers are
        // switched on.
        if(mShowAux && mShowFG) {
            mMap.drawAuxFGObjects(mGraphics2D, false);
        }
		mMap.drawDebug(mGraphics2D);
		mMap.drawSelected(mGraphics2D);
		// Unbinds textures so the drag rectangle is drawn in flat color.
		mGraphics.bindTexture(null);
		drawDraggingRect(mGraphics2D);
		drawCurrentAux(mGraphics2D, false);
		mGraphics2D.switchGameCoordinates(false);
        if (mTextInputView.isVisible()) {
			mTextInputView.draw(mGraphics2D);
		}
		mMenu.draw();
		
		Debug.batchedMap = true;
		mMap.setThingsToShow(true, true, true);
		
		mGraphics2D.setColor(1.0f, 1.0f, 1.0f);
		mGraphics2D.drawStringC(0, mGraphics2D.getScreenTop() * 0.92f,
			mGraphics2D.getScreenTop() / 10, mStringCurTool);
	}
	
	/**
	 * Draws the aux preview at the cursor only in the pass that matches its layer. It is called
	 * once before the map with drawBG true and once after with false, so a foreground preview
	 * covers the tiles and a background one sits behind them. It skips all work when the current
	 * field type is not an aux type.
	 */
	private void drawCurrentAux(Default2DGraphics g, boolean drawBG) {
		if(!mCurrentFieldType.isAux()) {
			return;
		}
		if(mCurrentAux.isBackground() == drawBG) {
			g.mTranslator.bindTexture(mCurrentFieldType.getTexture());
			g.setColor(1, 1, 1);
			mCurrentAux.setPos(
				g.normToGameX(mDragEnd.x),
				g.normToGameY(mDragEnd.y));
			mCurrentAux.draw(g);
		}
	}
	
	/**
	 * While dragging, converts both endpoints to game units and pushes the larger coordinate out
	 * by one, so that truncation gives corners covering both end cells. Example: start x 2.3 and
	 * end x 4.7 become 2 and 5, and the half-open loop in endDraggingRect then visits cells 2, 3
	 * and 4. These corners are written only here, so releasing applies the rectangle from the last
	 * drawn frame. When not dragging and a tile tool is active, it draws a one-cell cursor
	 * highlight instead, textured with the tile's default mapping in put/erase mode.
	 */
	private void drawDraggingRect(Default2DGraphics g) {
		if(mDragging) {
			g.setColor(1.0f, 1.0f, 1.0f, 0.1f);
			float cx1 = g.normToGameX(mDragStart.x);
			float cy1 = g.normToGameY(mDragStart.y);
			float cx2 = g.normToGameX(mDragEnd.x);
			float cy2 = g.normToGameY(mDragEnd.y);
			// Reversed drags work the same way: start 4.7 and end 2.3 give cx1 5.7, so the corners
			// are 5 and 2.
			if(cx1 <= cx2) {
				cx2 += 1;
			} else {
				cx1 += 1;
			}
			if(cy1 <= cy2) {
				cy2 += 1;
			} else {
				cy1 += 1;
			}
			mDragStartDisc.x = (int)cx1;
			mDragStartDisc.y = (int)cy1;
			mDragEndDisc.x = (int)cx2;
			mDragEndDisc.y = (int)cy2;
			// Green for a put drag and red for an erase drag; for other values the translucent
			// white set above remains.
			if(mPutOrEraseMode ==  1) {
				g.setColor(0, 1, 0, 0.3f);
			} else if(mPutOrEraseMode == -1) {
				g.setColor(1, 0, 0, 0.3f);
			}
			g.drawRect(mDragStartDisc.x, mDragStartDisc.y,
				mDragEndDisc.x, mDragEndDisc.y);
			
		} else if(!mCurrentFieldType.isAux()) {
			// After a release the highlight is drawn one cell lower on both axes.
			int offset = 0;
			if(mPointerUp) offset = -1;
			
			if((mCurrentFieldType.getDefaultMapping() != null) &&
				(mMode == MapEditorMenu.B_PUT_ERASE)) {
				
				g.mTranslator.bindTexture(StandardTextures.BASIC);
				g.setColor(1, 1, 1, 0.5f);
				g.drawRect(
						mDragEndDisc.x + offset,
						mDragEndDisc.y + offset,
						mDragEndDisc.x + 1 + offset,
						mDragEndDisc.y + 1 + offset,
						mCurrentFieldType.getDefaultMapping());
			} else {
				g.drawRect(
					mDragEndDisc.x + offset,
					mDragEndDisc.y + offset,
					mDragEndDisc.x + 1 + offset,
					mDragEndDisc.y + 1 + offset);
			}
			g.mTranslator.bindTexture(null);
		}
	}

	/**
	 * A right press sets the erase sign before the menu check, so a later rectangle release
	 * erases. It starts a drag only for the put/erase, checkpoint zone, endpoint and blocker
	 * tools; marking is left to the primary button.
	 */
	@Override
	public void pointerRightDown(float x, float y) {
		mPutOrEraseMode = -1;
		mPointerUp = false;
        
		if (mMenu.isVisible()) return;
		
		if(mMode == MapEditorMenu.B_PUT_ERASE) { 
			startDraggingRect(x, y);
		}
		if(mMode == MapEditorMenu.B_CHECKPOINT_ZONE) { 
			startDraggingRect(x, y);
		}
		if(mMode == MapEditorMenu.B_ENDPOINT) { 
			startDraggingRect(x, y);
		}
		if(mMode == MapEditorMenu.B_OPPONENT_BLOCKER) { 
			startDraggingRect(x, y);
		}
	}
	
	/**
	 * The menu handles the press first and returns the id of the button hit. Palette presses reset
	 * the preview angle and scale and switch to put/erase. Goal and tool buttons return without
	 * editing, because their actions run in pointerUp. Any other press falls through to map
	 * editing: place the aux preview, or start a drag for the rectangle tools, then pass the event
	 * to World.
	 */
	@Override
	public void pointerDown(float x, float y, int id) {
		int button = mMenu.pointerDown(x, y, id);
        
        // Set before the menu check, so any primary drag puts instead of erasing.
        mPutOrEraseMode = 1;
		mPointerUp = false;

        if (mMenu.isVisible()) {
            if (mMenu.clickedPalette(button)) {
                //select one of tiles
                mCurrentAngle = 0;
                mCurrentScale = 10;
				setMode(MapEditorMenu.B_PUT_ERASE);
                return;
            }
            if (mMenu.clickedGoal(button)) {
                return;
            }
            
            switch(button) {
                case MapEditorMenu.B_PUT_ERASE:
				case MapEditorMenu.B_STARTPOINT:
				case MapEditorMenu.B_ENDPOINT:
				case MapEditorMenu.B_CHECKPOINT_ZONE:
				case MapEditorMenu.B_OPPONENT_SWORD:
				case MapEditorMenu.B_OPPONENT_BOW:
				case MapEditorMenu.B_OPPONENT_DIR_LEFT:
				case MapEditorMenu.B_OPPONENT_DIR_RIGHT:
				case MapEditorMenu.B_OPPONENT_MOVE_ON:
				case MapEditorMenu.B_OPPONENT_MOVE_OFF:
				case MapEditorMenu.B_OPPONENT_BLOCKER:
				case MapEditorMenu.B_HINT_PLACE:
				case MapEditorMenu.B_HINT_REMOVE:
				case MapEditorMenu.B_AUX_BG:
				case MapEditorMenu.B_AUX_FG:
				case MapEditorMenu.B_AUX_DEL:
				case MapEditorMenu.B_SWORD:
				case MapEditorMenu.B_SAW:
				case MapEditorMenu.B_PLATFORM:
				case MapEditorMenu.B_HOURGLASS:
				case MapEditorMenu.B_SPIKE:
				case MapEditorMenu.B_COIN:
				case MapEditorMenu.B_SPEEDRUN_TIME:
				case MapEditorMenu.B_FINISHTIME:
				case MapEditorMenu.B_SHOW_ALL:
				case MapEditorMenu.B_SHOW_AUX:
				case MapEditorMenu.B_SHOW_BG:
				case MapEditorMenu.B_SHOW_FG:
				case MapEditorMenu.B_OPPONENT_KARATE:
				case MapEditorMenu.B_OPPONENT_STRAWMAN:
				case MapEditorMenu.B_CHECKPOINT:
				case MapEditorMenu.B_MARK:
				case MapEditorMenu.B_CLEAR_MAP:
				case MapEditorMenu.B_INFO_ITEM:
					return;
            }
        }

		// Aux placement ends here, so rectangle tools are never started while an aux tile is
		// selected, even in a rectangle mode; in aux delete mode the press does nothing.
		if(mCurrentFieldType.isAux()) {
			if(mMode != MapEditorMenu.B_AUX_DEL) {
				mMap.addAux(mCurrentAux);
				mCurrentAux = new AuxObject(mCurrentFieldType,
					mCurrentAngle, mCurrentScale, mCurrentIsBG);
			}
			return;
		}
		if(mMode == MapEditorMenu.B_PUT_ERASE) { 
			startDraggingRect(x, y);
		}
		if(mMode == MapEditorMenu.B_MARK) { 
			startDraggingRect(x, y);
		}
		if(mMode == MapEditorMenu.B_CHECKPOINT_ZONE) { 
			startDraggingRect(x, y);
		}
		if(mMode == MapEditorMenu.B_ENDPOINT) { 
			startDraggingRect(x, y);
		}
        if(mMode == MapEditorMenu.B_OPPONENT_BLOCKER) { 
			startDraggingRect(x, y);
		}
		super.pointerDown(x, y, id);
	}
	
	/**
	 * Keeps the on-screen tool name in step with the mode; mode changes should go through here, or
	 * the label shown by drawObjects goes stale.
	 */
	private void setMode(int newMode) {
		mMode = newMode;
		mStringCurTool = MapEditorMenu.getToolString(mMode);
	}

	/**
	 * Records the press as the drag start and computes its cell corner with the same push-out rule
	 * as drawDraggingRect, using the current drag end. drawDraggingRect recomputes both corners
	 * every frame while mDragging is set.
	 */
	private void startDraggingRect(float x, float y) {
		mDragStart.set(x, y);
		mDragging = true;
		
		float cx1 = mGraphics2D.normToGameX(mDragStart.x);
		float cy1 = mGraphics2D.normToGameY(mDragStart.y);
		float cx2 = mGraphics2D.normToGameX(mDragEnd.x);
		float cy2 = mGraphics2D.normToGameY(mDragEnd.y);

		if(cx1 <= cx2) {
			cx2 += 1;
		} else {
			cx1 += 1;
		}
		if(cy1 <= cy2) {
			cy2 += 1;
		} else {
			cy1 += 1;
		}
		
		mDragStartDisc.x = (int)cx1;
		mDragStartDisc.y = (int)cy1;

		int decX = mDragStartDisc.x;
		int decY = mDragStartDisc.y;

		if(mDragStartDisc.x > mDragEndDisc.x) {
			decX--;
		}
		if(mDragStartDisc.y > mDragEndDisc.y) {
			decY--;
		}
		
		decX = mMap.keepInsideX(decX);
		decY = mMap.keepInsideY(decY);

	}

	/**
	 * Ends a right-button drag and applies the rectangle using the erase sign set on press. An
	 * undo snapshot is saved on every right release, even when the mode has no rectangle action.
	 */
	@Override
	public void pointerRightUp(float px, float py) {
		mPointerUp = true;
		mDragging = false;
		
		if(mMode == MapEditorMenu.B_PUT_ERASE) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_MARK) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_ENDPOINT) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_CHECKPOINT_ZONE) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_OPPONENT_BLOCKER) { 
			endDraggingRect();
		}
		
		saveUndoLevel();
	}
	
	/**
	 * Tool selection and map edits both happen on release. With the menu visible, a palette
	 * release sets the current field type, a goal release toggles a goal bit, and a tool release
	 * switches mode and sets that tool's options; none of these edit the map. Otherwise the
	 * release acts at mDragEndDisc according to the mode and then saves an undo snapshot.
	 */
	@Override
	public void pointerUp(float px, float py, int id) {
		mDragging = false;
		mPointerUp = true;
		int button = mMenu.pointerUp(px, py, id);
		if (mMenu.isVisible()) {
			if (mMenu.clickedPalette(button)) {
				//select one of tiles
				FieldType ft = (FieldType)mMenu.getPaletteObject(button);
				// A palette slot with no FieldType is ignored, and the previous selection stays.
				if(ft == null) return;
				mCurrentFieldType = ft;
				// Tile types become the map's current field type; aux types instead replace the
				// preview object built from the current angle, scale and layer.
				if(!mCurrentFieldType.isAux()) {
					mMap.setCurrentFieldType(ft);
				} else {
					mCurrentAux = new AuxObject(ft,
						mCurrentAngle, mCurrentScale, mCurrentIsBG);
				}
				return;
			}
			if (mMenu.clickedGoal(button)) {
				//select one of goals
				int goalId = mMenu.getGoalID(button);
				// The map returns a value from toggling the goal bit, and the menu is given that
				// value through tooMuchGoals.
				mMenu.tooMuchGoals(mMap.toggleGoalBit(Goals.idxToMask(goalId)));
				return;
			}
			
			switch(button) {
                case MapEditorMenu.B_PUT_ERASE:
				case MapEditorMenu.B_STARTPOINT:
				case MapEditorMenu.B_ENDPOINT:
				case MapEditorMenu.B_CHECKPOINT_ZONE:
				case MapEditorMenu.B_OPPONENT_SWORD:
				case MapEditorMenu.B_OPPONENT_BOW:
				case MapEditorMenu.B_OPPONENT_DIR_LEFT:
				case MapEditorMenu.B_OPPONENT_DIR_RIGHT:
				case MapEditorMenu.B_OPPONENT_MOVE_ON:
				case MapEditorMenu.B_OPPONENT_MOVE_OFF:
				case MapEditorMenu.B_OPPONENT_BLOCKER:
				case MapEditorMenu.B_HINT_PLACE:
				case MapEditorMenu.B_HINT_REMOVE:
				case MapEditorMenu.B_AUX_BG:
				case MapEditorMenu.B_AUX_FG:
				case MapEditorMenu.B_AUX_DEL:
				case MapEditorMenu.B_SWORD:
				case MapEditorMenu.B_SAW:
				case MapEditorMenu.B_PLATFORM:
				case MapEditorMenu.B_HOURGLASS:
				case MapEditorMenu.B_SPIKE:
				case MapEditorMenu.B_COIN:
				case MapEditorMenu.B_SPEEDRUN_TIME:
				case MapEditorMenu.B_FINISHTIME:
				case MapEditorMenu.B_SHOW_ALL:
				case MapEditorMenu.B_SHOW_AUX:
				case MapEditorMenu.B_SHOW_BG:
				case MapEditorMenu.B_SHOW_FG:
				case MapEditorMenu.B_OPPONENT_KARATE:
				case MapEditorMenu.B_OPPONENT_STRAWMAN:
				case MapEditorMenu.B_CHECKPOINT:
				case MapEditorMenu.B_MARK:
				case MapEditorMenu.B_CLEAR_MAP:
				case MapEditorMenu.B_INFO_ITEM:
				
					// This check runs before setMode, so pressing the saw button while already in
					// saw mode cycles the saw type; the first press only selects the tool. The
					// platform button works the same way.
					if ((mMode == MapEditorMenu.B_SAW) && (button == MapEditorMenu.B_SAW)) {
						switchSawType();
					}
					if ((mMode == MapEditorMenu.B_PLATFORM) && (button == MapEditorMenu.B_PLATFORM)) {
						switchPlatformType();
					}
					
					if (mMenu.isVisible()) {
						mPrevMode = mMode;
						setMode(button);
					}
					
					if (mMode == MapEditorMenu.B_MARK) {
						mMap.deselectAll();
					}
					
					if (mMode == MapEditorMenu.B_SPEEDRUN_TIME) {
						mTextInputView.setVisible(true);
					}
					
					if (mMode == MapEditorMenu.B_FINISHTIME) {
						mTextInputView.setVisible(true);
					}
					
					if (mMode == MapEditorMenu.B_HINT_PLACE) {
						mTextInputView.setVisible(true);
					}
					
					if (mMode == MapEditorMenu.B_HINT_REMOVE) {
						mTextInputView.setVisible(false);
					}
					
					if (mMode == MapEditorMenu.B_INFO_ITEM) {
						mTextInputView.setVisible(true);
					}
					
					if (mMode == MapEditorMenu.B_AUX_BG) {
						mCurrentAux.setBackground(1);
						mCurrentIsBG = 1;
					}
					
					if (mMode == MapEditorMenu.B_AUX_FG) {
						mCurrentAux.setBackground(0);
						mCurrentIsBG = 0;
					}
					
					if (mMode == MapEditorMenu.B_OPPONENT_DIR_LEFT) {
						mEnemyLookLeft = 1;
					}
					
					if (mMode == MapEditorMenu.B_OPPONENT_DIR_RIGHT) {
						mEnemyLookLeft = -1;
					}
					
					if (mMode == MapEditorMenu.B_OPPONENT_MOVE_ON) {
						mEnemyWalk = 1;
					}
					
					if (mMode == MapEditorMenu.B_OPPONENT_MOVE_OFF) {
						mEnemyWalk = 0;
					}
					
					// View toggle buttons change only visibility and then call previousTool to go
					// back to the mode that was active before.
					if (mMode == MapEditorMenu.B_SHOW_ALL) {
						mMenu.showAll();
						previousTool();
					}
					
					if (mMode == MapEditorMenu.B_SHOW_AUX) {
						toggleShowAux();
						previousTool();
					}
					
					if (mMode == MapEditorMenu.B_SHOW_BG) {
						toggleShowBG();
						previousTool();
					}
					
					if (mMode == MapEditorMenu.B_SHOW_FG) {
						toggleShowObstacles();
						previousTool();
					}
					
					if (mMode == MapEditorMenu.B_CLEAR_MAP) {
						clearMap();
					}
					
 					// Refreshes the saw, platform and time labels after every tool button, since
 					// the saw or platform type may have just changed.
 					updateLabels();
					return;
			}
			return;
		}
		
		// Aux delete acts on the free cursor position. It does not return, but the aux check below
		// still stops processing whenever an aux tile is selected.
		if(mMode == MapEditorMenu.B_AUX_DEL) {
			delAuxObject();
		}
		
		if(mCurrentFieldType.isAux()) return;
		
		// Single-cell entity tools act on mDragEndDisc, the clamped cell last set by a drag or by
		// drawing, not on the release coordinates.
		if(mMode == MapEditorMenu.B_SWORD) {
			setEntity(MapLoader.HEADER_SWORD, 
				mDragEndDisc.x, mDragEndDisc.y, 0);
		}
		
		if(mMode == MapEditorMenu.B_HOURGLASS) {
			setEntity(MapLoader.HEADER_HOURGLASS, 
				mDragEndDisc.x, mDragEndDisc.y, 0);
		}
		
		if(mMode == MapEditorMenu.B_SPIKE) {
			setEntity(MapLoader.HEADER_SPIKE, 
				mDragEndDisc.x, mDragEndDisc.y, 0);
		}
		
		if(mMode == MapEditorMenu.B_COIN) {
			setEntity(MapLoader.HEADER_COIN, 
				mDragEndDisc.x, mDragEndDisc.y, 0);
		}
		
		if(mMode == MapEditorMenu.B_INFO_ITEM) {
			setEntity(MapLoader.HEADER_INFO_ITEM, 
				mDragEndDisc.x, mDragEndDisc.y, mInfoItemKey);
		}
		
		if(mMode == MapEditorMenu.B_CHECKPOINT) {
			setEntity(MapLoader.HEADER_CHECKPOINT, 
				mDragEndDisc.x, mDragEndDisc.y, 0);
		}
		
		// The aux layer tools only switch the layer flag, so a release on the map in these modes
		// makes no edit and saves no undo snapshot.
		if(mMode == MapEditorMenu.B_AUX_BG) return;
		if(mMode == MapEditorMenu.B_AUX_FG) return;
		
		if(mMode == MapEditorMenu.B_PUT_ERASE) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_MARK) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_ENDPOINT) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_CHECKPOINT_ZONE) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_OPPONENT_BLOCKER) { 
			endDraggingRect();
		}
		if(mMode == MapEditorMenu.B_STARTPOINT) {
			mMap.setStart(mDragEndDisc.x, mDragEndDisc.y);
		}
		if(mMode == MapEditorMenu.B_OPPONENT_BOW) {
			mMap.setOpponent(mDragEndDisc.x, mDragEndDisc.y,
				Enemy.OPPONENT_BOW, mEnemyLookLeft, mEnemyWalk);
		}
		if(mMode == MapEditorMenu.B_OPPONENT_SWORD) {
			mMap.setOpponent(mDragEndDisc.x, mDragEndDisc.y,
				Enemy.OPPONENT_SWORD, mEnemyLookLeft, mEnemyWalk);
		}
		if(mMode == MapEditorMenu.B_OPPONENT_STRAWMAN) {
			mMap.setOpponent(mDragEndDisc.x, mDragEndDisc.y,
				Enemy.OPPONENT_STRAW, mEnemyLookLeft, mEnemyWalk);
		}
		if(mMode == MapEditorMenu.B_OPPONENT_KARATE) {
			mMap.setOpponent(mDragEndDisc.x, mDragEndDisc.y,
				Enemy.OPPONENT_KARATE, mEnemyLookLeft, mEnemyWalk);
		}
		// Direction and movement tools update the stored defaults and also change the spawn point
		// at the cursor cell.
		if((mMode == MapEditorMenu.B_OPPONENT_DIR_LEFT) || 
			(mMode == MapEditorMenu.B_OPPONENT_DIR_RIGHT)) {
			
			setLookingDir(mMode, mDragEndDisc.x, mDragEndDisc.y);
		}
		if((mMode == MapEditorMenu.B_OPPONENT_MOVE_ON) || 
			(mMode == MapEditorMenu.B_OPPONENT_MOVE_OFF)) {
			
			setIsMoving(mMode, mDragEndDisc.x, mDragEndDisc.y);	
		}
		
		if(mMode == MapEditorMenu.B_HINT_PLACE) {
			addHint(mDragEndDisc.x, mDragEndDisc.y);	
		}
		if(mMode == MapEditorMenu.B_HINT_REMOVE) {
			removeHint(mDragEndDisc.x, mDragEndDisc.y);	
		}
		// Each release adds one point to the current saw path with the current speed, pause and
		// type; the path is finished with a key release in keyUp.
		if(mMode == MapEditorMenu.B_SAW) {
			mMap.addSawPoint(
				mDragEndDisc.x,
				mDragEndDisc.y,
				mSawSpeed,
				mSawPause,
				mSawType);
		}
		if(mMode == MapEditorMenu.B_PLATFORM) {
			mMap.addPlatformPoint(
				mDragEndDisc.x,
				mDragEndDisc.y,
				mPlatformSpeed,
				mPlatformPause,
				mPlatformType);
		}
		saveUndoLevel();
	}
	
	/**
	 * Builds a new Map from the current one, then clears it and resets the menu. The three goal
	 * toggles below are each paired with the matching menu button toggle, so the menu's goal
	 * buttons keep mirroring the map's goal bits.
	 */
	private void clearMap() {

		mMap = new Map(mMap);
		mMap.clear();
		mMenu.cleanup();
		
		//revert all goals
		mMap.toggleGoalBit(1);
		mMenu.toggleButton(0);
		mMap.toggleGoalBit(2);
		mMenu.toggleButton(1);
		mMap.toggleGoalBit(4);
		mMenu.toggleButton(2);
		
	}
	
	/**
	 * Returns to the mode that was active before the view toggle, but only while the current tool
	 * label is the string "default".
	 */
	private void previousTool() {
		if (mStringCurTool == "default") setMode(mPrevMode);
	}
	
	/**
	 * The menu holds the visibility flag; the editor caches the value it returns for the layer
	 * filter in drawObjects.
	 */
	private void toggleShowObstacles() {
		mShowFG = mMenu.toggleShowFG();
	}


	private void toggleShowBG() {
		mShowBG = mMenu.toggleShowBG();
	}

	private void toggleShowAux() {
		mShowAux = mMenu.toggleAux();
	}

	/**
	 * Cycles the saw type through 0 up to DiskSaw.TYPES - 1 and wraps: with 3 types, 0, 1, 2 and
	 * then 0 again. The icon shown on the saw button follows the type through updateLabels.
	 */
	private void switchSawType() {
		mSawType++;
		if(mSawType >= DiskSaw.TYPES) {
			mSawType = 0;
		}
		mSawTypeIcon = DiskSaw.TYPE_ICONS[mSawType];
	}
	
	/**
	 * Cycles the platform type the same way as switchSawType, using Platform.TYPES and its icon
	 * table.
	 */
	private void switchPlatformType() {
		mPlatformType++;
		if(mPlatformType >= Platform.TYPES) {
			mPlatformType = 0;
		}
		mPlatformTypeIcon = Platform.TYPE_ICONS[mPlatformType];
	}
	
	/**
	 * Forwards the entity header, cell and parameter to the map. Callers pass 0 as the parameter
	 * except for info items, which pass mInfoItemKey.
	 */
	private void setEntity(int header, int x, int y, int param) {
		mMap.putOrRemoveEntity(header, x, y, param);
	}
	
	/**
	 * Uses the unclamped float game position of the cursor, because aux objects are placed at free
	 * positions and not on cells.
	 */
	private void delAuxObject() {
		mMap.delAuxObject(
			mGraphics2D.normToGameX(mDragEnd.x),
			mGraphics2D.normToGameY(mDragEnd.y));
	}

	/**
	 * The map is given the cell shifted by +1 on both axes; addHint applies the same shift, so the
	 * two stay consistent.
	 */
	private void removeHint(int x, int y) {
		mMap.removeHint(x + 1, y + 1);
	}

	/**
	 * The hint text is whatever the text input view currently holds.
	 */
	private void addHint(int x, int y) {
		mMap.addHint(x + 1, y + 1, mTextInputView.getText());
	}
	
	/**
	 * Stores the walk setting as the default for later opponents and applies it, with the current
	 * facing, to the spawn point at the cell.
	 */
	private void setIsMoving(int button, int x, int y) {
		if(button == MapEditorMenu.B_OPPONENT_MOVE_ON)
			mEnemyWalk = 1;
		if(button == MapEditorMenu.B_OPPONENT_MOVE_OFF)
			mEnemyWalk = 0;
		mMap.changeSpawnPoint(x, y, mEnemyLookLeft, mEnemyWalk);
	}

	/**
	 * Stores the facing as the default for later opponents and applies it, with the current walk
	 * setting, to the spawn point at the cell.
	 */
	private void setLookingDir(int button, int x, int y) {
		if(button == MapEditorMenu.B_OPPONENT_DIR_LEFT)
			mEnemyLookLeft = 1;
		if(button == MapEditorMenu.B_OPPONENT_DIR_RIGHT)
			mEnemyLookLeft = -1;
		mMap.changeSpawnPoint(x, y, mEnemyLookLeft, mEnemyWalk);
	}

	/**
	 * Visits every cell in the half-open range from the smaller to the larger corner on each axis.
	 * Because drawDraggingRect pushes the far edge out by one, this includes both end cells. A
	 * drag that starts and ends in one cell covers exactly that cell. Zone, endpoint and blocker
	 * cells get the put or erase sign, so they can be set or cleared.
	 */
	private void endDraggingRect() {
		for(int x = Math.min(mDragStartDisc.x, mDragEndDisc.x);
			x < Math.max(mDragStartDisc.x, mDragEndDisc.x); x++) {
			for(int y = Math.min(mDragStartDisc.y, mDragEndDisc.y);
				y < Math.max(mDragStartDisc.y, mDragEndDisc.y); y++) {
				
				if(mMode == MapEditorMenu.B_PUT_ERASE) { 
					mMap.putOrErase(mPutOrEraseMode, x, y);
				}
				if(mMode == MapEditorMenu.B_MARK) { 
					mMap.select(x, y);
				}
				if(mMode == MapEditorMenu.B_CHECKPOINT_ZONE) { 
					mMap.setSavePoint(mPutOrEraseMode, x, y);
				}
				if(mMode == MapEditorMenu.B_ENDPOINT) { 
					mMap.setEndPoint(mPutOrEraseMode, x, y);
				}
				if(mMode == MapEditorMenu.B_OPPONENT_BLOCKER) { 
					mMap.setBlockerPoint(mPutOrEraseMode, x, y);
				}
			}
		}
		// The mark anchor is the minimum corner of the marked rectangle.
		if(mMode == MapEditorMenu.B_MARK) {
			mMap.setMarkAnchor(
				Math.min(mDragStartDisc.x, mDragEndDisc.x),
				Math.min(mDragStartDisc.y, mDragEndDisc.y));
		}
	}

	@Override
	public void pointerDragged(float x, float y, int id) {
		mPointerUp = false;

        if (mMenu.isVisible()) return;
		
        mMenu.pointerDragged(x, y, id);
				
		mDragEnd.set(x, y);
		mDragEndDisc.x = mMap.keepInsideX(mGraphics2D.normToGameX(mDragEnd.x));
		mDragEndDisc.y = mMap.keepInsideY(mGraphics2D.normToGameY(mDragEnd.y));
		
		cursX = x;
		cursY = y;
		scrCursX = x;
		scrCursY = y;
		
		super.pointerDragged(x, y, id);
	}
	
	/**
	 * One generator shared by the randomize key in keyUp.
	 */
	private static final Random r = new Random();
	
	/**
	 * Scrolls 0.2 game units per frame, once per axis, when the last drag position lies within a
	 * border a tenth of the screen's right extent. Example: with a right edge of 1.6 the border is
	 * 0.16, so x above 1.44 scrolls right. It is skipped while a rectangle is being dragged, so
	 * the view does not move under the selection.
	 */
	private void scrollOnBorder() {
		if(mDragging) return;
		
		float scrollSpeed = 0.2f;
		float border = mGraphics2D.getScreenRight() / 10;
		
		if(scrCursX < mGraphics2D.getScreenLeft() + border) {
			scroll(-scrollSpeed, 0);
		} else if(scrCursX > mGraphics2D.getScreenRight() - border) {
			scroll(scrollSpeed, 0);
		}

		if(scrCursY < mGraphics2D.getScreenBottom() + border) {
			scroll(0, -scrollSpeed);
		} else if(scrCursY > mGraphics2D.getScreenTop() - border) {
			scroll(0, scrollSpeed);
		}
		
	}
	
	/**
	 * Updates the drag end and cursor cell like pointerDragged, but leaves the border-scroll
	 * position unchanged and does not pass the event to World.
	 */
	@Override
	public void pointerRightDragged(float x, float y) {
		mDragEnd.set(x, y);
		mDragEndDisc.x = mMap.keepInsideX(mGraphics2D.normToGameX(mDragEnd.x));
		mDragEndDisc.y = mMap.keepInsideY(mGraphics2D.normToGameY(mDragEnd.y));
		
		cursX = x;
		cursY = y;
	}

	/**
	 * Keys go to the visible text input first. When it reports the key as consumed, the typed text
	 * is parsed as an integer for the speedrun time, finish time or info item key, and the sign is
	 * dropped, so "-30" stores 30. Text that does not parse leaves the old value and keeps the
	 * input shown. Otherwise the key code selects a tool, a clipboard action, scrolling, zoom,
	 * save, load or a menu or editor toggle.
	 */
	@Override
	public void keyDown(int key) {
		if(mTextInputView.isVisible() && mTextInputView.keyDown(key)) {
			if(mMode == MapEditorMenu.B_SPEEDRUN_TIME) {
				String time = mTextInputView.getText();
				try {
					mMap.mSpeedRunTime = Math.abs(Integer.parseInt(time));
				} catch (Exception e) {
					mTextInputView.setVisible(true);
				}
			}
			if(mMode == MapEditorMenu.B_FINISHTIME) {
				String time = mTextInputView.getText();
				try {
					mMap.mFinishTime = Math.abs(Integer.parseInt(time));
				} catch (Exception e) {
					mTextInputView.setVisible(true);
				}
			}			
			if(mMode == MapEditorMenu.B_INFO_ITEM) {
				String time = mTextInputView.getText();
				try {
					mInfoItemKey = Math.abs(Integer.parseInt(time));
				} catch (Exception e) {
					mTextInputView.setVisible(true);
				}
			}
			return;
		}
		
		switch (key) {
		
		//normal tool selects
		case 49: setMode(MapEditorMenu.B_OPPONENT_STRAWMAN); break;
		case 50: setMode(MapEditorMenu.B_OPPONENT_KARATE); break;
		case 51: setMode(MapEditorMenu.B_OPPONENT_SWORD); break;
		case 52: setMode(MapEditorMenu.B_OPPONENT_BOW); break;
		case 114: setMode(MapEditorMenu.B_OPPONENT_DIR_LEFT); break;
		case 108: setMode(MapEditorMenu.B_OPPONENT_DIR_RIGHT); break;
		case 102: setMode(MapEditorMenu.B_CHECKPOINT); break;
		case 109: setMode(MapEditorMenu.B_MARK);
			mMap.deselectAll();
			break;
		// Paste and cut act at the cursor cell mDragEndDisc.
		case 118: mMap.pasteSelected(mDragEndDisc.x, mDragEndDisc.y); break;
		case 120: mMap.cutSelected(mDragEndDisc.x, mDragEndDisc.y); break;
		case 122: undo(); break;
		case 117: redo(); break;
		
		//copying operation
		case 112: pickCurrentField(); break;
		case 119: scroll(0, 1); break;
		case 115: scroll(0, -1); break;
		case 97: scroll(-1, 0); break;
		case 100: scroll(1, 0); break;
		case 318: mMap.moveSelected(0, 1); break;
		case 317: mMap.moveSelected(0, -1); break;
		case 316: mMap.moveSelected(1, 0); break;
		case 315: mMap.moveSelected(-1, 0); break;
		case 104:
			setMode(MapEditorMenu.B_HINT_PLACE);
			mTextInputView.setVisible(true);
			break;
			
		//special commands
		case 43: mCamera.zoomIn(); break;
		case 45: mCamera.zoomOut(); break;
		// Resets the zoom and centers the camera on the unprojected cursor position.
		case 32: mCamera.setZoom(10.0f); 
			mCamera.setPos(unprojCursX, unprojCursY); break;
		// Map files are named with 1-based chapter and level numbers: mCh 0 and mLvl 2 give "1-3".
		// Two key codes save this way.
		case 312: saveMap("" + (mCh + 1) + "-" + (mLvl + 1)); break;
		case 311: loadMap(mCh, mLvl); break;
		case 42: clearMap(); break;
		case 35: saveMap("" + (mCh + 1) + "-" + (mLvl + 1));
			break;
		case 322: mKeyAltPressed = true; break;
		case 313: mStateManager.toggleEditor(); break;
		case 314: mMenu.setVisible(true); break;
		default:
			break;
		}
	}
	
	/**
	 * Starting a new snapshot sets the redo limit to it, which drops any redo history. Once more
	 * than Debug.undoLevels snapshots exist, the oldest file is deleted. Example: with 5 levels
	 * and min 0, saving level 6 deletes snapshot 1 and sets min to 1.
	 */
	private void saveUndoLevel() {
		mUndoLevel++;
		mMaxUndoLevel = mUndoLevel;
		saveUndoLevel(mUndoLevel);
		
		if((mUndoLevel - Debug.undoLevels) > mMinUndoLevel) {
			deleteUndoLevel(++mMinUndoLevel);
		}
	}
	
	private void deleteUndoLevel(int undoLevel) {
		NinjaApp.mapSaver.deleteMap(undoLocation + undoLevel);
	}

	private void saveUndoLevel(int undoLevel) {
		saveMap(undoLocation + undoLevel);
	}

	private void loadUndoLevel(int undoLevel) {
		mMap.load(NinjaApp.mapLoader.loadMap(undoLocation + undoLevel));
	}
	
	/**
	 * Steps back one snapshot but never to mMinUndoLevel or below, because that level's file has
	 * been deleted; the lowest loadable snapshot is mMinUndoLevel + 1.
	 */
	private void undo() {
		if(mUndoLevel - 1 <= mMinUndoLevel) return;
		mUndoLevel--;
		loadUndoLevel(mUndoLevel);
	}
	
	/**
	 * Steps forward only up to the newest snapshot saved since the last new edit.
	 */
	private void redo() {
		if(mUndoLevel + 1 > mMaxUndoLevel) return;
		mUndoLevel++;
		loadUndoLevel(mUndoLevel);
	}
	
	/**
	 * Switches to put/erase, clears the selection and makes the field type of the cell under the
	 * cursor the map's current field type.
	 */
	private void pickCurrentField() {
		setMode(MapEditorMenu.B_PUT_ERASE);
		mMap.deselectAll();
		mMap.setCurrentFieldType(mMap.getField(mDragEndDisc.x, mDragEndDisc.y).getFieldType());
	}
	
	/**
	 * Loads chapter and level files by the same 1-based naming as saveMap. Debug.dontActivateStubs
	 * is set only for the duration of the load. The menu's goal buttons are synced to the loaded
	 * goals and all layers are shown. A snapshot is saved so undo has the loaded map as a base;
	 * the undo counters carry on from earlier maps rather than restarting.
	 */
	@Override
	public void loadMap(int chapter, int level) {
		mCh = chapter;
		mLvl = level;
		Debug.dontActivateStubs = true;
		mMap.load(NinjaApp.mapLoader.loadMap("" + (mCh + 1) + "-" + (mLvl + 1)));
		Debug.dontActivateStubs = false;
		mMenu.toggleButtons(mMap.getGoals());
		mShowAux = true;
		mShowBG = true;
		mShowFG = true;
		
		saveUndoLevel();
	}
	
	/**
	 * Writes nothing while the text input is visible. This also applies to undo snapshots, which
	 * are saved through this method.
	 */
	private void saveMap(String name) {
		if(!mTextInputView.isVisible()) {
			NinjaApp.mapSaver.saveMap(name, mMap.getMapData());
		}
	}

	/**
	 * Key releases adjust the aux preview and saw or platform settings. Angle steps are 0.05,
	 * scale steps 0.3 and are allowed only while scale is below 20 or above 5. Digit keys set
	 * speed, or pause while the modifier is held, for the active saw or platform tool. Every
	 * release then refreshes the labels and pushes the angle, scale and layer into the preview
	 * object.
	 */
	@Override
	public void keyUp(int key) {
		switch (key) {
		case 322: mKeyAltPressed = false; break;
		case 314: mMenu.setVisible(false); break;
		
		case 111: mCurrentAngle += 0.05; break;
		case 112: mCurrentAngle -= 0.05; break;
		// The bound is checked before adding, so the scale can end slightly past it: 19.9 becomes
		// 20.2.
		case 105: if(mCurrentScale < 20) mCurrentScale += 0.3f; break;
		case 107: if(mCurrentScale > 5) mCurrentScale -= 0.3f; break;
		case 114: 
			// Randomizes the preview: the angle lies in [0, PI) and the scale in [5, 20).
			mCurrentAngle = r.nextFloat() * PI;
			mCurrentScale = r.nextFloat() * 15 + 5;
			break;
		
		// Finishes the saw or platform path being built by clicks in pointerUp.
		case 101: if(mMode == MapEditorMenu.B_SAW) 
						mMap.endSawPath();
					if(mMode == MapEditorMenu.B_PLATFORM) 
						mMap.endPlatformPath();
				break;
		
		
		case 49: if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
			mSawSpeed = 1; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
			mPlatformSpeed = 1; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
				mSawPause = 1; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
			mPlatformPause = 1; break;
			
                case 50:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
					mSawSpeed = 2; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
					mPlatformSpeed = 2; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
						mSawPause = 2; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
					mPlatformPause = 2; break;
			
                case 51:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
					mSawSpeed = 3; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
					mPlatformSpeed = 3; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
						mSawPause = 3; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
					mPlatformPause = 3; break;
			
                case 52:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
					mSawSpeed = 4; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
					mPlatformSpeed = 4; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
						mSawPause = 4; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
					mPlatformPause = 4; break;
			
                case 53:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
					mSawSpeed = 5; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
					mPlatformSpeed = 5; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
						mSawPause = 5; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
					mPlatformPause = 5; break;
			
                case 54:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
					mSawSpeed = 6; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
					mPlatformSpeed = 6; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
						mSawPause = 6; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
					mPlatformPause = 6; break;
			
                case 55:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
					mSawSpeed = 7; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
					mPlatformSpeed = 7; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
						mSawPause = 7; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
					mPlatformPause = 7; break;
			
                case 56:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
			mSawSpeed = 8; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
			mPlatformSpeed = 8; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
				mSawPause = 8; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
			mPlatformPause = 8; break;
			
                case 57:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
			mSawSpeed = 9; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
			mPlatformSpeed = 9; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
				mSawPause = 9; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
			mPlatformPause = 9; break;
			
                // This key sets speed 10 but resets the pause to 0.
                case 48:  if(!mKeyAltPressed && mMode == MapEditorMenu.B_SAW) 
			mSawSpeed = 10; if(!mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM) 
			mPlatformSpeed = 10; if(mKeyAltPressed && mMode == MapEditorMenu.B_SAW)
				mSawPause = 0; if(mKeyAltPressed && mMode == MapEditorMenu.B_PLATFORM)
			mPlatformPause = 0; break;
		
		default:
			break;
		}
		updateLabels();
		mCurrentAux.update(mCurrentAngle, mCurrentScale, mCurrentIsBG);
	}
	
	/**
	 * Writes "speed (pause)" and the type icon onto the saw and platform buttons, for example "3
	 * (1)", and shows the map's two time values on their buttons. Each of these menu buttons must
	 * be a TextIconButton, or the cast fails.
	 */
	private void updateLabels() {
		TextIconButton tmp = (TextIconButton)mMenu.getButtonByID(MapEditorMenu.B_SAW);
		tmp.setText("" + mSawSpeed + " (" + mSawPause + ")");
		tmp.setCoords(mSawTypeIcon);
		
		tmp = (TextIconButton)mMenu.getButtonByID(MapEditorMenu.B_PLATFORM);
		tmp.setText("" + mPlatformSpeed + " (" + mPlatformPause + ")");
		tmp.setCoords(mPlatformTypeIcon);
		
		tmp = (TextIconButton)mMenu.getButtonByID(MapEditorMenu.B_SPEEDRUN_TIME);
		tmp.setText("" + mMap.mSpeedRunTime);
		
		tmp = (TextIconButton)mMenu.getButtonByID(MapEditorMenu.B_FINISHTIME);
		tmp.setText("" + mMap.mFinishTime);
			
	}

	/**
	 * Empty body: the editor runs no per-step logic of its own.
	 */
	@Override
	protected void step(long curGameStep, float deltaGameTime) {
		
	}

	/**
	 * Releases only the menu's resources.
	 */
	@Override
	public void cleanup() {
		mMenu.cleanup();
	}
}
