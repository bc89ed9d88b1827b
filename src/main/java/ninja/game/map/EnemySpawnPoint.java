/*
 * A spawn point saved as its header and five ints (x, y, type, left, walk) and read back in the
 * same order before it adds itself to the map.
 */
package ninja.game.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ninja.game.fileio.MapLoader;
import ninja.game.fileio.Saveable;

/**
 * Where an enemy starts: type 0 sword, 1 bow, 2 strawman, 3 karate;
 * left -1 looks left, walk 1 patrols.
 */
public class EnemySpawnPoint implements Saveable {
	public int x, y;
	public int type;
	/**
	 * Until setParams is called, the point does not look left and does not patrol.
	 */
	public int left = 1;
	public int walk = 0;

	public EnemySpawnPoint(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}

	public void setParams(int left, int walk) {
		this.left = left;
		this.walk = walk;
	}

	@Override
	public void saveToStream(ObjectOutputStream out) throws IOException {
		out.writeInt(MapLoader.HEADER_ENEMY);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(type);
		out.writeInt(left);
		out.writeInt(walk);
	}

	@Override
	public void loadFromStream(ObjectInputStream in, MapData map) throws IOException {
		x = in.readInt();
		y = in.readInt();
		type = in.readInt();
		// Java evaluates the arguments left to right, so the first int read becomes left and the
		// second walk, matching the save order.
		setParams(in.readInt(), in.readInt());
		map.addEnemySpawnPoint(this);
	}
}
