package graphics.events;

// what the platform layer asks the application for
public interface EventListener
{
	public InputEventQueue getEventQueue();

	public boolean isInitialized();
}
