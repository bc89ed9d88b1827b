package ninja.game.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.vecmath.Vector2f;

/**
 * Point of a saw or platform path: field position, pause there (seconds),
 * speed factor towards it and the time it is reached (set by Path.prepare).
 */
public class PathPoint extends Vector2f {
	private static final long serialVersionUID = 1L;

	public float waitingTime;
	public float speed;
	public float reachTime;

	public PathPoint(int pause, int x, int y, float speed) {
		super(x, y);
		waitingTime = pause;
		this.speed = speed;
	}

	public void saveToStream(ObjectOutputStream out) throws IOException {
		out.writeFloat(x);
		out.writeFloat(y);
		out.writeFloat(speed);
		out.writeFloat(waitingTime);
	}

	public void loadFromStream(ObjectInputStream in, MapData map) throws IOException {
		x = in.readFloat();
		y = in.readFloat();
		speed = in.readFloat();
		waitingTime = in.readFloat();
	}
}
