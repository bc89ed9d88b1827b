/*
 * One-method callback; each implementer decides what exit() does.
 */
package model;

public interface ExitCallback {
	public void exit();
}
