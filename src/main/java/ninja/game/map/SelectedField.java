/*
 * Bundles a Field with x and y coordinates; all three are public and stored unchecked.
 */
package ninja.game.map;

public class SelectedField {
	public Field field;
	public int x;
	public int y;
	
	public SelectedField(Field field, int x, int y) {
		this.field = field;
		this.x = x;
		this.y = y;		
	}
}
