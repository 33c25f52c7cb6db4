/*
 * Lists the cloud recording plans offered for one device and checks whether a tapped plan has been
 * bought. The plan list is loaded once in create by device name, while the purchase check uses the
 * device MAC. The list of plans and the adapter's row texts are filled together, so a row's
 * position picks its plan. A successful check reply is shown as paid and any failure as not paid;
 * no other outcome is shown.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.QueryStationUpgradeProductRequest;
import com.zendevo.zendevo.request.UpdatePurchaseOrder;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud recording plans for the device of a system message (extras system_devname and
 * system_devmac), from QueryStationUpgradeProductRequest; a tap on a plan asks the cloud for its
 * purchase result (UpdatePurchaseOrder) and shows whether it is paid.
 */
public class PurchaseCloudRecording extends BaseActivity {
    /**
     * Plans in row order; each is added next to its adapter row, so index i here matches list
     * position i.
     */
    private final List<CloudProductInfo> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView resultView;
    private String deviceMac;

    @Override
    public void create() {
        setContentView(R.layout.activity_purchase_cloud_recording);
        String deviceName = getIntent().getStringExtra("system_devname");
        deviceMac = getIntent().getStringExtra("system_devmac");
        ((TextView) findViewById(R.id.navigate_title)).setText(getString(R.string.purchase_cloud_for, deviceName == null ? "" : deviceName));
        resultView = (TextView) findViewById(R.id.tv_purchase_result);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        // The row list starts empty; rows arrive only from the load reply below.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.lv_cloud_products);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows and plans are only ever added together in the load loop, so the tapped
                // position indexes products directly.
                checkPurchase(products.get(position));
            }
        });
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSucceed(Request request, Object result) {
                // Groups are flattened into one list: every plan of every group becomes one row,
                // labelled with its group name, plan name, first price and validity text.
                for (CloudProductGroup group : (List<CloudProductGroup>) result) {
                    for (CloudProductInfo info : group.getCloudInfos()) {
                        // A plan with no currency gets a blank CurrencyInfo so its row is still
                        // built; only the first currency is ever shown.
                        CurrencyInfo price = info.getCurrencys().isEmpty() ? new CurrencyInfo() : info.getCurrencys().get(0);
                        products.add(info);
                        adapter.add(getString(R.string.purchase_cloud_product, group.getName(), info.getName(),
                                price.getCurrency(), price.getPrice(), info.getValidDesc()));
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                // A failed load leaves the list empty and says so in the result text; the list is
                // not loaded again.
                resultView.setText(R.string.purchase_cloud_load_failed);
            }
        }, new QueryStationUpgradeProductRequest(deviceName)).build());
    }

    private void checkPurchase(final CloudProductInfo product) {
        // The progress shown here is hidden on both outcomes, so every check ends with it closed.
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress(0);
                resultView.setText(getString(R.string.purchase_cloud_paid, product.getName()));
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress(0);
                resultView.setText(getString(R.string.purchase_cloud_not_paid, product.getName()));
            }
        }, new UpdatePurchaseOrder(deviceMac, product.getSerialNo())).build());
    }

    @Override
    protected void onRelease() {
    }
}
