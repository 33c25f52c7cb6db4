/*
 * Binds the views of a DeviceListFragment2 layout into the fragment's fields through Butter Knife,
 * and clears them again. bind hands the work to a FragmentUnbinder. Its constructor looks up each
 * required view by id in source through the Finder and assigns it to the matching field on the
 * target. Its unbind later nulls the same eleven fields and drops the target. The Unbinder
 * returned by bind must be kept and unbound once, because a second unbind throws.
 */
package com.zendevo.zendevo.module.main;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.generalcomp.pixelshome.R;

public class DeviceListFragment2$$ViewBinder<T extends DeviceListFragment2> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Every lookup runs inside the constructor, so a required view that is missing fails here,
        // at bind time, before the fragment touches any field.
        return new FragmentUnbinder<>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends DeviceListFragment2> implements Unbinder {

        protected T target;

        /**
         * The quoted text passed with each id is the field description that Butter Knife puts in
         * its error when the view is absent or has the wrong type.
         */
        protected FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.lv_mycameras = finder.findRequiredViewAsType(source, R.id.lv_mycameras,"field 'lv_mycameras'", PullToRefreshListView.class);
            target.lv_mycameras_2 = finder.findRequiredViewAsType(source, R.id.lv_mycameras_2,"field 'lv_mycameras_2'", PullToRefreshListView.class);
            target.mListVerticalHead = finder.findRequiredViewAsType(source, R.id.head_list_vertical,
                "field 'mListVerticalHead'", RelativeLayout.class);
            target.mTvHeadCamera = finder.findRequiredViewAsType(source, R.id.tv_head_camera,
                "field 'mTvHeadCamera'", TextView.class);
            target.mTvHeadDevice = finder.findRequiredViewAsType(source, R.id.tv_head_device,
                "field 'mTvHeadDevice'", TextView.class);
            target.mHeadViewQuad = finder.findRequiredViewAsType(source, R.id.head_view_quad,
                "field 'mHeadViewQuad'", ImageView.class);
            target.tv_title_error_tip = finder.findRequiredViewAsType(source, R.id.tv_title_errortip,
                "field 'tv_title_error_tip'", TitleErrorTipText.class);
            target.tv_title_ad = finder.findRequiredViewAsType(source, R.id.tv_title_ad,
                "field 'tv_title_ad'", TitleErrorTipText.class);
            // status_bar_view and img_navigate_fosmall are fetched untyped, as plain Views, which
            // matches their declared field types in the fragment.
            target.status_bar_view = finder.findRequiredView(source, R.id.status_bar_view,
                "field 'status_bar_view'");
            target.img_navigate_switch = finder.findRequiredViewAsType(source, R.id.img_navigate_switch,
                "field 'img_navigate_switch'", ImageView.class);
            target.img_navigate_fosmall = finder.findRequiredView(source, R.id.img_navigate_fosmall,
                "field 'img_navigate_fosmall'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails loudly instead of
            // quietly doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.lv_mycameras = null;
            target.lv_mycameras_2 = null;
            target.mListVerticalHead = null;
            target.mTvHeadCamera = null;
            target.mTvHeadDevice = null;
            target.mHeadViewQuad = null;
            target.tv_title_error_tip = null;
            target.tv_title_ad = null;
            target.status_bar_view = null;
            target.img_navigate_switch = null;
            target.img_navigate_fosmall = null;

            // Dropping the reference releases the fragment and arms the already-cleared guard
            // above for any later call.
            this.target = null;
        }
    }
}
