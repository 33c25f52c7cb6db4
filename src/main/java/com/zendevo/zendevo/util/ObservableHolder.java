package com.zendevo.zendevo.util;

import java.util.Observable;

/**
 * App-wide notices (e.g. a device deleted elsewhere): post hands the message to every observer.
 */
public class ObservableHolder extends Observable {
    private static final ObservableHolder instance = new ObservableHolder();

    private ObservableHolder() {
    }

    public static ObservableHolder getInstance() {
        return instance;
    }

    public void post(Object message) {
        setChanged();
        notifyObservers(message);
    }
}
