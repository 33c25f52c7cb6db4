/*
 * Shows a ring bell's properties in a list built in code and writes each change to the device
 * through the cloud. A tap is handled by property type: an object opens its members in the same
 * list, an enum opens a choice dialog, and a string or number opens a text dialog. Switch and
 * volume rows act through the adapter, which reports here only to show and hide progress. Every
 * dialog ends in setProperty, which updates the local value only after the cloud accepts it. Back
 * first leaves an open object and only then leaves the screen.
 */
package com.zendevo.zendevo.module.ringbell;

import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.tsl.Element;
import com.zendevo.zendevo.entity.tsl.EnumType;
import com.zendevo.zendevo.entity.tsl.ETSLValueType;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.entity.tsl.RingBellMode;
import com.zendevo.zendevo.entity.tsl.StringType;
import com.zendevo.zendevo.module.iot.IOTCommonFunctionListActivity;
import com.zendevo.zendevo.module.iot.adapter.PropertyListAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.SetIotDevicePropertyRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring bell's screen: the properties of the bell stored under "extra_ringbell_entity", as its
 * TSL model describes them (switches and the volume slider set the device through the cloud, as a
 * tap on a text, number or enum row does with the value typed or chosen). An object property opens
 * its members in the same list; the setting button opens the bell's common
 * functions (firmware upgrade).
 */
public class ZendevoRingBellActivity extends BaseActivity {
    private Ringbell ringbell;
    private PropertyListAdapter adapter;
    private TextView titleView;
    /** The object property whose members are shown, or null for the bell's own properties. */
    private PropertyValue openObject;

    @Override
    public void create() {
        // The bell comes from the app's shared objects and may be null; showProperties then shows
        // a generic title and leaves the list empty.
        ringbell = (Ringbell) ZendevoApplication.getInstance().getGlobalObject("extra_ringbell_entity", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        root.addView(titleView);
        Button settingButton = new Button(this);
        settingButton.setText(R.string.setting);
        settingButton.setOnClickListener(v -> ActivityNavigator.navigate(this, IOTCommonFunctionListActivity.class, false));
        root.addView(settingButton);
        ListView listView = new ListView(this);
        // Height 0 with weight 1 makes the list fill the space below the title and the button.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        adapter = new PropertyListAdapter(this, new ArrayList<>(), false);
        // The adapter's own switch and slider changes report their start and end here only to show
        // and hide progress.
        adapter.setListener(new PropertyListAdapter.PropertyActionListener() {
            @Override
            public void onPropertyChangeStart(PropertyValue property) {
                showProgress();
            }

            @Override
            public void onPropertyChangeEnd(PropertyValue property) {
                hideProgress("");
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PropertyValue property = adapter.getItem(position);
            // Taps act only on the bell's own properties: while an object's members are shown,
            // openObject is set and every tap falls through. Object and enum rows also need their
            // TSL property, which the object parse and the enum choices read.
            if (openObject == null && ETSLValueType.OBJECT == property.getType() && property.getTslProperty() != null) {
                openObject = property;
                showProperties();
            } else if (openObject == null && ETSLValueType.ENUM == property.getType() && property.getTslProperty() != null) {
                chooseEnum(property);
            } else if (openObject == null && (ETSLValueType.STRING == property.getType() || ETSLValueType.NUMBER == property.getType())) {
                editText(property);
            }
        });
        showProperties();
    }

    /** An enum row: its choices are the elements of the property's TSL type. */
    private void chooseEnum(final PropertyValue property) {
        final List<Element> elements = ((EnumType) property.getTslProperty().getValueType()).getElementList();
        CharSequence[] texts = new CharSequence[elements.size()];
        for (int i = 0; i < texts.length; i++) {
            // Each choice shows the element's text, and setProperty sends the chosen element's
            // value, not its label.
            texts[i] = elements.get(i).toString();
        }
        new AlertDialog.Builder(this)
                .setTitle(property.getPropertyName())
                .setItems(texts, (dialog, which) -> setProperty(property, elements.get(which).getValue()))
                .show();
    }

    /** A text or number row: the new value typed in (a base64 string type is sent encoded). */
    private void editText(final PropertyValue property) {
        final EditText input = new EditText(this);
        boolean base64 = false;
        if (property.getTslProperty() != null && property.getTslProperty().getValueType() instanceof StringType) {
            StringType type = (StringType) property.getTslProperty().getValueType();
            // Only a string type whose expands name the encodeType base64 is treated as encoded;
            // any other type, or missing expands, is plain text.
            base64 = type.getExpands() != null && "base64".equals(type.getExpands().getEncodeType());
        }
        final boolean encoded = base64;
        // An encoded value is decoded for editing: a stored "aGk=" shows as "hi". On save a typed
        // "hi" is sent as "aGk=" again, and NO_WRAP keeps it on one line.
        input.setText(encoded ? new String(Base64.decode(property.getValue(), Base64.DEFAULT)) : property.getValue());
        if (ETSLValueType.NUMBER == property.getType()) {
            // Number properties get a signed numeric keyboard, but the value is still sent as
            // text.
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        new AlertDialog.Builder(this)
                .setTitle(property.getPropertyName())
                .setView(input)
                .setNegativeButton(R.string.s_cancel, null)
                .setPositiveButton(R.string.s_save, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    // An empty or blank entry is dropped and nothing is sent.
                    if (!TextUtils.isEmpty(value)) {
                        setProperty(property, encoded ? Base64.encodeToString(value.getBytes(), Base64.NO_WRAP) : value);
                    }
                })
                .show();
    }

    /** Writes the property to the bell through the cloud, as the switch and volume rows do. */
    private void setProperty(final PropertyValue property, final String value) {
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(2, new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                hideProgress("");
                // The local value changes only on success, so after a failure the list still shows
                // the old value.
                property.setValue(value);
                // Renaming through the deviceName property also renames the shared bell and
                // updates the title.
                if ("deviceName".equals(property.getProperty()) && ringbell != null) {
                    ringbell.setDeviceName(value);
                    titleView.setText(value);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String msg) {
                hideProgress("");
                ToastUtils.show(R.string.set_fail);
            }
        }, new SetIotDevicePropertyRequest(property.getDeviceId(), property.getProperty(), value)).build());
    }

    private void showProperties() {
        if (openObject != null) {
            titleView.setText(openObject.getPropertyName());
            // The members come from parsing the open object's TSL model each time it is shown, and
            // they are copied into a new list.
            adapter.setProperties(new ArrayList<>(RingBellMode.parsingObjectTSLMode(openObject).values()));
        } else if (ringbell != null) {
            titleView.setText(ringbell.getDeviceName());
            // A bell without property values shows an empty list.
            adapter.setProperties(ringbell.getPropertyValues() == null ? new ArrayList<>() : new ArrayList<>(ringbell.getPropertyValues().values()));
        } else {
            titleView.setText(R.string.ring_bell);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from an object's members returns to the bell's own properties and does not close
        // the screen.
        if (openObject != null) {
            openObject = null;
            showProperties();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRelease() {
    }
}
