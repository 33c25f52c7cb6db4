/*
 * Connects GatewayVersionNumActivity's view fields to the views in its layout and sends clicks on
 * the save area and the back button to the activity's onClick. bind returns a Binding, which looks
 * up every view when it is constructed. The Binding keeps the two clickable views so that unbind
 * can detach their listeners and then null every field it set.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * bind is the entry point, and all lookup work happens in the Binding constructor, so the views
 * must already be inflated in source when it is called.
 */
public class GatewayVersionNumActivity$$ViewBinder<T extends GatewayVersionNumActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(final Finder finder, final T target, Object source) {
      return new GatewayVersionNumActivity$$ViewBinder.Binding<T>(target, finder, source);
   }

   protected static class Binding<T extends GatewayVersionNumActivity> implements Unbinder {
      protected T target;
      private View rightSaveView;
      private View navigateLeftView;

      /**
       * Each findRequired call throws an exception naming the quoted field or method if the id is
       * missing from source, so a layout without one of these ids cannot be bound.
       */
      protected Binding(final T target, Finder finder, Object source) {
         this.target = target;
         target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
         target.tv_gateway_version_num = finder.findRequiredViewAsType(source, R.id.tv_gateway_host_version, "field 'tv_gateway_version_num'", TextView.class);
         target.tv_gateway_ivid = finder.findRequiredViewAsType(source, R.id.tv_gateway_ivid, "field 'tv_gateway_ivid'", TextView.class);
         target.tv_gateway_mac = finder.findRequiredViewAsType(source, R.id.tv_gateway_mac, "field 'tv_gateway_mac'", TextView.class);
         target.et_gateway_name = finder.findRequiredViewAsType(source, R.id.et_gateway_name, "field 'et_gateway_name'", EditText.class);
         View view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "field 'ly_navigate_rightsave' and method 'onClick'");
         finder.castView(view, R.id.ly_navigate_rightsave, "field 'ly_navigate_rightsave'");
         target.ly_navigate_rightsave = (RelativeLayout)view;
         this.rightSaveView = view;
         // The listener captures target, so it has to be removed in unbind; the debouncing base
         // class drops rapid repeat clicks.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
         this.navigateLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
      }

      @Override
      public void unbind() {
         T boundTarget = this.target;
         // A second unbind call throws instead of silently passing, because target is nulled at
         // the end of the first call.
         if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            boundTarget.mNavigateTitle = null;
            boundTarget.tv_gateway_version_num = null;
            boundTarget.tv_gateway_ivid = null;
            boundTarget.tv_gateway_mac = null;
            boundTarget.et_gateway_name = null;
            boundTarget.ly_navigate_rightsave = null;
            // Clearing the listener drops the reference to target that the view holds through the
            // anonymous listener.
            this.rightSaveView.setOnClickListener(null);
            this.rightSaveView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
         }
      }
   }
}
