package com.zendevo.zendevo;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.zendevo.zendevo.common.userwidget.MainbarRadioButton;
import com.generalcomp.pixelshome.R;

/**
 * Binds MainActivity's annotated views from the source passed in; the returned holder clears them
 * again.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements c_2<T> {
    @Override
    public Unbinder bind(final b_2 finder, final T target, Object source) {
        return new BindingHolder<>(target, finder, source);
    }

    protected static class BindingHolder<T extends MainActivity> implements Unbinder {
        protected T target;

        /**
         * Each id must exist in the bound layout. The quoted text names the target field.
         */
        protected BindingHolder(T target, b_2 finder, Object source) {
            this.target = target;
            target.mBottomBarMenu = finder.d(source, R.id.bottom_bar_menu, "field 'mBottomBarMenu'", RadioGroup.class);
            target.mRbFamily = finder.d(source, R.id.rb_bottom_bar_family, "field 'mRbFamily'", MainbarRadioButton.class);
            target.mRbSmart = finder.d(source, R.id.rb_bottom_bar_smart, "field 'mRbSmart'", MainbarRadioButton.class);
            target.mRbMine = finder.d(source, R.id.rb_bottom_bar_mine, "field 'mRbMine'", MainbarRadioButton.class);
            target.mRbAlert = finder.d(source, R.id.rb_bottom_bar_alerts, "field 'mRbAlert'", MainbarRadioButton.class);
            target.ly_message = finder.c(source, R.id.ly_message, "field 'ly_message'");
            target.tv_message_delete = finder.d(source, R.id.tv_message_delete, "field 'tv_message_delete'", TextView.class);
            target.tv_message_mark_as_read = finder.d(source, R.id.tv_message_mark_as_read, "field 'tv_message_mark_as_read'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind may run only once; a second call throws because target is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBottomBarMenu = null;
            target.mRbFamily = null;
            target.mRbSmart = null;
            target.mRbMine = null;
            target.mRbAlert = null;
            target.ly_message = null;
            target.tv_message_delete = null;
            target.tv_message_mark_as_read = null;

            // Dropping target releases the activity and marks this holder as cleared.
            this.target = null;
        }
    }
}
