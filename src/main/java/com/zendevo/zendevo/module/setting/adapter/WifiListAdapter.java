/*
 * Backs a list of Wi-Fi networks given as WifiDetail entries, where each row shows the SSID, a
 * lock icon when the entry is marked encrypted, and a four-step signal icon. The quality value is
 * bucketed into quarters. The icon set comes from the lm_ drawables when the app theme setting is
 * 0 and from the dm_ drawables for any other value. Rows are inflated once and rebound through a
 * holder in the view's tag, and setWifiList replaces the list and redraws.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    private Context context = null;
    private List<WifiDetail> wifiList = null;

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list and redraws; a null list gives zero rows.
     */
    public void setWifiList(List<WifiDetail> wifiList) {
        this.wifiList = wifiList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (wifiList != null)
            return wifiList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (wifiList != null) {
            return wifiList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WifiItemHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ada_wifi, null);
            holder = new WifiItemHolder();
            holder.ssidView = (TextView) view.findViewById(R.id.tv_wifiname);
            holder.lockIconView = (ImageView) view.findViewById(R.id.imgv_pwd);
            holder.strengthIconView = (ImageView) view.findViewById(R.id.imgv_strong);
            view.setTag(holder);
        } else {
            holder = (WifiItemHolder) view.getTag();
        }
        WifiDetail wifi = wifiList.get(position);
        if (wifi != null) {
            holder.ssidView.setText(wifi.ssid);
            // The lock shows only when isEncrypt is exactly 1; any other value hides it, so a
            // recycled row cannot keep a stale lock.
            if (wifi.isEncrypt == 1) {
                holder.lockIconView.setVisibility(View.VISIBLE);
            } else {
                holder.lockIconView.setVisibility(View.GONE);
            }
            // Buckets: 25 or less gives wifi0, 26 to 50 gives wifi1, 51 to 75 gives wifi2, and 76
            // to 100 gives wifi3. For example, quality 60 fails the first two tests and picks
            // wifi2. A value above 100 matches no branch and sets no icon.
            int strength = wifi.quality;
            if (strength <= 25) {
                // The theme setting is read on each bind, so rebinding after a theme change picks
                // up the other icon set.
                holder.strengthIconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_network_wifi0 : R.drawable.dm_network_wifi0);
            } else if (strength <= 50) {
                holder.strengthIconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_network_wifi1 : R.drawable.dm_network_wifi1);
            } else if (strength <= 75) {
                holder.strengthIconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_network_wifi2 : R.drawable.dm_network_wifi2);
            } else if (strength <= 100) {
                holder.strengthIconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_network_wifi3 : R.drawable.dm_network_wifi3);
            }
        }

        return view;
    }

    private class WifiItemHolder {
        private TextView ssidView;
        private ImageView lockIconView;
        private ImageView strengthIconView;
    }
}
