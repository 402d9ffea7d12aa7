// Stand-in for the ThumbPlayer SDK's player state holder.
package com.tencent.thumbplayer.tcmedia.api;

import com.tencent.thumbplayer.tcmedia.adapter.player.PlayerEvents;

public class TPPlayerState {
    private int state = 1;
    private int lastState = 1;
    private int innerPlayState = 1;
    private PlayerEvents.PlayerListener listener;

    public void setOnPlayerStateChangeListener(PlayerEvents.PlayerListener listener) {
        this.listener = listener;
    }

    public synchronized void changeState(int newState) {
        int previous = state;
        lastState = previous;
        state = newState;
        if (listener != null && previous != newState) {
            listener.notifyPlayerEvent(previous, newState);
        }
    }

    public synchronized int state() {
        return state;
    }

    public synchronized int lastState() {
        return lastState;
    }

    public synchronized void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public synchronized void setInnerPlayStateState(int innerPlayState) {
        this.innerPlayState = innerPlayState;
    }

    public synchronized int innerPlayState() {
        return innerPlayState;
    }

    public synchronized boolean is(int checkState) {
        return state == checkState;
    }
}
