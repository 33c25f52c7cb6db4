/*
 * Lists the BPI channels of the current base station as tappable rows and opens BpiSettingActivity
 * for the tapped channel. create sets the layout, binds the views and reads the display density,
 * then builds the list from the station in the application's global store. The rows are built only
 * in create, so the list is not rebuilt on resume. Each row's click first checks the station
 * handle, then passes the channel index as an extra.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;

public class StationBpiListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.ly_bpi_container)
    LinearLayout mLyBpiContainer;
    private BaseStation station;
    /**
     * Factor from density-independent units to pixels, read in initControl and used for the row
     * height.
     */
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.station_bpi_list_view);
        initControl();
        populateBpiList();
    }

    private void initControl() {
        // Binding runs after setContentView in create, so the views exist when they are looked up,
        // and mNavigateTitle is set before it is used on the next line.
        ButterKnife.bind(this);

        mNavigateTitle.setText(R.string.bpi_setting);
        density = getDensity(this);
    }

    private void populateBpiList() {
        this.station = (BaseStation) ZendevoApplication.getInstance().getGlobalObject("global_current_station", false);
        // With no station in the global store, the container is not cleared and keeps whatever the
        // layout declares.
        if (this.station == null) {
            return;
        } else {
            mLyBpiContainer.removeAllViews();
            // Indexes getBpiInfos() for each of getChannelCount() channels, so the array must hold
            // at least that many entries.
            for (int channel = 0; channel < station.getChannelCount(); channel++) {
                final BpiInfo mBpiInfo = station.getBpiInfos()[channel];
                // A channel is skipped when its entry is null, when isOnline returns -1, or when
                // it has no MAC address. The index stays the array position, so the rows can have
                // gaps, for example rows for channels 0 and 2 only.
                if (mBpiInfo == null || mBpiInfo.isOnline() == -1) {
                    continue;
                }
                if (TextUtils.isEmpty(mBpiInfo.getMacAddr())) {
                    continue;
                }
                View mItemView = getLayoutInflater().inflate(R.layout.item_bpi_setting, null);
                ((TextView) mItemView.findViewById(R.id.tv_bpi_name)).setText(mBpiInfo.getDeviceName());
                ((TextView) mItemView.findViewById(R.id.tv_bpi_online)).setText(mBpiInfo.isOnline() > 0 ? R.string.s_on : R.string.s_off);

                // Fixed row height of 48 density-independent units, truncated to int; for example,
                // 96 px at density 2.0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density));
                mItemView.setLayoutParams(params);

                mLyBpiContainer.addView(mItemView);

                // Copied into a final local so that each listener captures its own row's channel
                // rather than the loop variable.
                final int finalChannel = channel;
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the handle check fails, the tap does nothing and shows no message.
                        if (isStationDisconnected()) {
                            return;
                        }
                        HashMap<String, Serializable> pendingValues = new HashMap<String, Serializable>();
                        pendingValues.put("setting_bpi_channel", finalChannel);
                        ZendevoApplication.getInstance().putGlobal("global_current_station", station);
                        ActivityNavigator.navigateWithExtras(StationBpiListActivity.this, BpiSettingActivity.class, false, pendingValues, true);
                    }
                });
            }
        }
    }

    /**
     * Checks whether the station handle is still usable before opening BPI settings.
     *
     * @return true when the station handle check fails
     */
    private boolean isStationDisconnected() {
        return !station.checkHandle();
    }

    @Override
    protected void onRelease() {
    }

    @Override
    @OnClick(R.id.btn_navigate_left)
    public void onClick(View v) {
        // Only the back button is handled; it finishes the screen with the left-to-right slide
        // animation.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }
}
