package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout type handed to listeners and creators, and the states it shows. */
public interface RefreshLayout {
    /**
     * States are plain int constants here, while SmartRefreshLayout keeps them in its RefreshState
     * enum.
     */
    int IDLE = 0, PULLING = 1, RELEASE = 2, RUNNING = 3, DONE = 4, FAILED = 5, NO_MORE = 6;
}
