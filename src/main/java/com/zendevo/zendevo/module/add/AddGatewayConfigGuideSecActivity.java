package com.zendevo.zendevo.module.add;

import android.content.Intent;

import com.generalcomp.pixelshome.R;

/**
 * Gateway Wi-Fi setup guide, second step: goes on to joining the gateway's own network, with the
 * home Wi-Fi name, password and capabilities this screen got.
 */
public class AddGatewayConfigGuideSecActivity extends AddChoiceActivity {

    public AddGatewayConfigGuideSecActivity() {
        super(R.string.wifi_config, R.string.s_continue);
    }

    @Override
    protected void onChoice(int position) {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, AddGatewayConfigGuideThirActivity.class);
        startActivity(intent);
    }
}
