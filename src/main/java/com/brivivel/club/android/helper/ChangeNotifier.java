package com.brivivel.club.android.helper;

import java.util.Observable;

/**
 * when some data or state need to be set public, use this as a bridge
 */
public class ChangeNotifier extends Observable {

    private static volatile ChangeNotifier instance;

    private ChangeNotifier() {
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static ChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (ChangeNotifier.class) {
                if (instance == null) {
                    instance = new ChangeNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Observable only notifies after setChanged(), so this override makes every call reach the
     * observers.
     */
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

}
