package graphics.events;

public abstract class InputEvent
{
	// passes the event to the matching method of the receiver
	public abstract void handle(EventReceiver receiver);
}
