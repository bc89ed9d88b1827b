/*
 * Builds the Ninja's animation graph from single node instances held in static fields, so every
 * NinjaAnimationSystem and every handler that names a node, such as NinjaAnimationSystem.FALL in
 * NinjaAnimationNode, works with the same object. The constructor passes START to the superclass
 * as the start node and then adds nodes to the inherited mAnimations collection.
 */
package ninja.game.entities.ninja;

import ninja.game.entities.ninja.animations.NinjaAttack;
import ninja.game.entities.ninja.animations.NinjaAttackLand;
import ninja.game.entities.ninja.animations.NinjaAvoid;
import ninja.game.entities.ninja.animations.NinjaAvoidLand;
import ninja.game.entities.ninja.animations.NinjaDie;
import ninja.game.entities.ninja.animations.NinjaDodgeDown;
import ninja.game.entities.ninja.animations.NinjaDodgeDownBack;
import ninja.game.entities.ninja.animations.NinjaDoorStart;
import ninja.game.entities.ninja.animations.NinjaDuck;
import ninja.game.entities.ninja.animations.NinjaFall;
import ninja.game.entities.ninja.animations.NinjaGrab;
import ninja.game.entities.ninja.animations.NinjaJump;
import ninja.game.entities.ninja.animations.NinjaPrejump;
import ninja.game.entities.ninja.animations.NinjaRoll;
import ninja.game.entities.ninja.animations.NinjaRun;
import ninja.game.entities.ninja.animations.NinjaStand;
import ninja.game.entities.ninja.animations.NinjaStart;
import ninja.game.entities.ninja.animations.NinjaSwordJump;
import ninja.game.entities.ninja.animations.NinjaWall;
import ninja.game.entities.ninja.animations.NinjaWallFall;
import ninja.game.entities.skeleton.animation.NAnimationSystem;

/**
 * Describes the possible Ninja animations using NAnimationNodes
 * and creates a connected system of them.
 */
public class NinjaAnimationSystem extends NAnimationSystem<Ninja> {
	/**
	 * Static and not final: one object per node is shared by every Ninja, and handlers compare the
	 * current node against these fields by identity, as onDodgeDown does with DUCK, so reassigning
	 * a field changes which node those checks see.
	 */
	public static NinjaAnimationNode
		START = new NinjaStart(),
		DOOR_START = new NinjaDoorStart(),
		STAND = new NinjaStand(),
		PREJUMP = new NinjaPrejump(),
		JUMP = new NinjaJump(),
		FALL = new NinjaFall(),
		WALL = new NinjaWall(),
		WALLFALL = new NinjaWallFall(),
		GRAB = new NinjaGrab(),
		RUN = new NinjaRun(),
		ROLL = new NinjaRoll(),
		DUCK = new NinjaDuck(),
		AVOID = new NinjaAvoid(),
		AVOIDLAND = new NinjaAvoidLand(),
		SWORDJUMP = new NinjaSwordJump(),
		ATTACK = new NinjaAttack(),
		ATTACKLAND = new NinjaAttackLand(),
		DODGEDOWN = new NinjaDodgeDown(),
		DODGEDOWNBACK = new NinjaDodgeDownBack(),
		DIE = new NinjaDie();
	
	public NinjaAnimationSystem() {
		// The static fields are initialised when the class is loaded, before this constructor
		// runs, so START is already built when it is passed up.
		super(START);
		
		mAnimations.add(STAND);
		mAnimations.add(START);
		mAnimations.add(DOOR_START);
		mAnimations.add(JUMP);
		mAnimations.add(FALL);
		mAnimations.add(WALL);
		mAnimations.add(WALLFALL);
		mAnimations.add(GRAB);
		mAnimations.add(RUN);
		mAnimations.add(ROLL);
		mAnimations.add(DUCK);
		mAnimations.add(AVOID);
		mAnimations.add(AVOIDLAND);
		mAnimations.add(SWORDJUMP);
		mAnimations.add(ATTACK);
		mAnimations.add(ATTACKLAND);
		mAnimations.add(DODGEDOWN);
		mAnimations.add(DODGEDOWNBACK);
		mAnimations.add(DIE);
	}
}
