/*
 * Builds and draws the map editor overlay: a grid of tool buttons placed from the top-left of the
 * screen, a 4 by 10 palette of field tiles in the top-right corner, and a row of goal toggle
 * buttons along the bottom edge. init must run before draw or any lookup, because every position
 * comes from the screen bounds it reads, and it records where the goal buttons start in the Menu's
 * button list. A clicked button id goes through clickedPalette and getPaletteObject, or through
 * clickedGoal and getGoalID, to find what was picked. The layer toggles change the filters
 * drawPalette applies and relabel their own buttons to match.
 */
package ninja.game.view.menus;

import app.App;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import java.util.Iterator;
import java.util.Set;

import ninja.game.NinjaApp;
import ninja.game.map.FieldType;
import ninja.game.model.Goals;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.IconButton;
import ninja.game.view.menus.items.buttons.TextIconButton;
import ninja.game.view.menus.items.buttons.ToggleIconButton;

/**
 * Builds on Menu's button list, which handles drawing, hit testing and lookup by index or by id
 * for every button added here.
 */
public class MapEditorMenu extends Menu{
	// buttons
	public static final int B_PUT_ERASE = 0;
	public static final int B_STARTPOINT = 1;
	public static final int B_ENDPOINT = 2;
	public static final int B_CHECKPOINT_ZONE = 3;
	public static final int B_OPPONENT_SWORD = 4;
	public static final int B_OPPONENT_BOW = 5;
	public static final int B_OPPONENT_DIR_LEFT = 6;
	public static final int B_OPPONENT_DIR_RIGHT = 7;
	public static final int B_OPPONENT_MOVE_ON = 8;
	public static final int B_OPPONENT_MOVE_OFF = 9;
	public static final int B_OPPONENT_BLOCKER = 10;
	public static final int B_HINT_PLACE = 11;
	public static final int B_HINT_REMOVE = 12;
	public static final int B_AUX_BG = 13;
	public static final int B_AUX_FG = 14;
	public static final int B_AUX_DEL = 15;
	public static final int B_SWORD = 16;
	public static final int B_SAW = 17;
	public static final int B_PLATFORM = 18;
	public static final int B_HOURGLASS = 19;
	public static final int B_SPIKE = 20;
	public static final int B_COIN = 21;
	public static final int B_SPEEDRUN_TIME = 22;
	public static final int B_FINISHTIME = 23;
	public static final int B_SHOW_ALL = 24;
	public static final int B_SHOW_AUX = 25;
	public static final int B_SHOW_BG = 26;
	public static final int B_SHOW_FG = 27;
	public static final int B_OPPONENT_KARATE = 28;
	public static final int B_OPPONENT_STRAWMAN = 29;
	public static final int B_CHECKPOINT = 30;
	public static final int B_MARK = 31;
	public static final int B_CLEAR_MAP = 32;
	public static final int B_INFO_ITEM = 33;
	
	/**
	 * Palette buttons take ids 1000 plus their slot index, so 1000 to 1039. Goal buttons take 2000
	 * plus the goal index, and their toggled state uses ids that continue from 2000 plus
	 * AVAILABLE_GOALS.
	 */
	public static final int B_FIELD_GEN_START = 1000;
	public static final int B_GOAL_GEN_START = 2000;
	
	/**
	 * Only draw checks this flag; the pointer overrides pass events on to Menu without looking at
	 * it.
	 */
	private boolean mVisible;
	/**
	 * Screen bounds captured in init; h (top minus bottom) sets the size of the tool, palette and
	 * goal buttons.
	 */
	private float l,r,t,b,w,h;
	
	/**
	 * The palette has a fixed 4 by 10 grid, so there are 40 slots whether or not that many fields
	 * are loaded.
	 */
	private static final int cols = 4;
	private static final int rows = 10; 
	
	// helper to fill buttons by position
	private float X1,Y1,X2,Y2;
	/**
	 * Read when the object is built, so the map loader's fields must already be loaded. The set's
	 * iteration order decides which field sits in which slot, and drawPalette and getPaletteObject
	 * both depend on that same order.
	 */
	private Set<String> mPaletteField = NinjaApp.mapLoader.getLoadedFields();
	
	private int mGoals;
	private boolean mTooMuchGoals;
	/**
	 * Index in Menu's button list of the first goal button; toggleButtons and toggleButton reach
	 * goal buttons by adding a goal index to it.
	 */
	private int mGoalButtonsStartIdx;
	
	private float bHeight, bWidth, bSpace;
	
	/**
	 * Layer filters read by drawPalette and reset by showAll.
	 */
	private boolean mShowAux = true;
	private boolean mShowFG = true;
	private boolean mShowBG = true;
	
	public MapEditorMenu(Default2DGraphics graphics) {
		super(graphics);
		mVisible = false;
	}
	
	/**
	 * Turns a grid cell (column x, row y) into a rectangle. y is raised by one first because Y1 is
	 * the bottom edge, which keeps row 0 below the top of the screen. With h = 2: bHeight ≈
	 * 0.1667, bSpace ≈ 0.0083, step 0.175, so cell (0,0) spans from t-0.175 to t-0.0083.
	 * Fractional rows such as 1.5 leave half-step gaps between groups.
	 */
	public void setButtonPos(float x, float y){
		y += 1;
		X1 = l + (bWidth + bSpace) * x;
		Y1 = t - (bHeight + bSpace) * y;
		X2 = X1 + bWidth;
		Y2 = Y1 + bHeight;
		
	}
	
	public void setVisible(boolean value){
		mVisible = value;
	}

	/**
	 * The red rectangle covers the whole screen behind the buttons. The texture is unbound so the
	 * rectangle is a flat colour. The palette is drawn last, so its field tiles cover the
	 * placeholder icons of the palette buttons underneath.
	 */
	public void draw() {	
		if(mVisible){
			if(mTooMuchGoals){
				mGraphics.bindTexture(null);
				mGraphics2D.setColor(1, 0, 0, 0.9f);
				mGraphics2D.drawRect(l, b, r, t);
			}
			super.drawImages();
			super.drawText();
			
			drawPalette();
		}
	}
	
	/**
	 * Slot i gets the i-th field in set order. The loop stops when the set runs out, so unused
	 * slots show only the button icon, and fields past the 40th are never drawn. Row uses integer
	 * division before conversion: for i = 5, row 1 and col 1 give x = r - 3*size and y = t -
	 * 2*size.
	 */
	private void drawPalette(){
		mGraphics2D.setDefaultProgram();
		
		// calculate button bounds
		float size;
		size = h / rows;
		
		Iterator<String> iter = mPaletteField.iterator();
		// render each palette button
		for(int i=0; i<cols*rows; i++){
			float row = i / cols;
			float col = i % cols;
			float x,y;
			x = r - size*(cols-col);
			y = t - size*(row+1);
			// render in palette
			if(iter.hasNext()){
				String res = iter.next();
				FieldType ft = NinjaApp.mapLoader.getFieldType(res);
				// A field with no default mapping draws nothing but still uses up a slot, so slots
				// stay aligned with getPaletteObject.
				if(ft.getDefaultMapping()!=null){
					mGraphics.bindTexture(App.gfxLoader.getImage(ft.getTexPath()));
					mGraphics2D.setColor(1, 1, 1);
					// aux shown
					if(mShowAux && ft.isAux()){
						mGraphics2D.drawRect(x,y,x+size,y+size,ft.getDefaultMapping());
					}
					// no foreground
					else if(ft.isObstacle() && !mShowFG){
						
					}
					// no background
					else if (!ft.isObstacle() && !mShowBG){
						
					}
					// aux in bg
					else if(!mShowAux && ft.isAux() && mShowBG && !ft.isObstacle()){
						
					}
					else{
						mGraphics2D.drawRect(x,y,x+size,y+size,ft.getDefaultMapping());	
					}
				}
			}else{
				break;
			}
		}
	}

	/**
	 * Adds buttons in a fixed order: tool buttons, then the 40 palette buttons, then the goal
	 * buttons. mGoalButtonsStartIdx is read after the palette is added, so the goal buttons are
	 * the last mGoals entries in the list.
	 */
	@Override
	public void init() {
		// get screen bounds
		l = mGraphics2D.getScreenLeft();
		r = mGraphics2D.getScreenRight();
		t = mGraphics2D.getScreenTop();
		b = mGraphics2D.getScreenBottom();
		w = r-l;
		h = t-b;
		// calculate button bounds
		bHeight = h / 12f;
		bWidth = bHeight;
		bSpace = bHeight / 20f;
		
		
		// set initial position for buttons
		float x=l,y=t;
		int tex = 0;
		// Buttons here
		setButtonPos(0,0);
		addButton(new TextIconButton(mGraphics2D, tex, "Edit", StandardTexCoords.MAP_EDITOR.PUT_ERASE,
				StandardTextures.MAPEDITOR, B_PUT_ERASE, X1, Y1, X2, Y2));
		setButtonPos(1,0);
		addButton(new TextIconButton(mGraphics2D, tex, "Select", StandardTexCoords.MAP_EDITOR.MARK_FIELDS,
				StandardTextures.MAPEDITOR, B_MARK, X1, Y1, X2, Y2));
		setButtonPos(2,0);
		addButton(new TextIconButton(mGraphics2D, tex, "Speed",
				StandardTexCoords.MAP_EDITOR.SPEEDRUNTIME, StandardTextures.MAPEDITOR, B_SPEEDRUN_TIME, X1, Y1, X2, Y2));
		setButtonPos(3,0);
		addButton(new TextIconButton(mGraphics2D, tex, "Finish",
				StandardTexCoords.MAP_EDITOR.FINISHTIME, StandardTextures.MAPEDITOR, B_FINISHTIME, X1, Y1, X2, Y2));
		setButtonPos(4,0);
		addButton(new TextIconButton(mGraphics2D, tex, "Clear",
				StandardTexCoords.MAP_EDITOR.CLEAR_MAP, StandardTextures.MAPEDITOR, B_CLEAR_MAP, X1, Y1, X2, Y2));
		
		setButtonPos(0,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Start", StandardTexCoords.MAP_EDITOR.STARTPOINT,
				StandardTextures.MAPEDITOR, B_STARTPOINT, X1, Y1, X2, Y2));
		setButtonPos(1,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "End", StandardTexCoords.MAP_EDITOR.ENDPOINT,
				StandardTextures.MAPEDITOR, B_ENDPOINT, X1, Y1, X2, Y2));
		setButtonPos(2,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Zone", StandardTexCoords.MAP_EDITOR.CP_ZONE,
				StandardTextures.MAPEDITOR, B_CHECKPOINT_ZONE, X1, Y1, X2, Y2));
		setButtonPos(3,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Flag", StandardTexCoords.MAP_EDITOR.CHECKPOINT,
				StandardTextures.MAPEDITOR, B_CHECKPOINT, X1, Y1, X2, Y2));
		setButtonPos(4,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Sword", StandardTexCoords.ENTITIES.SWORD,
				StandardTextures.ENTITIES, B_SWORD, X1, Y1, X2, Y2));
		setButtonPos(5,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Spike", StandardTexCoords.MAP_EDITOR.SPIKE,
				StandardTextures.ENTITIES, B_SPIKE, X1, Y1, X2, Y2));
		setButtonPos(6,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Time", StandardTexCoords.ENTITIES.BULLETTIME,
				StandardTextures.ENTITIES, B_HOURGLASS, X1, Y1, X2, Y2));
		setButtonPos(7,1.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Coin", StandardTexCoords.ENTITIES.COIN,
				StandardTextures.ENTITIES, B_COIN, X1, Y1, X2, Y2));
		
		setButtonPos(0,3);
		addButton(new TextIconButton(mGraphics2D, tex, "BG", StandardTexCoords.MAP_EDITOR.AUX_BG,
				StandardTextures.MAPEDITOR, B_AUX_BG, X1, Y1, X2, Y2));
		setButtonPos(1,3);
		addButton(new TextIconButton(mGraphics2D, tex, "FG", StandardTexCoords.MAP_EDITOR.AUX_FG,
				StandardTextures.MAPEDITOR, B_AUX_FG, X1, Y1, X2, Y2));
		setButtonPos(2,3);
		addButton(new TextIconButton(mGraphics2D, tex, "Delete", StandardTexCoords.MAP_EDITOR.AUX_DEL,
				StandardTextures.MAPEDITOR, B_AUX_DEL, X1, Y1, X2, Y2));
		setButtonPos(4,3);
		addButton(new TextIconButton(mGraphics2D, tex, "Hint", StandardTexCoords.MAP_EDITOR.HINT_ADD,
				StandardTextures.MAPEDITOR, B_HINT_PLACE, X1, Y1, X2, Y2));
		setButtonPos(5,3);
		addButton(new TextIconButton(mGraphics2D, tex, "Unhint", StandardTexCoords.MAP_EDITOR.HINT_DEL,
				StandardTextures.MAPEDITOR, B_HINT_REMOVE, X1, Y1, X2, Y2));
		setButtonPos(6,3);
		addButton(new TextIconButton(mGraphics2D, tex, "Info", StandardTexCoords.MAP_EDITOR.INFO_ITEM,
				StandardTextures.MAPEDITOR, B_INFO_ITEM, X1, Y1, X2, Y2));
		
		setButtonPos(0,4.5f);
		addButton(new ToggleIconButton(mGraphics2D, tex, B_OPPONENT_MOVE_ON, B_OPPONENT_MOVE_OFF,
				StandardTextures.MAPEDITOR, StandardTexCoords.MAP_EDITOR.WALK, StandardTexCoords.MAP_EDITOR.STAND,
				X1, Y1, X2, Y2));
		setButtonPos(1,4.5f);
		addButton(new ToggleIconButton(mGraphics2D, tex, B_OPPONENT_DIR_LEFT, B_OPPONENT_DIR_RIGHT,
				StandardTextures.MAPEDITOR, StandardTexCoords.MAP_EDITOR.LEFT, StandardTexCoords.MAP_EDITOR.RIGHT,
				X1, Y1, X2, Y2));
		setButtonPos(2,4.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Block", StandardTexCoords.MAP_EDITOR.EN_BLOCKER,
				StandardTextures.MAPEDITOR, B_OPPONENT_BLOCKER, X1, Y1, X2, Y2));
		
		setButtonPos(1,5.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Straw", StandardTexCoords.MAP_EDITOR.EN_STRAWMAN,
				StandardTextures.MAPEDITOR, B_OPPONENT_STRAWMAN, X1, Y1, X2, Y2));
		setButtonPos(2,5.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Karate", StandardTexCoords.MAP_EDITOR.EN_KARATE,
				StandardTextures.MAPEDITOR, B_OPPONENT_KARATE, X1, Y1, X2, Y2));
		setButtonPos(1,6.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Sword", StandardTexCoords.MAP_EDITOR.EN_SWORD,
				StandardTextures.MAPEDITOR, B_OPPONENT_SWORD, X1, Y1, X2, Y2));
		setButtonPos(2,6.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "Bow", StandardTexCoords.MAP_EDITOR.EN_BOW,
				StandardTextures.MAPEDITOR, B_OPPONENT_BOW, X1, Y1, X2, Y2));
		
		setButtonPos(4,4.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "1 (0)",
				StandardTexCoords.MAP_EDITOR.PLATFORM_1, StandardTextures.MAPEDITOR, B_PLATFORM, X1, Y1, X2, Y2));
		setButtonPos(4,5.5f);
		addButton(new TextIconButton(mGraphics2D, tex, "1 (0)",
				StandardTexCoords.MAP_EDITOR.SAW_S, StandardTextures.MAPEDITOR, B_SAW, X1, Y1, X2, Y2));
		
		// Column 10.5 puts the layer buttons further right. The trailing 1 or 0 in each label is
		// rewritten by showAll and the toggle methods.
		setButtonPos(10.5f, 1f);
		addButton(new TextIconButton(mGraphics2D, tex, "AUX 1",
				StandardTexCoords.MAP_EDITOR.ME_EMPTY, StandardTextures.MAPEDITOR, B_SHOW_AUX, X1, Y1, X2, Y2));
		setButtonPos(10.5f, 2f);
		addButton(new TextIconButton(mGraphics2D, tex, "BG 1",
				StandardTexCoords.MAP_EDITOR.ME_EMPTY, StandardTextures.MAPEDITOR, B_SHOW_BG, X1, Y1, X2, Y2));
		setButtonPos(10.5f, 3f);
		addButton(new TextIconButton(mGraphics2D, tex, "FG 1",
				StandardTexCoords.MAP_EDITOR.ME_EMPTY, StandardTextures.MAPEDITOR, B_SHOW_FG, X1, Y1, X2, Y2));
		
		
		
		addPaletteButtons();
		
		mGoals = Goals.AVAILABLE_GOALS;
		// Each goal button is the smaller of a tenth of the height and the width left over after
		// four tenth-height cells (the palette's width), shared among the goals. With w = 3, h = 2
		// and 5 goals: min(0.2, (3 - 0.8) / 5 = 0.44) = 0.2.
		float size = Math.min(h/10f, (w-(h/10f)*4f)/(mGoals));
		x=l;
		y=b;
		int id = 0;
		// The toggled id is the untoggled id plus AVAILABLE_GOALS, so the modulo in getGoalID maps
		// both states to the same goal index.
		int tgl = B_GOAL_GEN_START + Goals.AVAILABLE_GOALS;
		Texture iconTex = StandardTextures.ALL_MENU;
		mGoalButtonsStartIdx = super.getButtonAmount();
		for(int i = 0; i < mGoals; i++){
			// Goal i's icon is the i-th 64-pixel cell in the top row of a 1024 by 1024 sheet. The
			// same coordinates are used for both states.
			TextureCoordinates coords = mGraphics.createTexCoords()
				.initI(i*64,0,(i+1)*64,64, 1024,1024);
			addButton(new ToggleIconButton(mGraphics2D, id, B_GOAL_GEN_START+i, tgl+i,
					iconTex, coords, coords, x+size*(i), y, x+size*(1+i), y+size));
		}
	}
	
	/**
	 * Returns a readable label for a tool id. Palette, goal and layer-display ids have no case and
	 * return "default".
	 */
	public static String getToolString(int toolId){
		switch(toolId){
		case MapEditorMenu.B_AUX_BG: return "Auxiliary in Background";
		case MapEditorMenu.B_AUX_FG: return "Auxiliary in Foreground";
		case MapEditorMenu.B_AUX_DEL: return "Delete Auxiliary";
		case MapEditorMenu.B_PUT_ERASE: return "Edit Fields";
		case MapEditorMenu.B_MARK: return "Select Fields";
		case MapEditorMenu.B_OPPONENT_BLOCKER: return "Enemy Blocker";
		case MapEditorMenu.B_OPPONENT_MOVE_ON: return "Click Enemy to: patrol";
		case MapEditorMenu.B_OPPONENT_MOVE_OFF: return "Click Enemy to: camp";
		case MapEditorMenu.B_OPPONENT_DIR_LEFT: return "Click Enemy to: face left";
		case MapEditorMenu.B_OPPONENT_DIR_RIGHT: return "Click Enemy to: face right";
		case MapEditorMenu.B_OPPONENT_SWORD: return "Enemy Sword";
		case MapEditorMenu.B_OPPONENT_BOW: return "Enemy Bow";
		case MapEditorMenu.B_OPPONENT_KARATE: return "Enemy Karate";
		case MapEditorMenu.B_OPPONENT_STRAWMAN: return "Enemy Straw";
		case MapEditorMenu.B_CHECKPOINT_ZONE: return "Checkzone Area";
		case MapEditorMenu.B_CHECKPOINT: return "Checkzone Flag";
		case MapEditorMenu.B_ENDPOINT: return "Endzone point";
		case MapEditorMenu.B_STARTPOINT: return "Place Start point";
		case MapEditorMenu.B_SPEEDRUN_TIME: return "Set speedrun time of this level";
		case MapEditorMenu.B_FINISHTIME: return "Set time to finish this level";
		case MapEditorMenu.B_SAW: return "Saw";
		case MapEditorMenu.B_HINT_PLACE: return "Place hint";
		case MapEditorMenu.B_HINT_REMOVE: return "Remove hint";
		case MapEditorMenu.B_HOURGLASS: return "Bullettime";
		case MapEditorMenu.B_PLATFORM: return "Platform";
		case MapEditorMenu.B_INFO_ITEM: return "Place Info item";
		case MapEditorMenu.B_SPIKE: return "Spike";
		case MapEditorMenu.B_SWORD: return "Sword";
		case MapEditorMenu.B_COIN: return "Coin";
		default: return "default";
		}
	}
	
	/**
	 * goals is a bit mask. Each goal button is switched on when its bit from Goals.idxToMask is
	 * set and off when it is not, which relies on the goal buttons being contiguous from
	 * mGoalButtonsStartIdx.
	 */
	public void toggleButtons(int goals){
		for(int i=0;i<mGoals;i++){
			ToggleIconButton but = (ToggleIconButton) super.getButton(i+mGoalButtonsStartIdx);
			but.toggle((goals & Goals.idxToMask(i)) >0 ?true:false);
		}
	}
	
	/**
	 * id is a goal index, not a button id. This only switches the button on and never off.
	 */
	public void toggleButton(int id){
		ToggleIconButton but = (ToggleIconButton) super.getButton(id+mGoalButtonsStartIdx);
		but.toggle(true);
	}
	
	/**
	 * Uses the same slot geometry as drawPalette, so each tile drawn there lines up with the
	 * button that receives its clicks. Ids run from 1000 upward by slot.
	 */
	private void addPaletteButtons(){
		// calculate button bounds
		float size = h / rows;
		
		// add each palette button
		for(int i=0; i<cols*rows; i++){
			float row = i / cols;
			float col = i % cols;
			float x,y;
			x = r - size*(cols-col);
			y = t - size*(row+1);
			// add button
			addButton(new IconButton(mGraphics2D, 0, StandardTexCoords.MAP_EDITOR.SHOW_ALL,
				StandardTextures.MAPEDITOR, B_FIELD_GEN_START + i, x, y, x+size, y+size));
		}
	}

	public boolean isVisible() {
		return mVisible;
	}

	/**
	 * Pure delegation to Menu, which resolves the hit button.
	 */
	@Override
	public int pointerDown(float x, float y, int pId) {
		return super.pointerDown(x, y, pId);
	}

	@Override
	public int pointerUp(float x, float y, int pId) {
		return super.pointerUp(x, y, pId);
	}
	
	public boolean clickedPalette(int button){
		// Covers ids 1000 to 1040. A slot with no loaded field is still accepted here, and
		// getPaletteObject returns null for it.
		if(button >= B_FIELD_GEN_START && button <= B_FIELD_GEN_START + cols*rows){
			return true;
		}
		return false;
	}
	
	/**
	 * Walks the set in the same order as drawPalette and counts from 1000 until the id matches;
	 * 1002 gives the third field. Fields without a default mapping are counted too, which keeps
	 * slots aligned. Returns null once the set runs out.
	 */
	public Object getPaletteObject(int button){
		Iterator<String> iter = mPaletteField.iterator();
		int i = B_FIELD_GEN_START;
		while(iter.hasNext()){
			String ft = iter.next();
			if(i==button){
				return NinjaApp.mapLoader.getFieldType(ft);
			}
			i++;
		}
		return null;
	}
	
	public boolean clickedGoal(int button){
		// Accepts both the untoggled and the toggled goal ids, since mGoals equals AVAILABLE_GOALS
		// after init.
		if(button >= B_GOAL_GEN_START && button <= B_GOAL_GEN_START+mGoals+Goals.AVAILABLE_GOALS){
			return true;
		}
		return false;
	}
	
	public int getGoalID(int button){
		// With AVAILABLE_GOALS = 5, both 2003 (untoggled) and 2008 (toggled) give goal 3.
		return ((button-B_GOAL_GEN_START)%Goals.AVAILABLE_GOALS);
	}
	
	/**
	 * Sets the flag that makes draw paint the red background.
	 */
	public void tooMuchGoals(boolean tooMuch){
		mTooMuchGoals = tooMuch;
	}

	/**
	 * Turns all three layer filters on and relabels the buttons. getButtonByID must find
	 * TextIconButtons for these ids, which init provides.
	 */
	public void showAll() {
		mShowAux = true;
		mShowBG = true;
		mShowFG = true;
		((TextIconButton)getButtonByID(B_SHOW_AUX)).setText("AUX 1");
		((TextIconButton)getButtonByID(B_SHOW_BG)).setText("BG 1");
		((TextIconButton)getButtonByID(B_SHOW_FG)).setText("FG 1");
	}
	
	/**
	 * Flips the aux filter, updates its label and returns the new state. The BG and FG toggles
	 * below follow the same pattern.
	 */
	public boolean toggleAux(){
		mShowAux = !mShowAux;
		if(mShowAux){
			((TextIconButton)getButtonByID(B_SHOW_AUX)).setText("AUX 1");
		}else{
			((TextIconButton)getButtonByID(B_SHOW_AUX)).setText("AUX 0");
		}
		return mShowAux;
	}
	
	public boolean toggleShowBG(){
		mShowBG = !mShowBG;
		if(mShowBG){
			((TextIconButton)getButtonByID(B_SHOW_BG)).setText("BG 1");
		}else{
			((TextIconButton)getButtonByID(B_SHOW_BG)).setText("BG 0");
		}
		return mShowBG;
	}
	
	public boolean toggleShowFG(){
		mShowFG = !mShowFG;
		if(mShowFG){
			((TextIconButton)getButtonByID(B_SHOW_FG)).setText("FG 1");
		}else{
			((TextIconButton)getButtonByID(B_SHOW_FG)).setText("FG 0");
		}
		return mShowFG;
	}
}
