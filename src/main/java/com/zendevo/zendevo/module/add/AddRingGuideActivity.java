/*
 * Shows a guide screen whose two choices each start MainActivity in a new task, with a boolean
 * extra set to true: "toSmart" for the create button and "toDevice" for the other one. create sets
 * the layout and binds the fields, hides the left navigation button, and rewrites the top text
 * through AppUtils.convertText. The generated ViewBinder routes clicks on both choices to onClick.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

public class AddRingGuideActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @BindView(R.id.btn_navigate_left)
    RelativeLayout btn_navigate_left;

    @BindView(R.id.tv_add_ring_guide_text_top)
    TextView tv_add_ring_guide_text_top;



    @Override
    protected void onRelease() {

    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_ring_guide);
        // Must follow setContentView and come before any field is used, since the annotated fields
        // stay null until bound.
        ButterKnife.bind(this);
        // 返回按钮不可用
        navigateTitle.setText(R.string.title_add_ring_guide);
        btn_navigate_left.setVisibility(View.GONE);

        // Reads the text the layout put in this view and writes back the converted form of that
        // same text.
        tv_add_ring_guide_text_top.setText(AppUtils.convertText(tv_add_ring_guide_text_top.getText().toString()));

    }



    @OnClick({R.id.btn_create_ring_guide, R.id.tv_not_create_ring_guide})
    public void onClick(View view) {
        // Any id other than the two bound ones falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_create_ring_guide:
                Intent intent1 = new Intent();
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("toSmart", true);
                intent1.setClass(this, MainActivity.class);
                // No finish call follows, so this screen stays behind the started activity.
                startActivity(intent1);
                break;
            case R.id.tv_not_create_ring_guide:
                Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("toDevice", true);
                intent2.setClass(this, MainActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
