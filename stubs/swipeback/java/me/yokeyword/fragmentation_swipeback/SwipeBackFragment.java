package me.yokeyword.fragmentation_swipeback;

import android.support.v4.app.Fragment;

/** Stand-in for fragmentation-swipeback's SwipeBackFragment: the app only extends it, so it is a plain support Fragment. */
public class SwipeBackFragment extends Fragment {
}
