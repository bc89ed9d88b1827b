package ninja.game.map;

import graphics.translator.TextureCoordinates;

/**
 * One look of a field type: its texture rect and the neighbourhood it fits.
 * The eight rules follow Map.getNeighbors (right, then counter-clockwise); physical variations
 * go on the field itself, the others into an empty neighbour field.
 */
public class FieldTypeVariation
{
	public TextureCoordinates mTexCoords;
	private int[] mPatternRule;
	private boolean mIsPhysical;
	private boolean mIsReplacing;
	private boolean mNeedsUnderlay;
	
	public FieldTypeVariation(int u1, int v1, int u2, int v2, int texWidth, int texHeight, int[] patternRule,
			boolean isPhysical, boolean isReplacing, boolean needsUnderlay)
	{
		mTexCoords = new TextureCoordinates().initI(u1, v1, u2, v2, texWidth, texHeight);
		mPatternRule = patternRule;
		mIsPhysical = isPhysical;
		mIsReplacing = isReplacing;
		mNeedsUnderlay = needsUnderlay;
	}
	
	// nearBy holds Map.addNeighbor's codes: 0 empty, 2 same type, 3 other obstacle, 4 other non-obstacle
	public boolean matches(int[] nearBy, boolean shouldPlace)
	{
		if(mIsPhysical == shouldPlace)
			return false;
		for(int i = 0; i < 8; i++)
		{
			if(!fits(mPatternRule[i], nearBy[i]))
				return false;
		}
		return true;
	}
	
	private static boolean fits(int rule, int near)
	{
		switch(rule)
		{
		case FieldType.RULE_WILDCARD:
			return true;
		case FieldType.RULE_FILLED:
			return near != FieldType.RULE_EMPTY;
		case FieldType.RULE_DIFFERENT_NEW:
			return near != FieldType.RULE_SAME;
		case FieldType.RULE_DIFF_NOT_EMPTY:
			return near == FieldType.RULE_FOREGROUND || near == FieldType.RULE_BACKGROUND;
		default:
			return near == rule;
		}
	}
	
	public boolean isReplacing()
	{
		return mIsReplacing;
	}
	
	public boolean needsUnderlay()
	{
		return mNeedsUnderlay;
	}
}
