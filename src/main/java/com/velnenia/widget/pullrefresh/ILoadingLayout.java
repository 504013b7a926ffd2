package com.velnenia.widget.pullrefresh;

/**
 * A pull-to-refresh header or footer: it is told its state and the pull distance.
 */
public interface ILoadingLayout {

    enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    void setState(State state);

    void setPullDistance(float distance);

    int getContentSize();
}
