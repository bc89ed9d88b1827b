package graphics.skeletons;

import graphics.skeletons.elements.Joint;

/**
 * Editing state of a skeleton in a poser: the joint picked with the pointer.
 */
public class SkeletonEditing
{
	public Joint mMarkedJoint;
}
