/*
 * Contract for writing any object as output, either with or without a line break.
 */
package model;

public interface PrintInterface {
	public void print(Object message);
	public void println(Object message);
}
