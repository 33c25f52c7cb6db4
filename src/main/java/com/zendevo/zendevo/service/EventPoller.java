package com.zendevo.zendevo.service;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.Event;

/**
 * Polls the device SDK for the events of one camera while its screen is shown and hands each to
 * the screen's handler as a Message: what is the event id, obj the event's JSON text. Run it on a
 * thread; stop() ends the loop, and it can be run again afterwards.
 */
public class EventPoller implements Runnable {
    private volatile int handlerNO = -1;
    private volatile Handler handler;
    private volatile boolean running;
    private int active;
    private boolean stopPending;

    public void setHandlerNO(int handlerNO) {
        this.handlerNO = handlerNO;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (stopPending) {
                stopPending = false;
                return;
            }
            active++;
            running = true;
        }
        while (running) {
            Event event = new Event();
            if (handlerNO >= 0 && EllaRaJNI.GetEvent(handlerNO, event) == 0) {
                Handler target = handler;
                if (target != null) {
                    Message.obtain(target, event.id, event.data).sendToTarget();
                }
            } else {
                SystemClock.sleep(100);
            }
        }
        synchronized (this) {
            active--;
        }
    }

    public void stop() {
        synchronized (this) {
            running = false;
            if (active == 0) {
                stopPending = true;
            }
        }
    }
}
