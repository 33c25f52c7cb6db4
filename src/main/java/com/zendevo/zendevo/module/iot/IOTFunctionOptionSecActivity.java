/*
 * Lets the user pick one of a device function's second-level options and returns the chosen row
 * position to the caller. initLayout, a BaseFragmentActivity hook, sets the layout, and then
 * initOptions binds the views and fills the list from the IOTDeviceFunction passed in the extras.
 * Tapping a row finishes with result code 2 and the position as an extra; the back button finishes
 * without setting a result.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.module.iot.adapter.PresetNameAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

public class IOTFunctionOptionSecActivity extends BaseFragmentActivity {
    @BindView(R.id.lv_sec_option_list)
    ListView  lv_sec_option_list;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    private IOTDeviceFunction deviceFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Must run after setContentView, because binding looks up views in the current layout. With no
     * extras, no function or an empty option array, the list gets no adapter but still gets the
     * click listener.
     */
    private void initOptions(){
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            deviceFunction = (IOTDeviceFunction) bundle.getSerializable("iot_device_func_option");
        }

        if(deviceFunction != null){
            String[] optionsSec = deviceFunction.getSecondOptions();
            if(optionsSec != null && optionsSec.length > 0){
                PresetNameAdapter adapter = new PresetNameAdapter(this, optionsSec);
                lv_sec_option_list.setAdapter(adapter);
            }
        }

        lv_sec_option_list.setOnItemClickListener((adapterView, view, position, id) -> onOptionSelected(adapterView, view, position, id));
    }

    /**
     * position is the row index in the options array given to PresetNameAdapter; for example,
     * tapping the third row returns 2.
     */
    private void onOptionSelected(AdapterView adapterView, View view, int position, long id){
        Intent intent = new Intent();
        intent.putExtra("extra_iot_rule_second_option", position);
        // The caller tells this result apart by code 2 and reads the index under the extra key.
        setResult(2, intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);
        setContentView(R.layout.activity_iot_function_option_sec);
        initOptions();
    }

    @OnClick({R.id.btn_navigate_left})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }
    }
}
