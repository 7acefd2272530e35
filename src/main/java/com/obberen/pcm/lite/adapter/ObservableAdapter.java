package com.obberen.pcm.lite.adapter;

/**
 * Every Adapter who needs to be removed from the Database change watcher.
 *
 */
public interface ObservableAdapter {
    /**
     * removes the registered change watcher
     */
    public void removeObserver();
}
