package graphics.tail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TailNodesTest {

	@Test
	public void frontFollowsThePointAndOldNodesDropOff() {
		Tail tail = new Tail(null, 3, 1, 1, 1, 1, false);
		tail.createNodeEveryNthStep(2);
		for (int x = 0; x <= 4; x++)
			tail.refreshFront(x, 0);
		// nodes at 0 and 1, the front moved to 2, a node at 3, the front moved to 4
		assertEquals(3, tail.mCount);
		// Index 0 is the front; higher indices are older nodes.
		assertEquals(4, tail.mX1[tail.index(0)], 0);
		assertEquals(2, tail.mX1[tail.index(1)], 0);
		assertEquals(0, tail.mX1[tail.index(2)], 0);
		// a node at 5 pushes the one at 0 out, the front moves to 6
		tail.refreshFront(5, 0);
		tail.refreshFront(6, 0);
		// The count stays at 3 once full: each new node drops the oldest.
		assertEquals(3, tail.mCount);
		assertEquals(6, tail.mX1[tail.index(0)], 0);
		assertEquals(4, tail.mX1[tail.index(1)], 0);
		assertEquals(2, tail.mX1[tail.index(2)], 0);
	}
}
