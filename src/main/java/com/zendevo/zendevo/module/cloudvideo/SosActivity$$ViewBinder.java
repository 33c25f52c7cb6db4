/*
 * Connects SosActivity's annotated fields and its click handler to the views of a layout source
 * through Butter Knife's Finder. bind returns a SosBinding whose constructor fills four fields and
 * gives the add-contact and back buttons debouncing listeners that call target.onClick. The
 * binding keeps both clickable views, so unbind can detach their listeners and null the fields. A
 * second unbind throws.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class SosActivity$$ViewBinder<T extends SosActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SosBinding(target, finder, source);
    }


    /**
     * Lives between bind and unbind and owns the references needed to undo the binding.
     */
    protected static class SosBinding<T extends SosActivity> implements Unbinder {
        protected T target;

        private View addContacterView;

        /**
         * The back button has no field on the target, so this is its only reference for listener
         * removal.
         */
        private View navigateLeftView;

        protected SosBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.mRcl_list_contacter = finder.findRequiredViewAsType(source, R.id.rcl_list_contacter, "field 'mRcl_list_contacter'", RecyclerView.class);
            View view = finder.findRequiredView(source, R.id.btn_navigate_add_contacter, "field 'btn_navigate_add_contacter' and method 'onClick'");
            finder.castView(view, R.id.btn_navigate_add_contacter, "field 'btn_navigate_add_contacter'");
            // The add-contact view is stored through an explicit RelativeLayout cast and is also
            // kept locally as a click source.
            target.btn_navigate_add_contacter = (RelativeLayout) view;
            addContacterView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.iv_no_contacter = finder.findRequiredViewAsType(source, R.id.iv_no_contacter, "field 'iv_no_contacter'", ImageView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        public void unbind() {
            T target = this.target;
            // A null target means this binding was already unbound.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mRcl_list_contacter = null;
            target.btn_navigate_add_contacter = null;
            target.mNavigateTitle = null;
            target.iv_no_contacter = null;

            // Removing the listeners releases their captured reference to the activity.
            addContacterView.setOnClickListener(null);
            addContacterView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            // target is cleared last so that any repeat call hits the guard.
            this.target = null;
        }
    }
}
