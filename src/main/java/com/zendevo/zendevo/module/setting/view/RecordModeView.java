package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.basestation.RecordMode;

/** What RecordModePresenter reports to the record mode screen. */
public interface RecordModeView {
    void onGetRecordModeFailed();

    void onSetRecordModeSucceeded(RecordMode mode);

    void onSetRecordModeFailed();

    void showRecordMode(RecordMode mode);
}
