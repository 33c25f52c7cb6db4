/*
 * Implements ButterKnife's ViewBinder for MainActivity. bind returns a holder whose constructor
 * looks up each annotated view in source and assigns it to the activity's package-private fields.
 * The same holder serves as the Unbinder that later sets those fields back to null. A holder can
 * be unbound once; it drops its target at the end of unbind, so a second call throws.
 */
package com.zendevo.zendevo;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.MainbarRadioButton;
import com.generalcomp.pixelshome.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new BindingHolder<>(target, finder, source);
    }

    protected static class BindingHolder<T extends MainActivity> implements Unbinder {
        protected T target;

        protected BindingHolder(T target, Finder finder, Object source) {
            this.target = target;
            // Each required lookup throws, quoting the field description, when the id is absent or
            // the view is of another type, so activity_main must contain all eight ids.
            target.mBottomBarMenu = finder.findRequiredViewAsType(source, R.id.bottom_bar_menu, "field 'mBottomBarMenu'", RadioGroup.class);
            target.mRbFamily = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_family, "field 'mRbFamily'", MainbarRadioButton.class);
            target.mRbSmart = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_smart, "field 'mRbSmart'", MainbarRadioButton.class);
            target.mRbMine = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_mine, "field 'mRbMine'", MainbarRadioButton.class);
            target.mRbAlert = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_alerts, "field 'mRbAlert'", MainbarRadioButton.class);
            // ly_message is declared as a plain View, so no type check is requested for it.
            target.ly_message = finder.findRequiredView(source, R.id.ly_message, "field 'ly_message'");
            target.tv_message_delete = finder.findRequiredViewAsType(source, R.id.tv_message_delete, "field 'tv_message_delete'", TextView.class);
            target.tv_message_mark_as_read = finder.findRequiredViewAsType(source, R.id.tv_message_mark_as_read, "field 'tv_message_mark_as_read'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of the first unbind, so calling unbind again ends here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBottomBarMenu = null;
            target.mRbFamily = null;
            target.mRbSmart = null;
            target.mRbMine = null;
            target.mRbAlert = null;
            target.ly_message = null;
            target.tv_message_delete = null;
            target.tv_message_mark_as_read = null;

            this.target = null;
        }
    }
}
