/*
 * Shows a non-cancelable notice about a camera's cloud service, built from a fixed layout whose
 * title, tip and button texts depend on expiredRule. Both the no-more-reminders and renew buttons
 * store expiredRule in preferences under a key built from the camera's MAC address before
 * dismissing; renew also puts the camera in a global store and opens the cloud service product
 * page. The close icon only dismisses.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

public class ServiceExpiredDialog extends Dialog {

    private View        contentView;
    public TextView     noRemindView;
    public TextView     renewView;
    /**
     * Compared with EExpiredRule.ZERO's value to choose the texts, and also the value saved in
     * preferences.
     */
    private int         expiredRule;

    public ImageView    closeView;
    public TextView      titleView;
    public TextView      tipView;


    CloudServiceExpiredInfo expiredInfo;
    Camera camera;

    public ServiceExpiredDialog(@NonNull Context context, int themeResId, int expiredRule, CloudServiceExpiredInfo expiredInfo, Camera camera) {
        super(context, themeResId);
        this.expiredRule = expiredRule;
        this.expiredInfo = expiredInfo;
        this.camera = camera;
        contentView = View.inflate(getContext(), R.layout.ipc_service_expired_tip_dialog, null);
        initViews();
        // Not cancelable, so back presses and outside taps don't close it; only the three buttons
        // do.
        setCancelable(false);
        setContentView(contentView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 270 times the value AppUtils.getDensity returns, e.g. 810 px for 3.0; the
        // height stays as the theme and layout give it.
        lp.width = (int) (AppUtils.getDensity(getContext()) * 270);
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        closeView    = (ImageView) contentView.findViewById(R.id.close);
        titleView    = (TextView) contentView.findViewById(R.id.title_service_expired_day);
        tipView      = (TextView) contentView.findViewById(R.id.service_expired_tip);
        noRemindView = (TextView) contentView.findViewById(R.id.no_more_reminders_today);
        renewView    = (TextView) contentView.findViewById(R.id.to_renew);

        // Values below ZERO's value take the expired branch; any value equal to it or above takes
        // the other.
        if(EExpiredRule.ZERO.value() > this.expiredRule) {
            // 已经过期
            noRemindView.setText(R.string.don_t_remind_me_again);
            titleView.setText(R.string.cloud_service_expired_3);
            tipView.setText(R.string.s_service_expired_tip_2);

        } else {
            // 即将过期

            String s = String.format(getContext().getResources().getString(R.string.cloud_service_expired_1), expiredInfo.getProductName(), (this.expiredRule + 1) + "");
            // The rule is shown plus one, so a rule of 2 formats as "3" alongside the product
            // name.
            titleView.setText(s);
            noRemindView.setText(R.string.s_no_more_reminders_today);
            tipView.setText(R.string.s_service_expired_tip_1);
        }

        noRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences prefs = new AppPreferences(getContext());
                prefs.writeInt("service_expired_" + camera.getMacAddr(), expiredRule);
                dismiss();
            }
        });

        renewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences prefs = new AppPreferences(getContext());
                prefs.writeInt("service_expired_" + camera.getMacAddr(), expiredRule);
                dismiss();

                // The camera goes into the application's global store before the activity starts,
                // since the intent carries no extras.
                ZendevoApplication.getInstance().putGlobal(AppConstants.CAMERA_KEY, camera);
                Intent intent = new Intent(getContext(), CloudServiceProductH5Activity.class);
                getContext().startActivity(intent);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
