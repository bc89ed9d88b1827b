package graphics.events;

import graphics.translator.GraphicsTranslator;

/**
 * Ring buffer of pointer events: filled by the input thread, emptied on the draw thread.
 * Events that come while it is full are dropped.
 */
public class InputEventQueue
{
	private PointerEvent[] mEvents;
	private int mFirst, mCount;
	private GraphicsTranslator mGraphics;

	public InputEventQueue(int capacity)
	{
		mEvents = new PointerEvent[capacity];
		for (int i = 0; i < capacity; i++)
			mEvents[i] = new PointerEvent();
	}

	public void setGraphics(GraphicsTranslator graphics)
	{
		mGraphics = graphics;
	}

	// x, y in pixels from the top left corner of the surface
	public synchronized void putPointerEvent(int button, int x, int y, int action, int pointer)
	{
		if (mCount == mEvents.length)
			return;
		PointerEvent event = mEvents[(mFirst + mCount++) % mEvents.length];
		event.mButton = button;
		event.mId = pointer;
		event.mAction = action;
		event.mX = 2f * x / mGraphics.mScreenWidth - 1;
		event.mY = 1 - 2f * y / mGraphics.mScreenHeight;
	}

	public synchronized void handleEvents(EventReceiver receiver)
	{
		while (mCount > 0)
		{
			PointerEvent event = mEvents[mFirst];
			mFirst = (mFirst + 1) % mEvents.length;
			mCount--;
			receiver.rawEvent(event);
			event.handle(receiver);
		}
	}
}
