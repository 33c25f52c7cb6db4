/*
 * Binds a FloodlightVideosActivity to its layout. navigate_title is set on the activity, and the
 * left navigation button plus the app-add and installation guide rows send their clicks to the
 * activity's onClick. The Binding keeps those three views so unbind can remove their listeners.
 * unbind also clears the title field and throws if called a second time.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class FloodlightVideosActivity$$ViewBinder<T extends FloodlightVideosActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends FloodlightVideosActivity> implements Unbinder {
        private View btnNavigateLeft;
        private View lyEquipmentInstallationGuidelines;
        private View lyVideosAppAddGuidelines;
        protected T target;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            // Fails with the quoted description if the view is missing or is not a TextView.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.btnNavigateLeft = view;
            // Each debounced listener passes the clicked view, so onClick tells the three apart by
            // id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_videos_app_add_guidelines, "method 'onClick'");
            this.lyVideosAppAddGuidelines = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_equipment_installation_guidelines, "method 'onClick'");
            this.lyEquipmentInstallationGuidelines = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                // Reached when unbind has already run.
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.navigate_title = null;
            // Removing the listeners drops the anonymous listeners that capture target.
            this.btnNavigateLeft.setOnClickListener(null);
            this.btnNavigateLeft = null;
            this.lyVideosAppAddGuidelines.setOnClickListener(null);
            this.lyVideosAppAddGuidelines = null;
            this.lyEquipmentInstallationGuidelines.setOnClickListener(null);
            this.lyEquipmentInstallationGuidelines = null;
            this.target = null;
        }
    }
}
