/*
 * Backs a ListView of device properties and picks one of four row layouts per item.
 * getItemViewType maps each PropertyValue's type and property key to a number 0–3, and getView
 * hands off to the matching builder: text, signal image, switch or seek bar. Each builder inflates
 * its layout only for a new view, keeps a holder as the view's tag, and rebinds the holder to the
 * current property on every call. Switch and seek-bar holders receive the shared
 * PropertyActionListener. Read-only properties, per their TSL expand data, get a disabled toggle,
 * a hidden arrow and a disabled row.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.tsl.ETSLValueType;
import com.zendevo.zendevo.entity.tsl.Element;
import com.zendevo.zendevo.entity.tsl.EnumType;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.entity.tsl.StringType;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Passed to every switch holder; when true, a toggle only updates the PropertyValue and sends
     * no device request.
     */
    private boolean localOnly = false;
    /**
     * Nothing in this class assigns it; when false, the Wi-Fi row shows the no-signal icon
     * whatever the value.
     */
    private boolean showSignalLevels = true;
    /**
     * May be null until setListener is called. Holders receive whatever value it has at bind time,
     * so a listener set later reaches a row only when that row is bound again.
     */
    private PropertyActionListener listener;
    private List<PropertyValue> properties = new ArrayList<>();

    public PropertyListAdapter(Context context, List<PropertyValue> properties, boolean localOnly) {
        this.context = context;
        this.localOnly = localOnly;

        this.properties.addAll(properties);
    }

    /**
     * If convertView is non-null, it must have been made by this method, since its tag is cast to
     * SwitchPropertyHolder. The ListView meets this by recycling views only within the same item
     * view type.
     */
    private View getSwitchView(int position, View convertView) {
        SwitchPropertyHolder holder = null;
        PropertyValue property = properties.get(position);
        if (convertView == null) {
            holder = new SwitchPropertyHolder(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.iot_common_item_switch_view, null);

            holder.nameView = (TextView)convertView.findViewById(R.id.tv_common_property_name);
            holder.toggle = (ToggleButton)convertView.findViewById(R.id.tb_common_property_value);
            // The holder itself handles clicks, so a click acts on whichever property the holder
            // was last bound to.
            holder.toggle.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (SwitchPropertyHolder)convertView.getTag();
        }
        if (property != null) {
            // bind runs before setChecked so the holder already points at this property;
            // setChecked does not fire the click listener.
            holder.bind(property, listener, localOnly);
            holder.nameView.setText(property.getPropertyName());
            // Only the exact text "true" checks the toggle; null, "True" or "1" leave it
            // unchecked.
            holder.toggle.setChecked("true".equals(property.getValue()));

            // Enabled is set in both branches so a recycled row from a read-only property does not
            // stay disabled.
            if (property.getTslProperty() != null &&
                property.getTslProperty().getExpand() != null &&
                property.getTslProperty().getExpand().isReadOnly()) {
                holder.toggle.setEnabled(false);
            } else {
                holder.toggle.setEnabled(true);
            }
        }
        return convertView;
    }

    private View getImageView(int position, View convertView) {
        PropertyItemView holder = null;
        PropertyValue property = properties.get(position);
        if (convertView == null) {
            holder = new PropertyItemView(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.iot_common_item_image_view, null);

            holder.titleView = (TextView)convertView.findViewById(R.id.tv_common_property_name);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_common_property_value);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.iv_common_property_arrow);
            convertView.setTag(holder);
        } else {
            holder = (PropertyItemView)convertView.getTag();
        }

        if (property != null) {
            holder.bind(property);
            holder.titleView.setText(property.getPropertyName());
            //WiFi信号强度显示
            if ("wifiStrength".equals(property.getProperty())) {
                //WiFi信号强度显示
                int signalLevels = Integer.parseInt(property.getValue());

                // The value comes from Integer.parseInt, so it must be integer text; anything else
                // throws NumberFormatException while the row is built.
                int level = signalLevels;
                // Values fall into buckets of 25. For example, 60 is in 50 < x <= 75 and gives
                // level 2, the wifi2 icon; 25 itself gives level 0. Values below 0 or above 100
                // keep their raw number, match no case and set no new background.
                if (showSignalLevels) {
                    if (0 <= signalLevels && signalLevels <= 25) {
                        level = 0;
                    } else if (25 < signalLevels && signalLevels <= 50) {
                        level = 1;
                    } else if (50 < signalLevels && signalLevels <= 75) {
                        level = 2;
                    } else if (75 < signalLevels && signalLevels <= 100) {
                        level = 3;
                    }
                } else {
                    level = 4;
                }

                switch (level) {
                    case 0:
                        // themeStyle 0 selects the lm_ drawables and any other value the dm_ ones;
                        // the same rule holds for every case below.
                        holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi0 : R.drawable.dm_devices_network_wifi0);
                        break;
                    case 1:
                        holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi1 : R.drawable.dm_devices_network_wifi1);
                        break;
                    case 2:
                        holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi2 : R.drawable.dm_devices_network_wifi2);
                        break;
                    case 3:
                        holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi3 : R.drawable.dm_devices_network_wifi3);
                        break;
                    case 4:
                        holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_no_wifi : R.drawable.dm_devices_network_no_wifi);
                        break;
                    default:
                }

                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.iconView.setBackgroundResource(0);
            }

            // Runs after the branch above and so decides the arrow's final state: object
            // properties show it, read-only ones hide it, and all others show it.
            if (ETSLValueType.OBJECT == property.getType()) {
                holder.arrowView.setVisibility(View.VISIBLE);
            } else if (property.getTslProperty() != null &&
                property.getTslProperty().getExpand() != null &&
                property.getTslProperty().getExpand().isReadOnly()) {
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private View getSeekBarView(int position, View convertView) {
        PropertySeekBarListener holder = null;
        PropertyValue property = properties.get(position);
        if (convertView == null) {
            holder = new PropertySeekBarListener(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.iot_common_item_seekbar_view, null);

            holder.titleView = (TextView)convertView.findViewById(R.id.tv_common_property_name);
            holder.seekBar = (SeekBar)convertView.findViewById(R.id.sb_common_property_value);
            holder.valueView = (SeekbarTextView)convertView.findViewById(R.id.tv_common_property_value);
            holder.seekBar.setOnSeekBarChangeListener(holder);

            convertView.setTag(holder);
        } else {
            holder = (PropertySeekBarListener)convertView.getTag();
        }

        if (property != null) {
            // The holder is rebound before setProgress, so any progress callback that setProgress
            // raises sees this property rather than the row's previous one.
            holder.bind(property, listener);
            holder.titleView.setText(property.getPropertyName());
            // The value is parsed twice here and must be integer text; a non-numeric value throws
            // NumberFormatException.
            holder.valueView.setText(Integer.parseInt(property.getValue()), property.getValue());
            holder.seekBar.setProgress(Integer.parseInt(property.getValue()));
        }
        return convertView;
    }

    private View getTextView(int position, View convertView) {
        IvyModeItemView holder = null;
        PropertyValue property = properties.get(position);
        if (convertView == null) {
            holder = new IvyModeItemView(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.iot_common_item_text_view, null);

            holder.titleView = (TextView)convertView.findViewById(R.id.tv_common_property_name);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.tv_common_property_value);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_common_property_arrow);
            convertView.setTag(holder);
        } else {
            holder = (IvyModeItemView)convertView.getTag();
        }

        if (property != null) {
            holder.bind(property);
            holder.titleView.setText(property.getPropertyName());
            // Object and function rows show no value text, only the arrow icon.
            if (ETSLValueType.OBJECT == property.getType() ||
                ETSLValueType.FUNCTION == property.getType()) {
                holder.subtitleView.setText("");
            } else if (ETSLValueType.ENUM == property.getType()) {
                // Assumes an ENUM property carries a TSL property whose value type is an EnumType.
                // The element map is keyed by the raw value: a value of "1" shows the text of
                // element "1", and an unknown key falls back to the raw value.
                EnumType type = (EnumType)property.getTslProperty().getValueType();
                Element element = type.getElements().get(property.getValue());
                if (element != null) {
                    holder.subtitleView.setText(element.getText());
                }else {
                    holder.subtitleView.setText(property.getValue());
                }
            } else if (ETSLValueType.STRING == property.getType()) {
                if (property.getTslProperty() != null) {
                    StringType type = (StringType)property.getTslProperty().getValueType();
                    // Only a string type whose expands give "base64" as encode type is decoded.
                    // The decoded bytes become a String in the platform default charset, and input
                    // that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
                    if (type != null && type.getExpands() != null && "base64".equals(type.getExpands().getEncodeType())) {
                        holder.subtitleView.setText(new String(Base64.decode(property.getValue(), Base64.DEFAULT)));
                    }else {
                        holder.subtitleView.setText(property.getValue());
                    }
                }else {
                    holder.subtitleView.setText(property.getValue());
                }
            } else {
                holder.subtitleView.setText(property.getValue());
            }

            // Same rule as the arrow in the image row, except that function rows also show the
            // icon.
            if (ETSLValueType.OBJECT == property.getType() ||
                ETSLValueType.FUNCTION == property.getType()) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (property.getTslProperty() != null &&
                property.getTslProperty().getExpand() != null &&
                property.getTslProperty().getExpand().isReadOnly()) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public PropertyValue getItem(int position) {
        if (properties != null) {
            return properties.get(position);
        }

        return null;
    }

    public void setListener(PropertyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents of the adapter's own list rather than the reference.
     * notifyDataSetChanged then makes the ListView query the count and views again.
     */
    public void setProperties(List<PropertyValue> properties) {
        this.properties.clear();
        this.properties.addAll(properties);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (properties != null) {
            return properties.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the highest number getItemViewType returns (3), since the ListView keeps
        // one recycle pool per type.
        return 4;
    }

    /**
     * A NUMBER with key "volume" is 3 (seek bar), a NUMBER with key "wifiStrength" is 1 (image),
     * and any other NUMBER stays 0 (text). BOOLEAN is 2 (switch), and every other type is 0. A
     * null type throws NullPointerException in the enum switch.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        PropertyValue property = properties.get(position);
        switch (property.getType()) {
            case NUMBER:
                if("volume".equals(property.getProperty())){
                    type = 3;
                }else
                //WiFi信号强度显示
                if ("wifiStrength".equals(property.getProperty())) {
                    type = 1;
                }
                break;
            case BOOLEAN:
                type = 2;
                break;
            default:
                type = 0;
        }

        return type;
    }

    /**
     * The number from getItemViewType picks the builder; with the mapping above, only 0–3 occur,
     * so the default branch is not reached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        switch (type) {
            case 0:
                convertView = getTextView(position, convertView);
                break;

            case 1:
                convertView = getImageView(position, convertView);
                break;

            case 2:
                convertView = getSwitchView(position, convertView);

                break;

            case 3:
                convertView = getSeekBarView(position, convertView);
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Object rows stay clickable even when read-only, since that check comes first. Read-only
     * non-object rows are disabled, and everything else falls back to BaseAdapter, which returns
     * true.
     */
    @Override
    public boolean isEnabled(int position) {
        if (properties != null) {
            PropertyValue property = properties.get(position);
            if (property != null) {
                if (ETSLValueType.OBJECT == property.getType()) {
                    return true;
                }else if (property.getTslProperty() != null &&
                    property.getTslProperty().getExpand() != null &&
                    property.getTslProperty().getExpand().isReadOnly()) {
                    return false;
                }
            }
        }
        return super.isEnabled(position);
    }


    /**
     * Switch rows call onPropertyChangeStart before sending a device request, and
     * onPropertyChangeEnd once it succeeds or fails.
     */
    public interface PropertyActionListener {
        void onPropertyChangeStart(PropertyValue property);

        void onPropertyChangeEnd(PropertyValue property);
    }
}
