/*
 * Turns raw AppBarLayout offsets into three states and calls onStateChanged only when the state
 * actually changes.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.google.android.material.appbar.AppBarLayout;

/**
 * for app bar state change listener.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // For example, with a total scroll range of 300, an offset of 0 gives EXPANDED, -300 gives
        // COLLAPSED, and -150 gives IDLE. The field starts at IDLE, so a first idle offset fires
        // nothing.
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
