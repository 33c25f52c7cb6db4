/*
 * Runs on the loader's handler thread and passes a nonzero LAN login code to the callback's
 * onProgress; it does nothing when no callback was given.
 */
package com.zendevo.zendevo.module.add;

class LanLoginFailureTask implements Runnable{
    final LanLoginTask lanLoginTask;
    final int result;

    LanLoginFailureTask(LanLoginTask lanLoginTask, int result){
        this.lanLoginTask = lanLoginTask;
        this.result = result;
    }
    @Override
    public void run() {
        if (lanLoginTask.callback != null) {
            lanLoginTask.callback.onProgress(lanLoginTask.camera,result);
        }
    }
}
