/*
 * Replaces ArrayList's iterators with one that reads by index and checks the current size on every
 * step, so elements appended during a for-each loop are reached by that same loop and no
 * ConcurrentModificationException is raised. The iterator keeps only a cursor and the index of the
 * last returned element.
 */
package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Array list whose iterators work by index and don't check for modifications:
 * elements may be added while the list is iterated (single thread only),
 * they are visited by the running iteration.
 */
public class NonConcurrentList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;


	@Override
	public Iterator<T> iterator() {
		return new IndexIterator(0);
	}

	@Override
	public ListIterator<T> listIterator() {
		return new IndexIterator(0);
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return new IndexIterator(index);
	}

	private class IndexIterator implements ListIterator<T> {

		private int mCursor;
		private int mLast = -1;

		IndexIterator(int index) {
			mCursor = index;
		}

		public boolean hasNext() {
			return mCursor < size();
		}

		public T next() {
			if (mCursor >= size())
				throw new NoSuchElementException();
			// mLast records the returned index so that remove and set act on it.
			mLast = mCursor++;
			return get(mLast);
		}

		public boolean hasPrevious() {
			return mCursor > 0;
		}

		public T previous() {
			if (mCursor <= 0)
				throw new NoSuchElementException();
			mLast = --mCursor;
			return get(mLast);
		}

		public int nextIndex() {
			return mCursor;
		}

		public int previousIndex() {
			return mCursor - 1;
		}

		public void remove() {
			if (mLast < 0)
				throw new IllegalStateException();
			NonConcurrentList.this.remove(mLast);
			// After next the removed slot lies before the cursor, so the cursor steps back to keep
			// the following element; after previous it equals the cursor and stays.
			if (mLast < mCursor)
				mCursor--;
			// Cleared so that a second remove or set without another next or previous throws.
			mLast = -1;
		}

		public void set(T element) {
			if (mLast < 0)
				throw new IllegalStateException();
			NonConcurrentList.this.set(mLast, element);
		}

		public void add(T element) {
			// Inserts before the cursor and steps past it, so next does not return the added
			// element.
			NonConcurrentList.this.add(mCursor++, element);
			mLast = -1;
		}
	}
}
