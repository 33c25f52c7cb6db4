/*
 * Binds the fields and click handlers of the third-party account screen to its views, and later
 * releases them. bind only builds an unbinder, whose constructor looks up every view by resource
 * id, stores it in the activity's fields, and sends clicks on the five account rows and the back
 * button to onViewClicked. The unbinder keeps the target and each clicked view so that unbind can
 * null the fields and remove the listeners. Binding happens once in the constructor, and unbind
 * may run only once after it because a second call throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class ThirdPartyAccountActivity$$ViewBinder<T extends ThirdPartyAccountActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The Finder decides how views are found inside source; here source is the object passed
        // to ButterKnife.bind, which is the activity itself.
        return new ThirdPartyAccountUnbinder<T>(target, finder, source);
    }

    protected static class ThirdPartyAccountUnbinder<T extends ThirdPartyAccountActivity>
            implements Unbinder {
        /**
         * Holds the target until unbind runs; null is the marker that the bindings were already
         * cleared.
         */
        protected T target;
        /**
         * The clicked views are kept here apart from the target's fields, because unbind nulls
         * those fields before it removes listeners, and the back button has no field on the target
         * at all.
         */
        private View lyQqView;
        private View lyWbView;
        private View lyWxView;
        private View lyFbView;
        private View lyTwView;
        private View navigateLeftView;

        protected ThirdPartyAccountUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // A required lookup fails with an exception if the id is missing or the view has
            // another type, and the quoted description names the field in that message.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'",
                    TextView.class);
            target.qqName = finder.findRequiredViewAsType(source, R.id.qq_name, "field 'qqName'", TextView.class);
            target.qqBinding = finder.findRequiredViewAsType(source, R.id.qq_binding, "field 'qqBinding'",
                    TextView.class);
            target.qqImage = finder.findRequiredViewAsType(source, R.id.qq_image, "field 'qqImage'", ImageView.class);
            target.wxName = finder.findRequiredViewAsType(source, R.id.wx_name, "field 'wxName'", TextView.class);
            target.wxBinding = finder.findRequiredViewAsType(source, R.id.wx_binding, "field 'wxBinding'",
                    TextView.class);
            target.wxImage = finder.findRequiredViewAsType(source, R.id.wx_image, "field 'wxImage'", ImageView.class);
            target.wbName = finder.findRequiredViewAsType(source, R.id.wb_name, "field 'wbName'", TextView.class);
            target.wbBinding = finder.findRequiredViewAsType(source, R.id.wb_binding, "field 'wbBinding'",
                    TextView.class);
            target.wbImage = finder.findRequiredViewAsType(source, R.id.wb_image, "field 'wbImage'", ImageView.class);
            target.thirdPartyAccountCn = finder.findRequiredViewAsType(source, R.id.third_party_account_cn,
                    "field 'thirdPartyAccountCn'", LinearLayout.class);
            target.fbName = finder.findRequiredViewAsType(source, R.id.fb_name, "field 'fbName'", TextView.class);
            target.fbBinding = finder.findRequiredViewAsType(source, R.id.fb_binding, "field 'fbBinding'", TextView.class);
            target.fbImage = finder.findRequiredViewAsType(source, R.id.fb_image, "field 'fbImage'", ImageView.class);
            target.twName = finder.findRequiredViewAsType(source, R.id.tw_name, "field 'twName'", TextView.class);
            target.twBinding = finder.findRequiredViewAsType(source, R.id.tw_binding, "field 'twBinding'",
                    TextView.class);
            target.twImage = finder.findRequiredViewAsType(source, R.id.tw_image, "field 'twImage'", ImageView.class);
            target.thirdPartyAccountCom = finder.findRequiredViewAsType(source, R.id.third_party_account_com,
                    "field 'thirdPartyAccountCom'", LinearLayout.class);

            // The row is looked up as a plain View so it can carry the listener, then cast to
            // RelativeLayout for the target field; the same pattern repeats for each of the five
            // rows.
            View lyQq = finder.findRequiredView(source, R.id.ly_qq, "field 'ly_qq' and method 'onViewClicked'");
            finder.castView(lyQq, R.id.ly_qq, "field 'ly_qq'");
            target.ly_qq = (RelativeLayout) lyQq;
            lyQqView = lyQq;
            // ButterKnife's debouncing listener drops a click that arrives while an earlier click
            // on any debounced view is still being handled, so quick double taps reach
            // onViewClicked once.
            lyQq.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View lyWb = finder.findRequiredView(source, R.id.ly_wb, "field 'ly_wb' and method 'onViewClicked'");
            finder.castView(lyWb, R.id.ly_wb, "field 'ly_wb'");
            target.ly_wb = (RelativeLayout) lyWb;
            lyWbView = lyWb;
            lyWb.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View lyWx = finder.findRequiredView(source, R.id.ly_wx, "field 'ly_wx' and method 'onViewClicked'");
            finder.castView(lyWx, R.id.ly_wx, "field 'ly_wx'");
            target.ly_wx = (RelativeLayout) lyWx;
            lyWxView = lyWx;
            lyWx.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View lyFb = finder.findRequiredView(source, R.id.ly_fb, "field 'ly_fb' and method 'onViewClicked'");
            finder.castView(lyFb, R.id.ly_fb, "field 'ly_fb'");
            target.ly_fb = (RelativeLayout) lyFb;
            lyFbView = lyFb;
            lyFb.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View lyTw = finder.findRequiredView(source, R.id.ly_tw, "field 'ly_tw' and method 'onViewClicked'");
            finder.castView(lyTw, R.id.ly_tw, "field 'ly_tw'");
            target.ly_tw = (RelativeLayout) lyTw;
            lyTwView = lyTw;
            lyTw.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            // The back button only needs a click handler, so the local reference kept in
            // navigateLeftView is the only way unbind can reach it.
            View navigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = navigateLeft;
            navigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, since this.target is nulled at the end of the first
            // one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // After these lines any use of the activity's bound fields gives a
            // NullPointerException, so nothing in the activity may touch them after unbind.
            target.navigateTitle = null;
            target.qqName = null;
            target.qqBinding = null;
            target.qqImage = null;
            target.wxName = null;
            target.wxBinding = null;
            target.wxImage = null;
            target.wbName = null;
            target.wbBinding = null;
            target.wbImage = null;
            target.thirdPartyAccountCn = null;
            target.fbName = null;
            target.fbBinding = null;
            target.fbImage = null;
            target.twName = null;
            target.twBinding = null;
            target.twImage = null;
            target.thirdPartyAccountCom = null;
            target.ly_qq = null;
            target.ly_wb = null;
            target.ly_wx = null;
            target.ly_fb = null;
            target.ly_tw = null;

            // Clearing the listeners drops the anonymous callbacks, which capture target, so the
            // views no longer point back to the activity.
            lyQqView.setOnClickListener(null);
            lyQqView = null;
            lyWbView.setOnClickListener(null);
            lyWbView = null;
            lyWxView.setOnClickListener(null);
            lyWxView = null;
            lyFbView.setOnClickListener(null);
            lyFbView = null;
            lyTwView.setOnClickListener(null);
            lyTwView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            // Cleared last, so the guard at the top only trips on a call that comes after this one
            // has finished.
            this.target = null;
        }
    }
}
