/*
 * Runs on the loader's handler thread after a LAN login returned 0, and calls onSuccess unless the
 * callback is null.
 */
package com.zendevo.zendevo.module.add;

class LanLoginSuccessTask implements Runnable{
    final LanLoginTask lanLoginTask;

    LanLoginSuccessTask(LanLoginTask lanLoginTask){
        this.lanLoginTask = lanLoginTask;
    }
    @Override
    public void run() {
        if (lanLoginTask.callback != null) {
            lanLoginTask.callback.onSuccess(lanLoginTask.camera);
        }
    }
}
