/*
 * Pointer input record that InputEventQueue creates once and overwrites for each new event; handle
 * passes its normalised position, and itself, to the EventReceiver method chosen by mAction.
 */
package graphics.events;

public class PointerEvent extends InputEvent
{
	public static final int ACTION_POINTERDOWN = 0, ACTION_POINTERMOVE = 1, ACTION_POINTERDRAG = 2, ACTION_POINTERUP = 3;

	public int mButton;
	public int mId;
	public int mAction;
	// normalised: -1 left / bottom to 1 right / top
	public float mX, mY;

	@Override
	public void handle(EventReceiver receiver)
	{
		// An mAction outside the four constants matches no case, so no receiver method is called.
		switch (mAction)
		{
			case ACTION_POINTERDOWN:
				receiver.pointerDown(mX, mY, this);
				break;
			case ACTION_POINTERMOVE:
				receiver.pointerMoved(mX, mY, this);
				break;
			case ACTION_POINTERDRAG:
				receiver.pointerDragged(mX, mY, this);
				break;
			case ACTION_POINTERUP:
				receiver.pointerUp(mX, mY, this);
				break;
		}
	}
}
