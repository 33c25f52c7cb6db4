/*
 * Binds an IPCScanCodeTipActivity to its layout. Six views go into the activity's fields, and the
 * start-scanning and left navigation buttons send clicks to onViewClicked. The Binding keeps the
 * two clickable views so unbind can detach their listeners after it clears the six fields. A
 * second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.generalcomp.pixelshome.R;

public class IPCScanCodeTipActivity$$ViewBinder<T extends IPCScanCodeTipActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends IPCScanCodeTipActivity> implements Unbinder {
        private View btnNavigateLeft;
        private View gotItStartScanning;
        protected T target;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            // The description names both the field and the method, so a missing view reports both
            // uses.
            View view = finder.findRequiredView(source, R.id.got_it_start_scanning, "field 'got_it_start_scanning' and method 'onViewClicked'");
            // castView checks that the view is a Button and fails with the field description if
            // not; the plain cast below then stores it.
            finder.castView(view, R.id.got_it_start_scanning, "field 'got_it_start_scanning'");
            target.got_it_start_scanning = (Button) view;
            // Kept here as well as on the target, because unbind nulls the target field before it
            // clears this view's listener.
            this.gotItStartScanning = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.scan_code = finder.findRequiredViewAsType(source, R.id.scan_code, "field 'scan_code'", ImageView.class);
            target.tv_sound_wave_note = finder.findRequiredViewAsType(source, R.id.tv_sound_wave_note, "field 'tv_sound_wave_note'", TextView.class);
            // The GifView is checked by class like the other typed lookups.
            target.gif = finder.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifView.class);
            target.ipcscan_code_tip = finder.findRequiredViewAsType(source, R.id.ipcscan_code_tip, "field 'ipcscan_code_tip'", TextView.class);
            // The left button has no activity field and is held only by the Binding.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            this.btnNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means the binding was already undone.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.navigateTitle = null;
            target.got_it_start_scanning = null;
            target.scan_code = null;
            target.tv_sound_wave_note = null;
            target.gif = null;
            target.ipcscan_code_tip = null;
            this.gotItStartScanning.setOnClickListener(null);
            this.gotItStartScanning = null;
            this.btnNavigateLeft.setOnClickListener(null);
            this.btnNavigateLeft = null;
            this.target = null;
        }
    }
}
