// Stand-in for the TUIRoomEngine SDK's native song list manager: it keeps the observers handed to it.
package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.extension.TUISongListManager;

import java.util.ArrayList;
import java.util.List;

public class TUISongListManagerJni {
    private final long nativeManager;
    private final List<TUISongListManager.Observer> observers = new ArrayList<>();

    public TUISongListManagerJni(long nativeManager) {
        this.nativeManager = nativeManager;
    }

    public void addObserver(TUISongListManager.Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TUISongListManager.Observer observer) {
        observers.remove(observer);
    }
}
