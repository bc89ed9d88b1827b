package model;

public class Debug {
	public static int maxFps = 60;
	public static boolean printEnabled = false;
	public static final int ITERATIONCONTROLS = 0;
	public static final int ANIMECONTROLS = 1;
	public static final int controls = ITERATIONCONTROLS;
	public static final float MAXANIMEDIST = 9.f;
	public static final int GM_TRIANGLES = 0;
	public static final int GM_MANYDRAWS = 1;
	public static final int GM_INDEXBUFFER = 2;
	public static final int GRAPHICSMODE = GM_TRIANGLES;
	public static boolean FULLSCREEN = false;
	public static boolean showFieldProps = false;
	public static boolean drawCollisions = false;
	public static boolean useMainMenu = true;
	public static boolean useGameMenu = true;
	public static boolean loadMapInfos = false;
	public static boolean showStart = false;
	public static boolean wallShake = true;
	public static boolean useSingleTextures = false;
	public static int stateDrawCalls = 1;

	public static boolean enemies = false;
	public static boolean godMode = false;
	@Deprecated
	public static boolean fpsOnConsole = false;
	public static boolean celShading = true;
	public static boolean skeletonAngleConstraints = true;
	public static boolean unlockAllLevels = false;
	public static boolean useHighDetailMap = true;
	public static boolean allowDoubleJump = true;
	@Deprecated
	public static boolean alwaysShowFPS = false;

	/**
	 * whether or not the map should be drawn. This is only used to get a better overview of the level while editing it.
	 */
	public static boolean drawMap = true;
	/**
	 * whether or not the background should be drawn. This is only used to get a better overview of the level while editing it.
	 */
	public static boolean drawBackground = true;
	/**
	 * whether or not the side menu should be drawn. This is only used to get a better overview of the level while editing it.
	 */
	public static boolean drawSideMenu = true;
	/**
	 * whether or not the tails should be drawn. This is only used to get a better overview of the level while editing it.
	 */
	public static boolean drawTails = true;
	/**
	 * whether or not the blood should be drawn. This is only used to get a better overview of the level while editing it.
	 */
	public static boolean drawBlood = false;
	/**
	 * whether or not the bodies should be drawn. This is only used to get a better overview of the level while editing it.
	 */
	public static boolean drawBodies = true;
	/**
	 * wether or not the text showing the "Chapter/Level" should be drawn. This also disables the green target-field
	 */
	public static boolean drawLevelText = true;
	/**
	 * the chapter that will be shown on startup (only with loadMapInfos)
	 */
	public static int defaultChapter = 1;
	/**
	 * the Level that will be shown on startup (only with loadMapInfos)
	 */
	public static int defaultLevel = 1;
	/**
	 * controls whether or not the mapdata should be changed and, if necessary, allocated
	 * 1 = no double-buffering at all, draw directly to map
	 * 2 = classic double-buffering.
	 * 4 = triple-buffering.
	 */
	public static int mapDrawCount = 1;
	
	/**
	 * whether or not the map should be drawn using a vbo.
	 */
	public static boolean batchedMap = true;
	/**
	 * if this is enabled, information that would normally be displayed on the gameconsole will also be displayed onscreen
	 */
	public static boolean showDebugInfos = false;
	/**
	 * enables the output of version, glstate et al to the console
	 */
	public static boolean printState = false;

	/**
	 * allows using the 'back'button on a phone to exit a given context 
	 */
	public static boolean allowBackButton = true;
	/**
	 * wether or not to run the game in an own thread
	 */
	@Deprecated
	public static boolean multiThreaded = false;
	/**
	 * whether or not to draw the current paths
	 */
	public static boolean drawSawPaths = true;
	/**
	 * whether or not black bars should be drawn
	 */
	@Deprecated
	public static boolean drawBlackBars = false;
	/**
	 * even if drawBlackBars is true, this will disable the black bars in menus
	 */
	public static boolean drawMenuBorders = false;

	/**
	 * whether or not to animate the state-shapes
	 */
	public static boolean useMenuAnimations = true;
	
	/**
	 * this is used to avoid enabled stub-objects to be enabled due to being referenced (e.g. creating ChangeStates will activate any associated StateStubs)
	 */
	public static boolean dontActivateStubs = false;
	
	/**
	 * enables the fast-exit option whenever a chapter is completed and the game jumps out of the EndState and back to the levelSelection
	 */
	public static boolean fastExit = true;
	
	/**
	 * enables a preview of any active sub-stub on selected stubs
	 */
	public static boolean subPreviews = false;
	public static boolean showFPS = false;
	public static boolean showFlushTrace = false;
	/**
	 * the number of RectStubs to display in x-direction while editing.
	 */
	public static int nRectsX = 8;
	/**
	 * the current gameversion
	 */
	public static String v = "";
	/**
	 * the number of levels to undo
	 */
	public static int undoLevels = 10;

	public static final boolean developerVersion = true;

	public static void setLevel(int chapter, int level) {
		defaultChapter = chapter;
		defaultLevel = level;
	}
	public static void showStackTrace() {
		try{
			throw new RuntimeException();
		}
		catch(RuntimeException ex) {
			ex.printStackTrace();
		}

	}

	public static void showStackTrace(String msg, int depth) {
		StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
		int currentIndex = -1;
		for (int i = 0; i<stackTraceElement.length; i++) {
			if (stackTraceElement[i].getMethodName().compareTo("showStackTrace")==0) {
				currentIndex = i+1;
				break;
			}
		}
		int start = Math.max(0, currentIndex+1);
		int end = Math.min(stackTraceElement.length, depth-1+start);
		String fullClassName = stackTraceElement[currentIndex].getClassName();
		String className     = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
		String methodName    = stackTraceElement[currentIndex].getMethodName();
		int lineNumber       = stackTraceElement[currentIndex].getLineNumber();
		String trace		 = "	at "+fullClassName+"."+methodName+"("+className+".java:"+lineNumber+")";
		System.out.println(msg+" "+trace);
		for (int i = start; i<end; i++) {
			fullClassName = stackTraceElement[i].getClassName();
			className     = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
			methodName    = stackTraceElement[i].getMethodName();
			lineNumber    = stackTraceElement[i].getLineNumber();
			if (lineNumber<0)
				trace		 = "	at "+fullClassName+"."+methodName+"(Unknown Source)";
			else
				trace		 = "	at "+fullClassName+"."+methodName+"("+className+".java:"+lineNumber+")";
			System.out.println(trace);
		}
		
	}

	public static void println(Object message) {
		if (printEnabled) {
			System.out.println(message);
		}
	}

}
