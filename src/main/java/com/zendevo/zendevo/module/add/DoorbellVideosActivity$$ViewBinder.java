/*
 * Binds a DoorbellVideosActivity to its layout. The title view goes into the activity's
 * navigate_title field, and five clickable views (the left navigation button and four guide rows)
 * send their clicks to the activity's onClick. The Binding keeps those five views privately,
 * because the activity has no fields for them, so unbind can detach their listeners and clear the
 * title field. unbind may run only once; a second call throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class DoorbellVideosActivity$$ViewBinder<T extends DoorbellVideosActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * Binding state: the target and the five views whose listeners it set. unbind nulls all of
     * them.
     */
    protected static class Binding<T extends DoorbellVideosActivity> implements Unbinder {
        private View btnNavigateLeft;
        private View lyEquipmentInstallationGuidelines;
        private View lyHowToDistinguishRingType;
        private View lyPowerKitInstallationGuide;
        private View lyVideosAppAddGuidelines;
        protected T target;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            // Fails with the quoted field description if the layout lacks navigate_title or if
            // that view is not a TextView.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // One local variable is reused for each clickable view, and each view is saved to its
            // own field before the next lookup overwrites it.
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.btnNavigateLeft = view;
            // Each of the five listeners debounces clicks and forwards the clicked view, so
            // onClick tells them apart by view id.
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
            view = finder.findRequiredView(source, R.id.ly_how_to_distinguish_the_ring_type, "method 'onClick'");
            this.lyHowToDistinguishRingType = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_power_kit_installation_guide, "method 'onClick'");
            this.lyPowerKitInstallationGuide = view;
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
            // A null target marks a binding that has already been cleared.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.navigate_title = null;
            // Setting the listeners to null means the views no longer reach the target through the
            // anonymous listeners that capture it.
            this.btnNavigateLeft.setOnClickListener(null);
            this.btnNavigateLeft = null;
            this.lyVideosAppAddGuidelines.setOnClickListener(null);
            this.lyVideosAppAddGuidelines = null;
            this.lyEquipmentInstallationGuidelines.setOnClickListener(null);
            this.lyEquipmentInstallationGuidelines = null;
            this.lyHowToDistinguishRingType.setOnClickListener(null);
            this.lyHowToDistinguishRingType = null;
            this.lyPowerKitInstallationGuide.setOnClickListener(null);
            this.lyPowerKitInstallationGuide = null;
            this.target = null;
        }
    }
}
