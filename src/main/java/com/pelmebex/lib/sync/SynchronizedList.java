/*
 * Wraps an ArrayList and holds a lock on it for every operation. add and remove ignore duplicate
 * or absent items, judged by equals. nextFirst and nextLast read an end without removing it and
 * return null when the list is empty. clear reports how many items it dropped.
 */
package com.pelmebex.lib.sync;

import java.util.ArrayList;
import java.util.List;

public class SynchronizedList<T> {
	private final List<T> mSendingList;
	
	public SynchronizedList() {
		this(0);
	}
	
	public SynchronizedList(int capacity) {
		// A negative capacity is clamped to 0.
		mSendingList = new ArrayList<T>(capacity>0?capacity:0);
	}
	
	public final int size() {
		synchronized (mSendingList) {
			return mSendingList.size();
		}
	}
	
	public final T nextFirst() {
		T t = null;
		synchronized (mSendingList) {
			int s = (mSendingList!=null?mSendingList.size():0);
			if (s>0) {
				t = mSendingList.get(0);
			}
		}
		return t;
	}
	
	public final T nextLast() {
		T t = null;
		synchronized (mSendingList) {
			int s = (mSendingList!=null?mSendingList.size():0);
			if (s>0) {
				t = mSendingList.get(s - 1);
			}
		}
		return t;
	}
	
	public final boolean add(T t) {
		synchronized (mSendingList) {
			if (!mSendingList.contains(t)) {
				return mSendingList.add(t);
			}
			return false;
		}
	}
	
	public final int indexOf(T t) {
		// A null argument returns -1 without locking, even though add accepts null.
		if(t != null) {
			synchronized (mSendingList) {
				return mSendingList.indexOf(t);
			}
		}
		return -1;
	}
	
	public final int clear() {
		synchronized (mSendingList) {
			int size = mSendingList.size();
			mSendingList.clear();
			return size;
		}
	}
	
	public final boolean remove(T t) {
		synchronized (mSendingList) {
			if (mSendingList.contains(t)) {
				return mSendingList.remove(t);
			}
			return false;
		}
	}
}
