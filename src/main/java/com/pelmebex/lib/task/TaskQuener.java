/*
 * Tracks tasks in progress as a key-to-value map, with at most one entry per value by equals, plus
 * optional per-value result callbacks and one shared result callback. fill registers a task.
 * notifyTaskResult ends one by key: it removes the entry, then calls that value's own callback
 * once, then the shared callback. A key that is filled again is rebound to the new value.
 */
package com.pelmebex.lib.task;

import com.pelmebex.lib.data.map.MapIterator;

import java.util.HashMap;
import java.util.Map;

public class TaskQuener<K,V,T> {
	public interface OnTaskResultCallback<K,V,T> {
		public void onTaskResult(K key,V value,boolean result,T reason);
	}
	
	private final MapIterator mIterator;
	private final Map<K,V> mTasking;
	private final Map<V,OnTaskResultCallback<K,V,T>> mSelfResultCallbacks;
	private OnTaskResultCallback<K,V,T> mResultCallback;
	
	public TaskQuener() {
		mIterator = new MapIterator();
		mTasking = new HashMap<K,V>();
		mSelfResultCallbacks = new HashMap<V,OnTaskResultCallback<K,V,T>>();
	}
	
	public void setResultListener(OnTaskResultCallback<K,V,T> callback) {
		mResultCallback = callback;
	}
	
	public boolean fill(K key,V value) {
		return fill(key,value,null);
	}
	
	public boolean fill(K key,V value,OnTaskResultCallback<K,V,T> callback) {
		boolean result = false;
		if (key != null 
				&& value != null
				&& mTasking != null
				) {
			if (!mTasking.containsValue(value)) {
				mTasking.put(key,value);
				result = true;
				if (mSelfResultCallbacks != null
						&& callback != null
						) {
					mSelfResultCallbacks.put(value,callback);
				}
			}
		}
		return result;
	}
	
	/**
	 * Matches by identity rather than equals, so an equal but distinct value gives false; the
	 * result is true only when the iteration yields Boolean.TRUE.
	 */
	public boolean isTasking(final V target) {
		return mTasking != null 
				&& target != null
				&& Boolean.TRUE.equals(mIterator.iterate(mTasking,new MapIterator.IterateCallback<K,V>(){
				    @Override
                    public Object onMapIterate(Map<K,V> map, K key,
                            V value, int index, int count) {
                        return (value != null && target == value ? true:null);
                    }
				    
				}));
	}

	protected void notifyTaskResult(final K key, final boolean result,final T reason) {
		final V value = (key != null && mTasking != null ? mTasking.get(key) : null);
		if (value != null
				) {
			// The entry is removed before the callbacks run, so a callback may fill the same key
			// or value again.
			removeTask(key);
			OnTaskResultCallback<K,V,T> callback = (mSelfResultCallbacks != null ? mSelfResultCallbacks.get(value) : null);
			if (callback != null) {
				mSelfResultCallbacks.remove(value);
				callback.onTaskResult(key,value,result,reason);
			}
			if (mResultCallback != null) {
				mResultCallback.onTaskResult(key,value,result,reason);
			}
		}
	}
	
	/**
	 * Removing by key or by value leaves any stored per-value callback in place; it is dropped
	 * only when notifyTaskResult delivers it.
	 */
	public boolean removeTask(K key) {
		return mTasking != null
				&& key != null 
				&& mTasking.remove(key) != null;
	}
	
	public boolean remove(V value) {
		return mTasking != null
				&& value != null
				&& mIterator.remove(mTasking,value) != null;
	}
	
	public V getTasking(K key) {
		return (key != null && mTasking != null ? mTasking.get(key) : null);
	}
}
