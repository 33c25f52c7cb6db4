/*
 * Shows system messages as title and description rows, and on a tap marks the message read and
 * opens the screen its jump type asks for. The read flag is written to the database on
 * AppConfig.executor, while the in-memory message and the global change flag update at once.
 * Messages with no jump type open the cloud recording purchase screen with the message's device
 * fields. Others go through handleJump, which is static and takes any Context.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.db.sql.SystemMsgSql;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.module.message.SystemMessageActivity;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageAdapter extends BaseAdapter {
    private SystemMessageActivity activity = null;
    private List<MessageSystem> list = new ArrayList<MessageSystem>();

    public SystemMessageAdapter(SystemMessageActivity activity, List<MessageSystem> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setList(List<MessageSystem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * There is no null check, so list must stay non-null for the life of the adapter.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SystemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_item, null);
            holder = new SystemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_msgtitle);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_msgcontent);
            holder.containerView = convertView.findViewById(R.id.ll_system_msg);
            convertView.setTag(holder);
        } else {
            holder = (SystemViewHolder) convertView.getTag();
        }
        final MessageSystem msg = list.get(position);
        if(null != msg){
            holder.titleView.setText(msg.getTitle());
            holder.contentView.setText(msg.getDescription());
            // The lambda captures this position's message, so a recycled container is bound to the
            // right message on each bind.
            holder.containerView.setOnClickListener(v -> onMessageClick(msg, v));
        }
        return convertView;
    }


    private void onMessageClick(MessageSystem msg, View v){
        // The mark-read query runs through deleteByQuery on a background thread; the tap does not
        // wait for it, so the in-memory read state below can be set before the row is written.
        AppConfig.executor.submit(() -> {
            String sql = SystemMsgSql.markRead(msg.getId());
            DeviceController.getInstance().deleteByQuery(sql);
        });

        msg.setRead(true);
        // A global flag telling other code that system messages changed; nothing here clears it.
        AppConstants.systemMessageChanged = true;

        // A null or empty jump type takes the purchase path; a value such as "store" goes to
        // handleJump.
        if(TextUtils.isEmpty(msg.getJumpType())){
            Map<String, Serializable> map = new HashMap<>();
            map.put("system_devname",msg.getDevName());
            map.put("system_devmac",msg.getIpcMac());
            map.put("system_originalMac",msg.getMac());
            map.put("system_code",msg.getCode());
            map.put("system_dataParam", msg.getDataParam());
            ActivityNavigator.navigateWithExtras(activity, PurchaseCloudRecording.class,false,map);
        }else{
            handleJump(msg,activity);
        }
    }

    /**
     * Builds an intent from the jump type and starts it, or returns without starting anything when
     * the type is unknown or the nav URL can't be parsed. A switch on a null string throws
     * NullPointerException, so the type must be non-null; onMessageClick calls this only with a
     * non-empty type.
     */
    public static void handleJump(MessageSystem msg, Context context) {
        Intent intent = new Intent();
        switch (msg.getJumpType()){
            case "store":
                // "store" opens the trimmed URL with the VIEW action in a new task.
                intent.setData(Uri.parse(msg.getJump_url().trim()));
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "h5":
                intent.putExtra("redirectUrl",msg.getJump_url());
                intent.putExtra("extra_desktop_push",true);
                // The target class is resolved against the application context, while the start
                // uses the given context.
                intent.setClass(ZendevoApplication.getInstance(), ThirdWebActivity.class);
                break;
            case "nav":
                // parseNavIntent fills the intent in place, and a false result cancels the jump.
                if(!AppUtils.parseNavIntent(msg.getJump_url(), intent)){
                    return;
                }
                break;
            default:
                return;
        }

        context.startActivity(intent);
    }

    private class SystemViewHolder {
        TextView titleView;
        TextView contentView;
        View containerView;
    }
}
