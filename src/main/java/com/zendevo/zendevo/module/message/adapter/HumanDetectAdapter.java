/*
 * Binds alarm snapshots to a grid, drawing each cell's picture from a shared in-memory bitmap
 * cache and loading missing pictures off the main thread only when the grid allows it. The adapter
 * registers itself as the grid's scroll listener. The first onScroll with visible cells after
 * construction or setAlarms loads that range once, an idle scroll state reloads the last saved
 * range, and any other scroll state cancels pending ImageLoadTasks. getView and loadVisibleImages
 * build the same file path, which is both the cache key and the "iv_" view tag used to find the
 * cell a load should update. Taps on a cell's picture or mask open other screens.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.MyGridView;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ImageUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.module.face.HumanDetecteActivity;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.generalcomp.pixelshome.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HumanDetectAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

    /**
     * Set on construction and by setAlarms, and cleared after onScroll runs its one load, so the
     * first pass over visible cells does not wait for a scroll to stop.
     */
    public boolean needsLoad = true;

    /**
     * firstVisible and visibleCount hold the last range reported by onScroll, which
     * onScrollStateChanged replays when scrolling goes idle.
     */
    private int firstVisible;
    private int visibleCount;
    /**
     * Size of allAlarms, not of the shown alarms; it drives the count badge in getView.
     */
    private int totalCount;

    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Loads started and not yet finished; onPostExecute removes each one and cancelTasks empties
     * the set.
     */
    private Set<ImageLoadTask> tasks;

    /**
     * Created on the thread that builds the adapter, so posts from the picture click run on that
     * thread's looper.
     */
    private Handler handler = new Handler();

    private Context context;

    private MyGridView gridView;
    private List<MessageAlarm> allAlarms;
    /**
     * alarms are the cells shown; allAlarms is the full list handed on as an array when a picture
     * is tapped.
     */
    private List<MessageAlarm> alarms;

    public HumanDetectAdapter(Context context, List<MessageAlarm> alarms, List<MessageAlarm> allAlarms, MyGridView gridView){
        this.context = context;
        this.alarms = alarms;
        this.allAlarms = allAlarms;
        this.totalCount = allAlarms.size();

        this.tasks = new HashSet<>();

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The limit is an eighth of the heap ceiling in bytes, matching sizeOf, which counts
        // bytes; a 256 MB heap gives 32 MB of decoded bitmaps.
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // getByteCount exists from API 12; older devices compute row bytes times height,
                // the same byte size.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
                    return value.getByteCount();
                }
                return value.getRowBytes() * value.getHeight();
            }
        };
        this.gridView = gridView;
        gridView.setOnScrollListener(this);
    }

    /**
     * Walks positions firstVisible to firstVisible + visibleCount - 1 and acts only on items whose
     * class is exactly MessageAlarm. Cached pictures go straight into the matching view, and the
     * others start a task on the shared thread pool. An exception at any position is printed and
     * ends the loop for the remaining positions.
     */
    private void loadVisibleImages(int firstVisible, int visibleCount){
        try{
            for (int i=firstVisible; i<(firstVisible + visibleCount); i++){
                Object item = gridView.getItemAtPosition(i);
                if(item != null && item.getClass().equals(MessageAlarm.class)) {
                    MessageAlarm alarm = (MessageAlarm) item;
                    String picPath = AppConfig.storageRoot + "AlarmPic" + File.separator + alarm.getMac() + File.separator
                            + alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg";
                    Bitmap bitmap = getBitmap(picPath);
                    // The tag matches the one getView set for this path, so this finds the cell
                    // bound to this alarm, or null if no bound view carries it.
                    ImageView imageView = gridView.findViewWithTag("iv_" + picPath);
                    if(bitmap == null){
                        ImageLoadTask task = new ImageLoadTask(imageView, alarm);
                        tasks.add(task);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, picPath);
                    }else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first bitmap stored under a key, so a later decode for the same path is dropped.
     * doInBackground calls this on a worker thread.
     */
    public void putBitmap(String key, Bitmap bitmap){
        if(getBitmap(key) == null){
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * cancel(false) does not interrupt a decode in progress, so its bitmap can still reach the
     * cache, but onPostExecute is skipped for a cancelled task. Clearing the set drops the entries
     * that would otherwise never be removed.
     */
    public void cancelTasks(){
        if(tasks != null){
            for (ImageLoadTask task: tasks) {
                task.cancel(false);
            }
            tasks.clear();
        }
    }

    public Bitmap getBitmap(String key){
        return bitmapCache.get(key);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, while getItem and getView index alarms directly and expect it
        // to be non-null.
        return alarms != null ? alarms.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HumanViewHolder holder;
        // On first inflation the holder itself becomes the click listener of both image views, so
        // recycled cells keep that listener and only the alarm changes through setAlarm.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.human_detected_item, null);
            holder = new HumanViewHolder();
            holder.countView = convertView.findViewById(R.id.tv_cuont);
            holder.picView = convertView.findViewById(R.id.iv_human_detect_pic);
            holder.maskView = convertView.findViewById(R.id.iv_human_detect_pic_mask);
            holder.picView.setOnClickListener(holder);
            holder.maskView.setOnClickListener(holder);
            convertView.setTag(holder);
        }else {
            holder = (HumanViewHolder) convertView.getTag();
        }
        // Cells from position 2 on show the mask and the total count badge: 120 or 99 alarms read
        // "99+", and 42 reads "42". Positions 0 and 1 hide both.
        if(position >= 2){
            holder.countView.setVisibility(View.VISIBLE);
            if(totalCount >= 99){
                holder.countView.setText("99+");
            }else {
                holder.countView.setText(totalCount + "");
            }
            holder.maskView.setVisibility(View.VISIBLE);
        }else {
            holder.countView.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }
        MessageAlarm alarm = alarms.get(position);
        if(alarm != null){
            holder.setAlarm(alarm);
            String picPath = AppConfig.storageRoot + "AlarmPic" + File.separator + alarm.getMac() + File.separator
                    + alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg";
            Bitmap bitmap = getBitmap(picPath);
            // The tag is set on every bind, so a recycled view carries only the current alarm's
            // path and receives only that alarm's loaded picture.
            holder.picView.setTag("iv_" + picPath);
            // Without a cached bitmap the image source and background are cleared. Loading only
            // starts from the scroll callbacks.
            if(bitmap != null){
                holder.picView.setImageBitmap(bitmap);
            }else {
                holder.picView.setImageDrawable(null);
                holder.picView.setBackground(null);
            }
        }
        return convertView;
    }

    public void setAlarms(List<MessageAlarm> alarms, List<MessageAlarm> allAlarms){
        this.alarms = alarms;
        this.allAlarms = allAlarms;
        // totalCount is refreshed with the lists before notifyDataSetChanged redraws the badges;
        // needsLoad then lets the next onScroll load the new visible pictures.
        this.totalCount = allAlarms.size();
        notifyDataSetChanged();
        needsLoad = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;
        // Only the first call with a non-empty range loads; later calls just record the range.
        if(needsLoad && visibleItemCount > 0){
            loadVisibleImages(firstVisibleItem, visibleItemCount);
            needsLoad = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An idle state reloads the saved range, while touch scrolling and flinging cancel pending
        // loads so cells scrolled past do not keep decoding.
        if(scrollState == SCROLL_STATE_IDLE){
            loadVisibleImages(firstVisible, visibleCount);
        }else {
            cancelTasks();
        }
    }

    /**
     * Decodes one alarm picture on a thread-pool thread, caches it under the path passed to
     * executeOnExecutor, and on the main thread sets it as the target view's background.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap>{
        private MessageAlarm alarm;
        private ImageView imageView;
        ImageLoadTask(ImageView imageView, MessageAlarm alarm){
            this.imageView = imageView;
            this.alarm = alarm;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // strings[0] is the path built by loadVisibleImages and serves only as the cache key;
            // the file that is read comes from FileUtil.getAlarmPicPath.
            Bitmap alarmBitmap = loadBitmap(alarm);
            if(alarmBitmap != null){
                putBitmap(strings[0], alarmBitmap);
            }
            return alarmBitmap;
        }

        private Bitmap loadBitmap(MessageAlarm alarm){
            // The local file is decoded first. FileUtil.loadAlarmBitmap is tried only if that
            // gives null.
            Bitmap alarmBitmap = ImageUtils.decodeFileSampled(FileUtil.getAlarmPicPath(alarm), 3);
            if(alarmBitmap == null && alarm != null){
                alarmBitmap = FileUtil.loadAlarmBitmap(alarm);
            }
            return alarmBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The picture is applied as the background, not the image source, which is why getView
            // clears both when nothing is cached. The task then leaves the pending set whether or
            // not it produced a bitmap.
            if(imageView != null && bitmap != null){
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                imageView.setBackground(drawable);
            }
            tasks.remove(this);
        }
    }

    private class HumanViewHolder implements View.OnClickListener{
        TextView countView;
        ImageView picView;
        ImageView maskView;
        MessageAlarm alarm;

        public void setAlarm(MessageAlarm alarm) {
            this.alarm = alarm;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_human_detect_pic_mask:
                    // A mask tap opens the detection screen for this alarm's device MAC;
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                    // Activity.
                    Intent intent = new Intent(context, HumanDetecteActivity.class);
                    intent.putExtra("device_mac", alarm.getMac());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.iv_human_detect_pic:
                    // The new thread only posts to handler, so storing the globals and starting
                    // the detail screen happen on the handler's thread. The tapped alarm and an
                    // array copy of allAlarms are stored as application globals before the
                    // activity is started.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ZendevoApplication.getInstance().putGlobal(AppConstants.ALARM_MESSAGE, alarm);
                                    ZendevoApplication.getInstance().putGlobal(AppConstants.ALARM_MESSAGE_ARRAY, allAlarms.toArray(new MessageAlarm[]{}));
                                    Intent intent = new Intent(context, MessagePicDetailActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }).start();

                    break;
            }

        }
    }
}
