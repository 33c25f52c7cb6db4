/*
 * Builds its rows in code on the plain layout, adding a status line and two tappable rows to the
 * title's parent. The gateway is read once in create from the "extra_gateway_entity" global.
 * onResume refills the title, status and accessory count from it. A tap puts the gateway back
 * under the same key, then opens the version or accessories screen. Without a gateway the title
 * falls back to a generic text and taps do nothing.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

/**
 * The gateway tile's screen, for the gateway in "extra_gateway_entity": its name and state, and
 * the rows that open its version (and rename) and its accessories. The name is read again on
 * every resume, so a rename shows on return.
 */
public class GatewayDetailActivity2 extends BaseActivity implements View.OnClickListener {
    private Gateway gateway;
    private TextView title;
    private TextView status;
    private TextView versionRow;
    private TextView accessoriesRow;

    @Override
    public void create() {
        setContentView(R.layout.activity_plain);
        gateway = (Gateway) ZendevoApplication.getInstance().getGlobalObject("extra_gateway_entity", false);
        title = (TextView) findViewById(R.id.tv_plain_title);
        // The rows are added to the title's parent, so that parent must be a LinearLayout in this
        // layout.
        LinearLayout root = (LinearLayout) title.getParent();
        // The status row is for display only, so it gets no click listener.
        status = row(root, false);
        versionRow = row(root, true);
        versionRow.setText(R.string.gateway_host_version_number);
        accessoriesRow = row(root, true);
        accessoriesRow.setText(R.string.gateway_accessories_settings);
    }

    /**
     * Creates a row with padding of 16 scaled by getDensity and 16sp text, and adds it at the end
     * of root. Clickable rows send their taps to onClick.
     */
    private TextView row(LinearLayout root, boolean clickable) {
        TextView row = new TextView(this);
        int pad = (int) (16 * getDensity(this));
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        if (clickable) {
            row.setOnClickListener(this);
        }
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gateway == null) {
            title.setText(R.string.title_gateway_detail);
            return;
        }
        title.setText(gateway.getDeviceName());
        status.setText(gateway.isOnline() ? R.string.s_online : R.string.s_offline);
        // A null sensor list counts as zero accessories. The count is placed straight after the
        // label text.
        String count = getString(R.string.gateway_sub_device) + (gateway.getSensors() == null ? 0 : gateway.getSensors().size());
        accessoriesRow.setText(getString(R.string.gateway_accessories_settings) + "  " + count);
    }

    @Override
    public void onClick(View v) {
        if (gateway == null) {
            return;
        }
        // Both screens read the gateway from the same global key.
        ZendevoApplication.getInstance().putGlobal("extra_gateway_entity", gateway);
        // Rows are matched by identity. The status row never reaches here because it has no
        // listener.
        if (v == versionRow) {
            ActivityNavigator.navigate(this, GatewayVersionNumActivity.class, false);
        } else if (v == accessoriesRow) {
            ActivityNavigator.navigate(this, GatewayAccessoriesSettingActivity.class, false);
        }
    }

    @Override
    protected void onRelease() {
    }
}
