package com.zendevo.zendevo.module.ringbell;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Sets the account of a ring bell that was reset. */
public class RingBellModifyAccountActivity extends PlainActivity {

    public RingBellModifyAccountActivity() {
        super(R.string.title_ringbell_modify_account);
    }
}
