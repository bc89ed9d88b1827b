/*
 * Describes one kind of map tile: its physical flags, where its images lie in a texture, and a
 * list of variations chosen by the contents of the 8 surrounding cells. A loader feeds it one line
 * at a time through set, which picks a setting by a 13-character key prefix and parses the rest.
 * Each pattern line adds one variation whose texture rectangle follows from the texture settings
 * already read. The individual flags fold into a bit mask using Field's constants, and Field
 * caches that mask. Placement code asks getFittingVariations or getReplacingVariation for
 * variation indices that match a neighbourhood.
 */
package ninja.game.map;

import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import model.TransformationFactory;
import model.TransformationMatrix;

import util.NonConcurrentList;

public class FieldType 
{
	/**
	 * Rule codes, one per neighbour, stored in each variation's 8-entry pattern and in
	 * neighbourhood arrays such as getEmptyNeighborHood builds.
	 */
	public static final int RULE_WILDCARD = -1; //doesn't matter how the field is hence doesn't matter which variation
	public static final int RULE_EMPTY = 0; //position must be empty
	public static final int RULE_FILLED = 1; //position must be filled
	public static final int RULE_SAME = 2; //position has to house the same fieldtype as this
	public static final int RULE_FOREGROUND = 3;
	public static final int RULE_BACKGROUND = 4;
	public static final int RULE_DIFFERENT_NEW = 5; //has to be a new different field type or empty
	public static final int RULE_DIFF_NOT_EMPTY = 6;
	
	private static final String mDefaultName = "field_brick.fld";
	private static final String mDefaultPath = "tex_basic";
	public static final String EMPTY = "EMPTY";
	
	/**
	 * Size in map blocks; both start at 1.
	 */
	private int blocksX, blocksY;
	private int texX, texY;
	/**
	 * Width and height of one variation's image; getTexWidth and getTexHeight return these, not
	 * the whole image size.
	 */
	private int varTexWidth;
	private int varTexHeight;
	/**
	 * Size of the whole texture image from the image-size key; passed to each variation as both
	 * its width and its height.
	 */
	private int texWidth;
	private String texPath;
	private Texture texture;
	private boolean isObstacle, isStickable, isKilling, isHookable, isPlatform, isAux;
	private NonConcurrentList<FieldTypeVariation> varList;
	private String name;
	/**
	 * Cached bit mask rebuilt from the booleans by updatePhysicalParams; the individual setters do
	 * not touch it.
	 */
	private int mPhysicalParams;
	private boolean mIsBehind;
	
	public FieldType()
	{
		name = mDefaultName;
		blocksX = 1;
		blocksY = 1;
		texX = 0;
		texY = 0;
		varTexWidth = 64;
		varTexHeight = 64;
		texWidth = 0;
		texPath = mDefaultPath;
		isObstacle = true;
		isStickable = true;
		isKilling = false;
		isHookable = false;
		isPlatform = false;
		isAux = false;
		mIsBehind = false;
		
		// Builds the mask from the defaults, obstacle and stickable, giving 1|2 = 3.
		updatePhysicalParams();
		
		varList = new NonConcurrentList<FieldTypeVariation>();
	}
	
	/**
	 * Starts from zero each time, so a flag turned off by its setter drops out of the mask on the
	 * next rebuild.
	 */
	private void updatePhysicalParams()
	{
		mPhysicalParams = 0;
		
		if(isObstacle)
			mPhysicalParams |= Field.PARAM_OBSTACLE;
		if(isStickable)
			mPhysicalParams |= Field.PARAM_STICKABLE;
		if(isKilling)
			mPhysicalParams |= Field.PARAM_KILLING;
		if(isHookable)
			mPhysicalParams |= Field.PARAM_HOOKABLE;
		if(isPlatform)
			mPhysicalParams |= Field.PARAM_PLATFORM;
		if(isAux)
			mPhysicalParams |= Field.PARAM_AUX;
	}
	
	/**
	 * isEmpty tests this name by reference, and this method sets it from the EMPTY constant
	 * itself.
	 */
	public static FieldType getEmptyFieldType()
	{
		FieldType empty = new FieldType();
		
		empty.setTexPath(EMPTY);
		empty.setName(EMPTY);
		empty.setObstacle(false);
		empty.setStickable(false);
		
		return empty;
	}
	
	@Override
	public String toString()
	{
		return "FieldType: " + name + " (Tex: " + texPath + ")";
	}
	
	/**
	 * The first 13 characters hold the key and everything after them is the value; lines shorter
	 * than 13 characters are ignored. Keys are matched with contains in the order below, and the
	 * first match wins. Only texture-path returns a response, carrying the path, so the caller can
	 * load that texture; every other key returns null. Numeric values go through Integer.valueOf,
	 * which throws NumberFormatException on text that is not a plain integer.
	 */
	public FieldResponse set(String set, TransformationFactory transform)
	{
		if(set.length() < 13)
			return null;
		String var = set.substring(0, 13);
		String value = set.substring(13);
		
		if(var.contains("blocks-x"))
			setBlocksX(asInt(value));
		else if(var.contains("blocks-y"))
			setBlocksY(asInt(value));
		else if(var.contains("texture-x"))
			setTexX(asInt(value));
		else if(var.contains("texture-y"))
			setTexY(asInt(value));
		
		else if(var.contains("texture-w"))
			setTexWidth(asInt(value));
		else if(var.contains("texture-h"))
			setTexHeight(asInt(value));
		
		else if(var.contains("image-size"))
			setImageSize(asInt(value));
		
		else if(var.contains("obstacle"))
			setObstacle(asBool(value));
		
		else if(var.contains("aux"))
			setAux(asBool(value));
		else if(var.contains("platform"))
			setPlatform(asBool(value));
		else if(var.contains("behind"))
			setBehind(asBool(value));
		
		else if(var.contains("stickable"))
			setStickable(asBool(value));
		
		else if(var.contains("killing"))
			setKilling(asBool(value));
		else if(var.contains("hookable"))
			setHookable(asBool(value));
		else if(var.contains("pattern"))
			addPattern(value, transform);
		
		else if(var.contains("texture-path"))
			{
				setTexPath(value);
				return new FieldResponse(getTexPath(), 0);
			}
		
		return null;
	}

	private void setBehind(boolean asBool)
	{
		mIsBehind = asBool;
	}

	private void setImageSize(int widthOfWholeTexture)
	{
		texWidth = widthOfWholeTexture;
	}

	/**
	 * Characters 0 to 7 give one rule per neighbour. 0 means empty, 1 means same type, X means
	 * filled, - is a wildcard, ! and ? are the two different-type rules, and F and B are
	 * foreground and background. Any other character logs the pattern and becomes empty. The value
	 * must have at least 10 characters, since character 9 is also read.
	 */
	private void addPattern(String value, TransformationFactory transform)
	{
		int[] patternRule = new int[8];
		if(patternRule.length < 8)
			value = "--------";
		
		for(int i = 0; i < 8; i++)
		{			
			char c = value.charAt(i);
			if(c == '0')
				patternRule[i] = FieldType.RULE_EMPTY;
			else if(c == '1')
				patternRule[i] = FieldType.RULE_SAME;
			else if(c == 'X')
				patternRule[i] = FieldType.RULE_FILLED;
			else if(c == '-')
				patternRule[i] = FieldType.RULE_WILDCARD;
			else if(c == '!')
				patternRule[i] = FieldType.RULE_DIFFERENT_NEW;
			else if(c == '?')
				patternRule[i] = FieldType.RULE_DIFF_NOT_EMPTY;
			else if(c == 'F')
				patternRule[i] = FieldType.RULE_FOREGROUND;
			else if(c == 'B')
				patternRule[i] = FieldType.RULE_BACKGROUND;
			else
			{
				patternRule[i] = FieldType.RULE_EMPTY;
				System.err.println("Rule pattern wrong: " + value);
			}
		}
		
		//the 10th character: 1 can be placed, R can be placed and replaces, U can be placed as underlay
		boolean isPhysical = false;
		boolean isReplacing = false, needsUnderlay = false;
		// No other character at index 9 leaves all three flags false; R sets placed and replacing,
		// and U also sets the need for an underlay.
		if(value.charAt(9) == '1')
			isPhysical = true;
		if(value.charAt(9) == 'R')
		{
			isPhysical = true;
			isReplacing = true;
		}
		if(value.charAt(9) == 'U')
		{
			isPhysical = true;
			isReplacing = true;
			needsUnderlay = true;
		}
		
		// Variations are laid out left to right starting at texX, one variation width apart. With
		// texX 0, width 64 and two variations already added, the new one spans u 128 to 192 and v
		// texY to texY+64. texture-x, texture-y and texture-w must therefore come before the
		// pattern lines that use them.
		int u1 = texX + varList.size() * varTexWidth;
		int v1 = texY;
		int u2 = texX + (varList.size() + 1) * varTexWidth;
		int v2 = texY + varTexHeight;
		
		FieldTypeVariation var = new FieldTypeVariation(u1, v1, u2, v2, texWidth, texWidth, patternRule, isPhysical, isReplacing, needsUnderlay);
		varList.add(var);
	}
	
	/**
	 * Text containing true or false wins; anything else is parsed as an integer, where 0 is false
	 * and any other number is true.
	 */
	private boolean asBool(String value)
	{
		if (value.contains("true"))
			return true;
		else if(value.contains("false"))
			return false;
		else
		{
			if(Integer.valueOf(value) == 0)
				return false;
			else
				return true;
		}
	}

	private int asInt(String value)
	{
		return Integer.valueOf(value);
	}

	public int getBlocksX()
	{
		return blocksX;
	}
	
	public void setBlocksX(int blocksX)
	{
		this.blocksX = blocksX;
	}
	
	public int getBlocksY()
	{
		return blocksY;
	}
	
	public void setBlocksY(int blocksY)
	{
		this.blocksY = blocksY;
	}
	
	public int getTexX()
	{
		return texX;
	}
	
	public void setTexX(int texX)
	{
		this.texX = texX;
	}
	
	public int getTexY()
	{
		return texY;
	}
	
	public void setTexY(int texY)
	{
		this.texY = texY;
	}
	
	public String getTexPath()
	{
		return texPath;
	}
	
	public void setTexPath(String texPath)
	{
		this.texPath = texPath;
	}

	public String getName()
	{
		return name;
	}
	
	/**
	 * Count of pattern lines read so far; valid variation indices run from 0 to this minus 1.
	 */
	public int getVariations()
	{
		return varList.size();
	}
	
	public int getTexWidth()
	{
		return varTexWidth;
	}

	public void setTexWidth(int texWidth)
	{
		this.varTexWidth = texWidth;
	}

	public int getTexHeight()
	{
		return varTexHeight;
	}

	public void setTexHeight(int texHeight)
	{
		this.varTexHeight = texHeight;
	}
	

	public boolean isObstacle()
	{
		return isObstacle;
	}
	
	public boolean isAux()
	{
		return isAux;
	}
	
	public boolean isPlatform()
	{
		return isPlatform;
	}

	public void setObstacle(boolean isObstacle)
	{
		this.isObstacle = isObstacle;
	}
	
	public void setAux(boolean isAux)
	{
		this.isAux = isAux;
	}
	
	public void setPlatform(boolean isPlatform)
	{
		this.isPlatform = isPlatform;
	}

	public boolean isStickable()
	{
		return isStickable;
	}

	public void setStickable(boolean isStickable)
	{
		this.isStickable = isStickable;
	}
	
	public boolean isKilling()
	{
		return isKilling;
	}
	
	public void setKilling(boolean isKiller)
	{
		this.isKilling = isKiller;
	}
	
	public boolean isHookable()
	{
		return isHookable;
	}
	
	public void setHookable(boolean isHookable)
	{
		this.isHookable = isHookable;
	}

	public Texture getTexture()
	{
		return texture;
	}

	public void setTexture(Texture texture)
	{
		this.texture = texture;
	}
	
	/**
	 * indexOfVariation must be a valid index into the variation list, as for getTexCoords and
	 * getVar.
	 */
	public TransformationMatrix getTexMapping(int indexOfVariation)
	{
		return varList.get(indexOfVariation).mTexCoords.getTransformationMatrix();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public static String getDefaultType()
	{
		return mDefaultName;
	}
	
	public boolean isEmpty()
	{
		// Compares references, not string contents, so it is true only when name holds the EMPTY
		// constant object.
		if(name == EMPTY)
			return true;
		return false;
	}
	
	/**
	 * Returns null when no pattern has been added yet.
	 */
	public TransformationMatrix getDefaultMapping()
	{
		if(varList.size() == 0)
			return null;
		return varList.get(0).mTexCoords.getTransformationMatrix();
	}
	
	public TextureCoordinates getDefaultTextureCoords()
	{
		if(varList.size() == 0)
			return null;
		return varList.get(0).mTexCoords;
	}
	
	public int getDefaultVariation()
	{
		return 0;
	}

	/**
	 * Rebuilds the mask on every call, so changes made through the individual setters after
	 * construction show up here.
	 */
	public int getPhysicalParams()
	{
		updatePhysicalParams();
		return mPhysicalParams;
	}
	
	public static boolean isObstacle(int physicalParams)
	{
		if((physicalParams & Field.PARAM_OBSTACLE) != 0)
			return true;
		return false;
	}
	
	public static boolean isAux(int physicalParams)
	{
		if((physicalParams & Field.PARAM_AUX) != 0)
			return true;
		return false;
	}
	
	public static boolean isHookable(int physicalParams)
	{
		if((physicalParams & Field.PARAM_HOOKABLE) != 0)
			return true;
		return false;
	}
	
	public static boolean isStickable(int physicalParams)
	{
		if((physicalParams & Field.PARAM_STICKABLE) != 0)
			return true;
		return false;
	}
	
	
	public static boolean isKilling(int physicalParams)
	{
		if((physicalParams & Field.PARAM_KILLING) != 0)
			return true;
		return false;
	}
	
	public static boolean isPlatform(int physicalParams)
	{
		if((physicalParams & Field.PARAM_PLATFORM) != 0)
			return true;
		return false;
	}

	/**
	 * Gathers the indices of every non-replacing variation whose pattern matches nearBy, leaving
	 * out index 0, the default variation. For example, if variations 0 and 2 both match, the
	 * result is [2]; an empty list means only the default fits.
	 */
	public NonConcurrentList<Integer> getFittingVariations(int[] nearBy, boolean shouldPlace)
	{
		NonConcurrentList<Integer> toReturn = new NonConcurrentList<Integer>();
		for(FieldTypeVariation var : varList)
		{
			if(var.isReplacing())
				continue;
			
			if(var.matches(nearBy, shouldPlace))
			{
				if(varList.indexOf(var) != 0)
					toReturn.add(varList.indexOf(var));
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Returns the first replacing variation that matches, again never index 0, or -1 when none
	 * does.
	 */
	public int getReplacingVariation(int[] nearBy, boolean shouldPlace)
	{
		for(FieldTypeVariation var : varList)
		{
			if(var.isReplacing() == false)
				continue;
			
			if(var.matches(nearBy, shouldPlace))
			{
				if(varList.indexOf(var) != 0)
					return varList.indexOf(var);
			}
		}
		
		return -1;
	}
	
	/**
	 * An 8-entry neighbourhood in the same layout as a pattern, with every neighbour set to
	 * RULE_EMPTY.
	 */
	public static int[] getEmptyNeighborHood()
	{
		int toReturn[] = new int[8];
		
		for(int i = 0; i < 8; i++)
		{
			toReturn[i] = FieldType.RULE_EMPTY;
		}
		
		return toReturn;
	}

	public TextureCoordinates getTexCoords(int indexOfVariation)
	{
		return varList.get(indexOfVariation).mTexCoords;
	}

	public FieldTypeVariation getVar(int var)
	{
		return varList.get(var);
	}

	public boolean isBehind()
	{
		return mIsBehind;
	}
}
