package ninja.game.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ninja.game.fileio.Saveable;

/**
 * An entity placed on a field, saved under its own header
 * (MapLoader.HEADER_SWORD, _HOURGLASS, _SPIKE, _COIN, _CHECKPOINT, _INFO_ITEM).
 */
public class EntityStub implements Saveable {
	public int header;
	public int x, y;
	public int param;

	public EntityStub(int header, int x, int y, int param) {
		this.header = header;
		this.x = x;
		this.y = y;
		this.param = param;
	}

	@Override
	public void saveToStream(ObjectOutputStream out) throws IOException {
		out.writeInt(header);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(param);
	}

	@Override
	public void loadFromStream(ObjectInputStream in, MapData map) throws IOException {
		x = in.readInt();
		y = in.readInt();
		param = in.readInt();
		map.addEntityStub(this);
	}
}
