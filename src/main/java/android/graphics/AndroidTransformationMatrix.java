/*
 * An Android-side TransformationMatrix that adds nothing to its base.
 */
package android.graphics;

import model.TransformationMatrix;

public class AndroidTransformationMatrix extends TransformationMatrix
{
}
