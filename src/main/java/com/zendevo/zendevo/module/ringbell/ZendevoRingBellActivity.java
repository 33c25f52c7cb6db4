package com.zendevo.zendevo.module.ringbell;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.tsl.ETSLValueType;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.entity.tsl.RingBellMode;
import com.zendevo.zendevo.module.iot.IOTCommonFunctionListActivity;
import com.zendevo.zendevo.module.iot.adapter.PropertyListAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

/**
 * The ring bell's screen: the properties of the bell stored under "extra_ringbell_entity", as its
 * TSL model describes them (switches and the volume slider set the device through the cloud). An
 * object property opens its members in the same list; the setting button opens the bell's common
 * functions (firmware upgrade).
 */
public class ZendevoRingBellActivity extends BaseActivity {
    private Ringbell ringbell;
    private PropertyListAdapter adapter;
    private TextView titleView;
    /** The object property whose members are shown, or null for the bell's own properties. */
    private PropertyValue openObject;

    @Override
    public void create() {
        ringbell = (Ringbell) ZendevoApplication.getInstance().getGlobalObject("extra_ringbell_entity", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        root.addView(titleView);
        Button settingButton = new Button(this);
        settingButton.setText(R.string.setting);
        settingButton.setOnClickListener(v -> ActivityNavigator.navigate(this, IOTCommonFunctionListActivity.class, false));
        root.addView(settingButton);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        adapter = new PropertyListAdapter(this, new ArrayList<>(), false);
        adapter.setListener(new PropertyListAdapter.PropertyActionListener() {
            @Override
            public void onPropertyChangeStart(PropertyValue property) {
                showProgress();
            }

            @Override
            public void onPropertyChangeEnd(PropertyValue property) {
                hideProgress("");
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PropertyValue property = adapter.getItem(position);
            if (openObject == null && ETSLValueType.OBJECT == property.getType() && property.getTslProperty() != null) {
                openObject = property;
                showProperties();
            }
        });
        showProperties();
    }

    private void showProperties() {
        if (openObject != null) {
            titleView.setText(openObject.getPropertyName());
            adapter.setProperties(new ArrayList<>(RingBellMode.parsingObjectTSLMode(openObject).values()));
        } else if (ringbell != null) {
            titleView.setText(ringbell.getDeviceName());
            adapter.setProperties(ringbell.getPropertyValues() == null ? new ArrayList<>() : new ArrayList<>(ringbell.getPropertyValues().values()));
        } else {
            titleView.setText(R.string.ring_bell);
        }
    }

    @Override
    public void onBackPressed() {
        if (openObject != null) {
            openObject = null;
            showProperties();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRelease() {
    }
}
