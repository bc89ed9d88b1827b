/*
 * Callbacks for input: InputEventQueue.handleEvents passes each queued event to rawEvent first,
 * then PointerEvent.handle calls the pointer method that matches its action.
 */
package graphics.events;

// receives the input: pointer positions normalised to [-1,1] (y up)
public interface EventReceiver
{
	public void rawEvent(InputEvent event);

	public void pointerDown(float x, float y, PointerEvent event);

	public void pointerDragged(float x, float y, PointerEvent event);

	public void pointerMoved(float x, float y, PointerEvent event);

	public void pointerUp(float x, float y, PointerEvent event);

	public void keyDown(int code);

	public void keyUp(int code);

	public void zoom(float factor);
}
