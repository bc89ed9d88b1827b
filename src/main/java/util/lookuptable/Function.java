/*
 * Maps one float to another through evaluate; implementations supply the formula.
 */
package util.lookuptable;

public interface Function {
	public float evaluate(float x);
}
