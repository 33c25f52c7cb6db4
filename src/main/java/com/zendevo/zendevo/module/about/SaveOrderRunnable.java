/*
 * Writes the callback's current list order through AlarmRepository.saveOrder. SortCallback.finish
 * submits it to AppConfig.executor.
 */
package com.zendevo.zendevo.module.about;

import com.zendevo.zendevo.db.sql.AlarmRepository;

class SaveOrderRunnable implements Runnable{
    final SortCallback sortCallback;
    SaveOrderRunnable(SortCallback sortCallback){
        this.sortCallback = sortCallback;
    }

    @Override
    public void run() {
        AlarmRepository.saveOrder(sortCallback.list);
    }
}
