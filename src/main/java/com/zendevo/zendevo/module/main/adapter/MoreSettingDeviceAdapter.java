/*
 * Feeds a list-style view with setting entries, one reused row per entry. Each row is a single
 * text view whose label, selected state and top icon come from its entry. The icon is found by
 * resolving the entry's theme attribute against the current context theme.
 */
package com.zendevo.zendevo.module.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zendevo.zendevo.entity.MoreSetingDeviceEntry;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class MoreSettingDeviceAdapter extends BaseAdapter {
    private Context context;

    /**
     * Holds the row's text view so a recycled row skips the findViewById lookup.
     */
    private class ViewHolder{
        TextView nameView;
    }

    private List<MoreSetingDeviceEntry> entries;
    private LayoutInflater inflater;

    public MoreSettingDeviceAdapter(Context context, List<MoreSetingDeviceEntry> entries) {
        this.entries = entries;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        if (entries != null) {
            return entries.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // A null list gives null; with a list, an index out of range throws from List.get.
        if (entries != null)
            return entries.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow positions, not entries.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.device_more_seting_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getView is only asked for positions below getCount, so entries is non-null here.
        MoreSetingDeviceEntry entry = entries.get(i);

        holder.nameView.setText(entry.getTv_name());
        holder.nameView.setSelected(entry.isCheck());
        // getDrawableTop holds a theme attribute, not a drawable id. Resolving it with resolveRefs
        // true follows the reference, so value.resourceId is the drawable the current theme maps
        // it to.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(entry.getDrawableTop(), value, true);
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), value.resourceId, null);
        // The icon sits above the text, sized to its intrinsic bounds.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return view;
    }
}
