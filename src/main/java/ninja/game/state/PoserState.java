/*
 * Lets the user pose and inspect a character skeleton: one of three bodies (a player ninja, a bow
 * enemy and a sword enemy) is shown at a time, pointer presses pick and drag joints, and keys
 * apply animation frames, switch animations, shift the skeleton or its look-at point and print the
 * pose as Java source. init builds all three bodies and their animation systems once and starts on
 * the ninja. The load methods only repoint figure, skeleton, curAnimationSystem and
 * curAnimationNode, so every other method acts on whichever body is current. step settles
 * constraints each tick, drawObjects renders the result, and Ctrl and Shift are tracked as held
 * flags between keyDown and keyUp to pick modifier modes.
 */
package ninja.game.state;

import graphics.skeletons.SkeletonEditing;
import graphics.skeletons.defaults.HumanSkeleton;
import graphics.skeletons.elements.Joint;
import graphics.skeletons.elements.JointNormalConstraint;
import graphics.skeletons.pose.AnglePose;

import model.Debug;

import ninja.game.entities.Body;
import ninja.game.entities.enemies.Enemy;
import ninja.game.entities.enemies.bowenemy.BowEnemy;
import ninja.game.entities.enemies.bowenemy.BowEnemyAnimationSystem;
import ninja.game.entities.enemies.swordenemy.SwordEnemy;
import ninja.game.entities.enemies.swordenemy.SwordEnemyAnimationSystem;
import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.ninja.Player;
import ninja.game.entities.skeleton.animation.NAnimationNode;
import ninja.game.entities.skeleton.animation.NAnimationSystem;

/**
 * Pose animations in this state.
 * 
 * Press 'C' for collisions and skeletal editing.
 * Press 'F' to fix the marked joint.
 * 
 */
public class PoserState extends World {

	static final boolean POSE_MODE = true;	
	
	/**
	 * The body currently being posed; drawing, picking, dragging and key commands all act on it.
	 */
	Body figure;
	
	Ninja ninja;
	BowEnemy bowEnemy;
	SwordEnemy swordEnemy;
	
	/**
	 * Same skeleton as figure.mSkeleton, cast to HumanSkeleton; each load method resets it
	 * together with figure so the two stay in step.
	 */
	HumanSkeleton skeleton;
	
	NinjaAnimationSystem ninjaAnimationSystem;
	BowEnemyAnimationSystem bowEnemyAnimationSystem;
	SwordEnemyAnimationSystem swordEnemyAnimationSystem;
	NAnimationSystem<?> curAnimationSystem;

	/**
	 * Holds the joint marked by the last pointer press, which pointer and key handlers share until
	 * pointerUp clears it.
	 */
	SkeletonEditing mSkeletonEditing;
	
	NAnimationNode curAnimationNode;
	/**
	 * Toggled by the C key; when true drawObjects adds collision shapes and the skeleton editing
	 * overlay.
	 */
	boolean mDrawEditing;
	
	public PoserState(StateManager stateManager) {
		super(stateManager);
		cursorVisible = false;
		Debug.drawCollisions = false;
	}

	@Override
	public void init() {
		super.init();
		
		ninja = new Player(this, 1f);
		ninjaAnimationSystem = new NinjaAnimationSystem();
		
		bowEnemy = new BowEnemy(this);
		bowEnemyAnimationSystem = new BowEnemyAnimationSystem(); 

		mSkeletonEditing = new SkeletonEditing();		
		
		swordEnemy = new SwordEnemy(this);
		swordEnemyAnimationSystem = new SwordEnemyAnimationSystem();

		// The sword enemy starts in the first frame of its STAND animation, even when another body
		// is shown first.
		SwordEnemyAnimationSystem.STAND.mFrames[0].mPose.applyPose(swordEnemy.mSkeleton);
		
		mDrawEditing = false;
		
		// SELECT FIGURE
		switch(1) {
		case 1:
			figure = ninja;
			curAnimationSystem = ninjaAnimationSystem;
			curAnimationNode = NinjaAnimationSystem.STAND;
			break;
		case 2:
			figure = bowEnemy;
			curAnimationSystem = bowEnemyAnimationSystem;
			curAnimationNode = BowEnemyAnimationSystem.STAND;
			break;
		case 3:
			figure = swordEnemy;
			curAnimationSystem = swordEnemyAnimationSystem;
			curAnimationNode = SwordEnemyAnimationSystem.STAND;
			break;
		default:
			break;
		}
		
		
		// The chosen body must use a HumanSkeleton or this cast throws.
		skeleton = (HumanSkeleton)figure.mSkeleton;
		
		bowEnemy.lookAt(1.6f, 1.4f);
		swordEnemy.lookAt(1.6f, 1.4f);
		bowEnemy.mFlashTension = false;
		bowEnemy.setAttackProgress(-1f);
		swordEnemy.setAttackProgress(-1f);
		
		// Enemies keep constraints on and the look-at point off, so their pose comes from the
		// applied frames and joint drags rather than tracking a target.
		bowEnemy.mSkeleton.mConstraintsActivated = true;
		bowEnemy.setLookAtPointEnabled(false);

		swordEnemy.mSkeleton.mConstraintsActivated = true;
		swordEnemy.setLookAtPointEnabled(false);
		
		ninja.reset(0, 0, true);

		mCamera.set(0.5f, 1f, 1.6f);
		ninja.setSword(false);
		
		// Called last so the state resumes only after every body, animation system and the camera
		// are set up.
		super.resume();
	}

	
	@Override
	public void step(long curGameTime, float deltaGameTime) {
		// Guards against a tick arriving before a body has been chosen.
		if(figure == null)
			return;

		// Constraints are applied every tick, so a joint dragged or a pose applied is corrected
		// toward the skeleton's limits on the next step.
		figure.applyConstraints(deltaGameTime);
		mCamera.update();
	}
	
	/**
	 * Draw the objects in the program state.
	 */
	@Override
	public void drawObjects() {
		mGraphics.clear(0.4f, 0.4f, 0.4f);
		mGraphics2D.switchGameCoordinates(true);

		// Visual variables are refreshed before drawing so the rendered figure matches joint
		// positions changed since the last frame.
		figure.refreshVisualVars();
		figure.draw();
		if(mDrawEditing) {
			figure.drawCollision(mGraphics2D);
			figure.mSkeleton.drawEditing(mSkeletonEditing);
		}
	}
	
	@Override
	public void pointerDown(float x, float y, int pId) {		
		super.pointerDown(x, y, pId);
		// A press in a strip 0.2 wide at the right screen edge cycles ninja, bow enemy, sword
		// enemy and back to the ninja; any other press picks a joint under the unprojected cursor.
		if(mGraphics2D.normToScreenX(x) > mGraphics2D.getScreenRight() - 0.2f) {
			if(figure == ninja)
				loadBowEnemy();
			else if(figure == bowEnemy)
				loadSwordEnemy();
			else
				loadNinja();
		} else {
			mSkeletonEditing.mMarkedJoint = figure.mSkeleton.pickJoint(unprojCursX, unprojCursY);
			if(mSkeletonEditing.mMarkedJoint != null)
				mSkeletonEditing.mMarkedJoint.startDrag();
		}
	}
	
	@Override
	public void pointerDragged(float x, float y, int pId) {
		super.pointerDragged(x, y, pId);
		// While the bow enemy has a non-negative attack progress, dragging aims its look-at point
		// at the cursor instead of moving a joint.
		if(figure == bowEnemy && bowEnemy.mAttackProgress >= 0f)
			figure.lookAt(mGraphics2D.normToGameX(cursX), mGraphics2D.normToGameY(cursY));
		else {
			if(figure == swordEnemy) {
				
			}
			if(mSkeletonEditing.mMarkedJoint != null) {
				// Moves the marked joint by the cursor's movement since the last event, converted
				// to game units, so it follows the pointer without jumping to it.
				mSkeletonEditing.mMarkedJoint.drag(
						mGraphics2D.normToGameX(cursX) - mGraphics2D.normToGameX(lstCursX),
						mGraphics2D.normToGameY(cursY) - mGraphics2D.normToGameY(lstCursY));
			}
		}
	}
	
	@Override
	public void pointerUp(float x, float y, int pId) {
		super.pointerUp(x, y, pId);
		if(mSkeletonEditing.mMarkedJoint != null)
			mSkeletonEditing.mMarkedJoint.endDrag();
		// Cleared after every release, so a later drag moves nothing until a new press picks a
		// joint.
		mSkeletonEditing.mMarkedJoint = null;
	}
		
	
	/**
	 * Truncates toward zero to 1/factor steps: round(1.23456f, 1000) gives 1234/1000 = 1.234, and
	 * round(-1.2345f, 1000) gives -1.234, not -1.235.
	 */
	public float round(float value, int factor) {
		return (float)( (int)(value * factor ) ) / factor;
	}
	
	/**
	 * Returns the pose as Java source text; with positions false it also writes the printed values
	 * back into the current AnglePose when the skeleton uses one.
	 */
	public String poseToString(boolean positions) {
		if(!positions) {
			int c = 0;
			String res = "public static AnglePose frame = new AnglePose(new float[]{";
			// Joints of type JointNormalConstraint are skipped, so c counts only exported values.
			for(Joint joint : figure.mSkeleton.mJoints) {
				if(joint instanceof JointNormalConstraint)
					continue;
				
				if(c > 0)
					res += ",";
				
				Joint parent = joint.mAngleParent;
				// A joint with no angle parent is written as two values, its X and Y position, and
				// so takes two slots of mAngles; c advances once inside the branch and once after
				// it.
				if(parent == null) {
					res += ""+round(joint.mPosX,1000)+"f, ";
					res += ""+round(joint.mPosY,1000)+"f";
					if(figure.mSkeleton.mCurrentPose instanceof AnglePose) {
						((AnglePose)figure.mSkeleton.mCurrentPose).mAngles[c++] = joint.mPosX;
						((AnglePose)figure.mSkeleton.mCurrentPose).mAngles[c] = joint.mPosY;
					}
				} else {
					// Every other joint is written as one angle relative to its angle parent,
					// stored only while c is inside mAngles.
					res += ""+round(joint.getAngle(parent),1000)+"f";
					if(figure.mSkeleton.mCurrentPose instanceof AnglePose &&
							c < ((AnglePose)figure.mSkeleton.mCurrentPose).mAngles.length)
						((AnglePose)figure.mSkeleton.mCurrentPose).mAngles[c] = joint.getAngle(parent);
				}
				c++;
			}
			res += "});";
			return res;
		}
		
		String resX = "mPositionsX = new float[]{";
		String resY = "mPositionsY = new float[]{";
		int c = 0;
		// Unlike the angle form, this branch lists every joint, including constraint joints, as
		// absolute positions.
		for(Joint joint : skeleton.mJoints) {
			if(c > 0) {
				resX += ",";
				resY += ",";
			}
			resX += ""+round(joint.mPosX,1000)+"f";
			resY += ""+round(joint.mPosY,1000)+"f";
			c++;
		}
		resX += "};";
		resY += "};";
		return resX + "\n" + resY;
	}


	/**
	 * Set on key down and cleared on key up; keyDown tests Ctrl first, so with both held the Ctrl
	 * mode wins.
	 */
	private boolean shiftHold = false;
	private boolean ctrlHold = false;
	
	private void shiftSkeleton(float x, float y) {
		for(Joint joint : skeleton.mJoints) {
			joint.mPosX += x;
			joint.mPosY += y;
		}
	}

	private void shiftLookAt(float x, float y) {
		figure.mLookAtX += x;
		figure.mLookAtY += y;
	}


	private void setAlert(Enemy enemy) {
	}

	public void loadNinja() {
		figure = ninja;
		skeleton = (HumanSkeleton) figure.mSkeleton;
		curAnimationSystem = ninjaAnimationSystem;
		curAnimationNode = NinjaAnimationSystem.STAND;
	}
	
	public void loadBowEnemy() {
		figure = bowEnemy;
		skeleton = (HumanSkeleton) figure.mSkeleton;
		curAnimationSystem = bowEnemyAnimationSystem;
		curAnimationNode = BowEnemyAnimationSystem.STAND;
	}
	
	public void loadSwordEnemy() {
		figure = swordEnemy;
		skeleton = (HumanSkeleton) figure.mSkeleton;
		curAnimationSystem = swordEnemyAnimationSystem;
		curAnimationNode = SwordEnemyAnimationSystem.STAND;
	}
	
	
	@Override
	public void keyDown(int code) {
		
		final float scrollFac = 0.25f;
		final float shiftFac = 0.025f;
		final float shiftLookFac = 0.03f;
		
		// Ctrl with an arrow moves the look-at point by 0.03 per press; other keys do nothing
		// while Ctrl is held.
		if(ctrlHold) {
			switch(code) {
			case (317):// Up
				shiftLookAt(0, -shiftLookFac);
				break;
			case (318):// Down
				shiftLookAt(0, shiftLookFac);
				break;
			case (315):// Left
				shiftLookAt(-shiftLookFac, 0);
				break;
			case (316):// Right
				shiftLookAt(shiftLookFac, 0);
				break;
			}
		} else if(shiftHold) {
			// Codes 65 to 90 pick animations 0 to 25 of the current system; an index past the
			// list's end is ignored.
			if(code >= 65 && code <= 90) {
				int index = code - 65;
				if(index >= curAnimationSystem.mAnimations.size())
					return;

				if(curAnimationNode != null)
					figure.getAnimationPlayer().cleanUp();
				curAnimationNode = curAnimationSystem.mAnimations.get(index);
				curAnimationNode.startPhysics(figure);
				curAnimationNode.mFrames[0].mPose.applyPose(figure.mSkeleton);
			} else switch(code) {
			case (317):// Up
				// Shift with an arrow moves every joint by 0.025, shifting the whole skeleton
				// without changing its shape.
				shiftSkeleton(0, -shiftFac);
				break;
			case (318):// Down
				shiftSkeleton(0, shiftFac);
				break;
			case (315):// Left
				shiftSkeleton(-shiftFac, 0);
				break;
			case (316):// Right
				shiftSkeleton(shiftFac, 0);
				break;
			}
		} else if(code >= 49 && code <= 57) { // INDEX
			int index = code - 49;
			if(index >= curAnimationNode.mFrames.length)
				return;

			/*
			 * Current animation
			 */
			curAnimationNode.mFrames[index].mPose.applyPose(figure.mSkeleton);
		} else switch(code) { // LETTER
		
		case (97):// A
			// Position print
			System.out.println(poseToString(false));
			break;
		case (98):// B
			if(figure instanceof Enemy) {
				// A negative progress starts at 0; after that each press adds 0.01, and once the
				// value goes past 1 it wraps back to 0.
				if(((Enemy)figure).mAttackProgress < 0) {
					((Enemy)figure).mAttackProgress = 0f;
				} else {
					((Enemy)figure).mAttackProgress += 0.01f;
					if(((Enemy)figure).mAttackProgress > 1f)
						((Enemy)figure).mAttackProgress = 0f;
				}
			}
			break;
		case (99):// C
			mDrawEditing = !mDrawEditing;
			break;
		case (102):// F
			if(mSkeletonEditing.mMarkedJoint != null) {
				mSkeletonEditing.mMarkedJoint.mFixed = !mSkeletonEditing.mMarkedJoint.mFixed;
			}
			break;
		case (108):// L
			setAlert(bowEnemy);
			setAlert(swordEnemy);
			bowEnemy.mAttackProgress = -1f;
			swordEnemy.mAttackProgress = -1f;
			break;
		case (112):// P
			figure.mSkeleton.mConstraintsActivated = !figure.mSkeleton.mConstraintsActivated;
			break;
		case (115):// S
			ninja.setSword(!ninja.hasSword());
			break;

		// COMMANDS
		case(314): // Ctrl
			ctrlHold = true;
			break;
		case (65535):// Shift
			shiftHold = true;
			break;
		case (315):// Left
			// Plain arrows scroll the view by 0.25 per press.
			scroll(-scrollFac, 0);
			break;
		case (316):// Right
			scroll(scrollFac, 0);
			break;
		case (317):// Up
			scroll(0, -scrollFac);
			break;
		case (318):// Down
			scroll(0, scrollFac);
			break;
		case (44):// ,
			loadNinja();
			break;
		case (45):// -
			loadSwordEnemy();
			break;
		case (46):// .
			loadBowEnemy();
			break;
		}
	}
	
	@Override
	public void keyUp(int code) {
		switch(code) {
		case (313):// ESC
			// This override does not call the base keyDown, so this state exits only on key
			// release.
			mStateManager.exit();
			break;
		case(314): // Ctrl
			ctrlHold = false;
			break;
		case (65535):// Shift
			shiftHold = false;
			break;
		}
	}

	@Override
	public void cleanup() {
	}
}
