/*
 * Binds the invite screen's views into the activity's fields and routes two buttons to its
 * onClick, then undoes both on unbind. bind creates an unbinder whose constructor looks up each
 * view in source by id and stores it on the target. It also gives the back button and the invite
 * button a debouncing click listener that forwards to the target. The unbinder keeps the target
 * and both clickable views so unbind can null the target's fields, detach the listeners and clear
 * itself. A second unbind finds target null and throws.
 */
package com.zendevo.zendevo.module.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.generalcomp.pixelshome.R;

public class MyFamilyInviteActivity$$ViewBinder<T extends MyFamilyInviteActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new MyFamilyInviteActivity$$ViewBinder.MyFamilyInviteUnbinder<>(target, finder, source);
    }

    protected static class MyFamilyInviteUnbinder<T extends MyFamilyInviteActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can detach the listener set on the back button; familyInviteView
         * serves the same purpose for the invite button.
         */
        private View navigateLeftView;

        private View familyInviteView;

        protected MyFamilyInviteUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each findRequired call fails when the id is absent from source, so a layout missing
            // any of these views stops binding here rather than leaving a null field; the quoted
            // string names the field in that failure.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.et_family_invite_name = finder.findRequiredViewAsType(source, R.id.et_family_invite_name, "field 'et_family_invite_name'", CommonEditText.class);
            target.et_family_invite_email = finder.findRequiredViewAsType(source, R.id.et_family_invite_email, "field 'et_family_invite_email'", CommonEditText.class);
            target.tv_family_invite_tip = finder.findRequiredViewAsType(source, R.id.tv_family_invite_tip, "field 'tv_family_invite_tip'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            // The debouncing listener ignores a click that arrives before the previous click's
            // posted re-enable has run, so a quick double tap on invite sends one request rather
            // than two.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_family_invite, "method 'onClick'");
            this.familyInviteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // target is cleared at the end of this method, so a repeated unbind throws instead of
            // touching views from an earlier binding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.et_family_invite_name = null;
            target.et_family_invite_email = null;
            target.tv_family_invite_tip = null;

            // Listeners are removed before the references are dropped, so the views no longer
            // reach the activity through these anonymous listeners.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.familyInviteView.setOnClickListener(null);
            this.familyInviteView = null;

            this.target = null;
        }
    }
}
