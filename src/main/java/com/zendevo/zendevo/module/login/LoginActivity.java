package com.zendevo.zendevo.module.login;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The sign-in screen. */
public class LoginActivity extends PlainActivity {

    public LoginActivity() {
        super(R.string.title_login);
    }
}
