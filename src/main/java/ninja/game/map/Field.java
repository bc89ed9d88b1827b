/*
 * Models one map cell: a field type, a variation index into that type's variation list, and three
 * per-cell flags (save point, end point, enemy blocker). These sit next to an optional overlay and
 * underlay and a link to a checkpoint. The int returned by getType merges the type's physical bits
 * with the flag bits, and setFieldType and the three flag setters keep it in step with the
 * booleans. getFieldParams and loadParams write and read only the flag bits, so a cell's flags can
 * be stored and restored apart from its type.
 */
package ninja.game.map;

import ninja.game.entities.miscellaneous.CheckPoint;

import util.NonConcurrentList;

public class Field 
{
	public static final int PARAM_OBSTACLE = 1; //field can't be entered
	public static final int PARAM_STICKABLE = 2; //move next to this field
	public static final int PARAM_KILLING = 4; //player will die when touching this
	public static final int PARAM_HOOKABLE = 8; //hook can hook this field
	public static final int PARAM_IS_SAVEPOINT = 16; //this field is set as respawn point
	public static final int PARAM_IS_ENDPOINT = 32; //this field is set as the goal of this map
	public static final int PARAM_IS_ENEMY_BLOCKER = 64; //enemies can't pass this field
	public static final int PARAM_PLATFORM = 128; //this field is a slope/passage
	public static final int PARAM_AUX = 256; //auxiliary field
	
	
	private FieldType mType;
	/**
	 * Index into the field type's variation list; needsUnderlay looks up the variation at this
	 * index.
	 */
	private int mVar;
	private boolean mIsSavePoint;
	private boolean mIsEndPoint;
	private boolean mIsEnemyBlocker;
	/**
	 * Combined mask of the type's physical bits and this cell's flag bits; for example a type with
	 * obstacle and stickable gives 1|2 = 3, and marking the cell a save point makes it 3|16 = 19.
	 */
	private int type;
	
	/**
	 * Returned by reference from getAuxiliaryFields, so callers add to and remove from this list
	 * directly.
	 */
	private NonConcurrentList<Field> mAuxFields = new NonConcurrentList<>();
	
	public Overlay mOverlay; //optional gfx
	public FieldType mUnderlay;
	
	/**
	 * Checkpoint this cell is linked to; null means unassigned, and the checkpoint getters need it
	 * set.
	 */
	private CheckPoint mAssignedTo;
	
	public Field(FieldType type)
	{
		this(type, type.getDefaultVariation(), 0); 
	}
	
	/**
	 * setFieldType runs while the three flags still hold Java's default false, so type starts as
	 * the pure physical mask. loadParams then sets every flag through its setter, which also sets
	 * or clears its bit. The enemy blocker value of true is thus replaced by bit 64 of params, and
	 * params 0 leaves all three flags off.
	 */
	public Field(FieldType type, int var, int params)
	{
		setFieldType(type);
		mVar = var;
		
		mIsSavePoint = false;
		mIsEndPoint = false;
		mIsEnemyBlocker = true;
		mOverlay = null;
		mUnderlay = null;
		
		loadParams(params);
		
		if(mIsSavePoint)
			markAsUnassigned();
	}
	
	private void markAsUnassigned()
	{
		mAssignedTo = null;
	}
	
	public boolean isAssigned()
	{
		return mAssignedTo != null;
	}
	
	public void assign(CheckPoint assignTo)
	{
		mAssignedTo = assignTo;
	}
	
	public boolean isEmpty()
	{
		return mType.isEmpty();
	}
	
	public FieldType getFieldType()
	{
		return mType;
	}
	
	/**
	 * Rebuilds type from the new field type, then ORs the current flags back in, so swapping the
	 * type keeps this cell's save point, end point and enemy blocker bits.
	 */
	public void setFieldType(FieldType fieldType)
	{
		mType = fieldType;
		type = fieldType.getPhysicalParams();
		
		if(mIsSavePoint)
			type |= PARAM_IS_SAVEPOINT;
		if(mIsEndPoint)
			type |= PARAM_IS_ENDPOINT;
		if(mIsEnemyBlocker)
			type |= PARAM_IS_ENEMY_BLOCKER;
	}
	
	public int getVariation()
	{
		return mVar;
	}
	
	/**
	 * Returns only the three flag bits, never physical ones; a save point that blocks enemies
	 * gives 16|64 = 80, the same layout loadParams reads back.
	 */
	public int getFieldParams()
	{
		int mFieldParams = 0;
		if(isSavePoint())
			mFieldParams |= PARAM_IS_SAVEPOINT;
		if(isEndPoint())
			mFieldParams |= PARAM_IS_ENDPOINT;
		if(isEnemyBlocker())
			mFieldParams |= PARAM_IS_ENEMY_BLOCKER;
		
		return mFieldParams;
	}
	
	public void loadParams(int params)
	{
		isSavePoint((params & PARAM_IS_SAVEPOINT) != 0);
		isEndPoint((params & PARAM_IS_ENDPOINT) != 0);
		isEnemyBlocker((params & PARAM_IS_ENEMY_BLOCKER) != 0);
	}
	
	public boolean isSavePoint()
	{
		return mIsSavePoint;
	}
	
	public boolean isEnemyBlocker()
	{
		return mIsEnemyBlocker;
	}
	
	/**
	 * Each of the three flag setters keeps its boolean and its bit in type in step; false clears
	 * the bit with AND NOT.
	 */
	public void isSavePoint(boolean value)
	{
		mIsSavePoint = value;
		
		if(mIsSavePoint)
			type |= PARAM_IS_SAVEPOINT;
		else
			type &= ~PARAM_IS_SAVEPOINT;
	}
	
	public boolean isEndPoint()
	{
		return mIsEndPoint;
	}
	
	public void isEndPoint(boolean value)
	{
		mIsEndPoint = value;
		
		if(mIsEndPoint)
			type |= PARAM_IS_ENDPOINT;
		else
			type &= ~PARAM_IS_ENDPOINT;
	}
	
	public void isEnemyBlocker(boolean value)
	{
		mIsEnemyBlocker = value;
		
		if(mIsEnemyBlocker)
			type |= PARAM_IS_ENEMY_BLOCKER;
		else
			type &= ~PARAM_IS_ENEMY_BLOCKER;
	}
	
	public boolean isObstacle()
	{
		return mType.isObstacle();
	}
	
	public boolean isStickable()
	{
		return mType.isStickable();
	}
	
	public boolean isHookable()
	{
		return mType.isHookable();
	}
	
	/**
	 * Also true when an overlay is set and kills, so this can be true while
	 * isKilling(getPhysicalParams()) is false.
	 */
	public boolean isKilling()
	{
		return mType.isKilling() || (mOverlay != null && mOverlay.isKilling());
	}
	
	public static boolean isObstacle(int physicalParams)
	{
		return FieldType.isObstacle(physicalParams);
	}
	
	public static boolean isStickable(int physicalParams)
	{
		return FieldType.isStickable(physicalParams);
	}
	
	
	public static boolean isHookable(int physicalParams)
	{
		return FieldType.isHookable(physicalParams);
	}
	
	public static boolean isKilling(int physicalParams)
	{
		return FieldType.isKilling(physicalParams);
	}
	
	/**
	 * Holds the type's bits only, without this cell's flag bits that getType includes.
	 */
	public int getPhysicalParams()
	{
		return mType.getPhysicalParams();
	}
	
	public int getType()
	{
		return type;
	}
	
	public NonConcurrentList<Field> getAuxiliaryFields()
	{
		return mAuxFields;
	}
	
	public void setVariation(int replaceVar)
	{
		mVar = replaceVar;
	}
	
	public void setOverlay(Overlay overlay)
	{
		mOverlay = overlay;
	}
	
	/**
	 * A type with no variations never needs an underlay; otherwise mVar must be a valid index into
	 * its variation list.
	 */
	public boolean needsUnderlay()
	{
		if(mType.getVariations() == 0)
			return false;
		return mType.getVar(mVar).needsUnderlay();
	}
	
	public void setAsSavePoint()
	{
		isSavePoint(true);
	}
	
	/**
	 * Meant for use once assign has linked a checkpoint, that is while isAssigned is true; the
	 * position is cut to int.
	 */
	public int getCheckpointX()
	{
		return (int) mAssignedTo.mPosX;
	}
	
	public int getCheckpointY()
	{
		return (int) mAssignedTo.mPosY;
	}
	
	/**
	 * Does nothing when no checkpoint is assigned.
	 */
	public void checkPointVisited(boolean visited)
	{
		if(mAssignedTo != null)
			mAssignedTo.setVisited(visited);
	}

	/**
	 * Builds a cell with the same type object and variation, but with all three flags off and
	 * their bits removed from type. It also has an empty auxiliary list of its own, no overlay or
	 * underlay and no checkpoint link.
	 */
	public Field getClone()
	{
		Field newField = new Field(mType);
		newField.mVar = mVar;
		newField.mIsSavePoint = false;
		newField.mIsEndPoint = false;
		newField.mIsEnemyBlocker = false;
		
		newField.type = type & ~(PARAM_IS_SAVEPOINT | PARAM_IS_ENDPOINT | PARAM_IS_ENEMY_BLOCKER);
		newField.mAuxFields = new NonConcurrentList<Field>();
		
		newField.mOverlay = null;
		newField.mUnderlay = null;
		
		newField.mAssignedTo = null;
		
		return newField;
	}
}
