/*
 * Drives an expandable list where each group is a titled roll and each child row is an array of
 * files shown as up to four square thumbnails, with tap-to-open, multi-selection, sharing and
 * deletion. Thumbnails come from an LRU memory cache filled by background tasks; scroll events
 * decide when visible rows are preloaded and when pending tasks are cancelled, and finished tasks
 * find their target view through a tag built from the file path. Selection state is kept twice, as
 * "cb_"-prefixed keys in checkedPaths and as the checked flag on each file, and each change to it
 * is followed by a broadcast that enables or disables share and delete. Deletion goes through the
 * media store and a system delete request above Q, and through plain file deletion otherwise; the
 * context is cast to Activity for the permission prompts and to RollActivity after a direct
 * delete.
 */
package com.zendevo.zendevo.module.roll.adapter;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.collection.LruCache;
import androidx.core.content.FileProvider;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Roll;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.module.roll.RollActivity;
import com.zendevo.zendevo.module.roll.fragment.RollFragment;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 胶卷视图Adapter
 * 使用了图片内存缓存
 */
public class RollListAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener {
    private Context context;
    private ArrayList<Roll> rollList = new ArrayList<Roll>();
    /**
     * When true, the next onScroll with visible rows runs a preload and then clears this flag;
     * callers can set it again to force one more preload.
     */
    public boolean needPreload = true;
    int itemWidth = 0;//每个item项的宽度
    /**
     * Selection keys of the form "cb_" + file path, kept in step with each file's checked flag;
     * share, delete and the broadcasts all read from it.
     */
    public ArrayList<String> checkedPaths = null;
    /**
     * In delete mode a thumbnail tap toggles that file's selection instead of opening it.
     */
    private boolean deleteMode = false;
    /**
     * Decides whether the row check views are shown when rows are rebound; setAllChecked sets it.
     */
    public boolean selectMode = false;
    /**
     * Request codes passed to startIntentSenderForResult, so the hosting activity's result
     * callback receives 16 for the recoverable-security prompt and 17 for the bulk delete request.
     */
    private int deleteRequestCode = 16;
    private int shareRequestCode = 17;

    /**
     * Holds the four thumbnail frames and check views of an inflated child row, so recycled rows
     * skip findViewById.
     */
    private class ItemHolder {
        LinearLayout rollFileLayout;
        FrameLayout frame1;
        FrameLayout frame2;
        FrameLayout frame3;
        FrameLayout frame4;
        ImageView check1;
        ImageView check2;
        ImageView check3;
        ImageView check4;

    }

    /**
     * Decode tasks still running, so scrolling can cancel them; each task removes itself when it
     * finishes or is cancelled.
     */
    private Set<BitmapLoadTask> loadTasks;
    private PinnedHeaderExpandableListView listView;
    /**
     * Thumbnail memory cache keyed by the raw file path, not by the view tags.
     */
    private LruCache<String, Bitmap> bitmapCache;

    public RollListAdapter(Context context, ArrayList<Roll> rolls, PinnedHeaderExpandableListView listView, RollFragment rollFragment) {
        this.context = context;
        this.rollList = rolls;
        this.listView = listView;
        // Four frames per row, each with 2 px margins on both sides; on a 1080 px screen (1080 - 8
        // - 16) / 4 = 264 px per side.
        itemWidth = (AppConfig.screenWidth - 8 - 16) / 4;
        loadTasks = new HashSet<BitmapLoadTask>();
        checkedPaths = new ArrayList<String>();
        // The budget is a quarter of the maximum heap in bytes, e.g. a 256 MB heap gives 64 MB of
        // thumbnails; sizeOf reports each bitmap's byte size, so evictions follow that budget.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 4;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // getByteCount exists from API 12; older versions compute the same figure as row
                // bytes times height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return bitmap.getByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        // Listening to the list's scroll is what drives preloading and task cancelling below.
        if (listView != null) {
            listView.setOnScrollListener(this);
        }

    }

    /**
     * Deletes the selected files under scoped storage: looks up video media store rows by display
     * name, keeps those whose relative path appears inside a selected path, then either asks the
     * system to delete them or deletes the files directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void deleteSelfPublicFiles(String[] filePaths) {
        Logger.debug("RollAdapter", "deleteSelfPublicFile disPlayName=" + new Gson().toJson(filePaths));

        try {
            // The display name is the last path segment, e.g. "/sdcard/Movies/a.mp4" gives
            // "a.mp4".
            String[] disPlayNames = new String[filePaths.length];
            for (int i = 0; i < filePaths.length; i++) {
                String path = filePaths[i];
                String[] strings = path.split("/");
                String displayName = strings[strings.length - 1];
                disPlayNames[i] = displayName;
            }
            // One placeholder per name joined with "or", so three names give "_display_name=? or
            // _display_name=? or _display_name=?", and disPlayNames supplies the arguments in the
            // same order.
            String selection = "";
            for (int i = 0; i < disPlayNames.length; i++) {
                if (i == 0) {
                    selection += "_display_name=?";
                } else {
                    selection += " or _display_name=?";
                }
            }
            Logger.debug("RollAdapter", "deleteSelfPublicFile selection=" + selection);
            List<String> ownerPackageNames = new ArrayList<String>();
            List<Uri> videoUris = new ArrayList<Uri>();
            // Only the video collection is queried, so selected images never get a matching row
            // here.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.OWNER_PACKAGE_NAME, MediaStore.Video.Media.RELATIVE_PATH}, selection, disPlayNames, null);
            try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                String videoOwnerPackageName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.OWNER_PACKAGE_NAME));
                String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH));
                Logger.debug("RollAdapter", "deleteSelfPublicFile relative_path=" + mediaPath + " path=" + Environment.DIRECTORY_MOVIES + "/PixelsHome/");
                //只把自家应用录制在公共目录的文件加入uri集合中
                boolean isPixelsHome = false;
                // Display names alone can match same-named videos in other folders, so a row
                // counts only when its relative path is a substring of one of the selected paths.
                for (int i = 0; i < filePaths.length; i++) {
                    String filePath = filePaths[i];
                    if (filePath.contains(mediaPath)) {
                        isPixelsHome = true;
                    }
                }
                if (isPixelsHome) {
                    ownerPackageNames.add(videoOwnerPackageName);
                    Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString() + File.separator + id);
                    videoUris.add(uri);
                }
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Logger.debug("RollAdapter", "deleteSelfPublicFile ownerPackageNames=" + ownerPackageNames.toString());

            Logger.debug("RollAdapter", "deleteSelfPublicFile videoUris=" + videoUris.toString());
            // A null owner package prints as "null" in the list text; if any matched row has one,
            // only the matched rows are handed to the system delete request, and the selection is
            // left as it is.
            if (ownerPackageNames.toString().contains("null")) {
                Logger.debug("RollAdapter", "待删除文件集合包含null,准备申请系统删除权限");
                //公共目录的视频需要通过系统申请删除
                if (videoUris.size() > 0) {
                    requestDeletePermission(videoUris);
                }
            } else {
                Logger.debug("RollAdapter", "待删除文件集合普通删除");
                //正常删除
                for (int i = 0; i < filePaths.length; i++) {
                    new File(filePaths[i]).delete();
                }
                if (checkedPaths != null) {
                    checkedPaths.clear();
                }
                sendSelectionBroadcast();
                ((RollActivity) context).refreshRollFiles();
            }
        } catch (RecoverableSecurityException securityException) {
            // The exception carries a user prompt for the blocked item; it is launched with the
            // delete request code so the answer returns to the activity.
            Logger.debug("RollAdapter", "deleteSelfPublicFile RecoverableSecurityException");
            try {
                ((Activity) context).startIntentSenderForResult(securityException.getUserAction().getActionIntent().getIntentSender(), deleteRequestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            // Any other failure is only printed, and the method returns without further steps.
            e.printStackTrace();
        }
    }

    /**
     * Walks the visible flat list positions; only child rows (RollFile arrays) are handled, while
     * group rows return a Roll and are skipped. Cached bitmaps are painted at once onto the view
     * tagged "iv_" + path, and misses start a background decode.
     */
    private void preloadThumbnails(int firstVisibleItem, int visibleItemCount) {
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            try {
                Object obj = listView.getItemAtPosition(i);
                if (null != obj && obj.getClass().equals(RollFile[].class)) {
                    RollFile[] rolls = (RollFile[]) obj;
                    for (int j = 0; j < rolls.length; j++) {
                        String path = rolls[j].get_filePath();
                        Bitmap bitmap = getCachedBitmap(path);
                        ImageView imageView;
                        if (null == bitmap) {
                            BitmapLoadTask task = new BitmapLoadTask();
                            loadTasks.add(task);
                            task.execute(path);
                        } else {
                            //取出预加载的控件
                            imageView = (ImageView) listView.findViewWithTag("iv_" + path);
                            if (null != imageView && null != bitmap) {
                                imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A failure stops the whole pass, so later visible rows wait for the next call.
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Decodes one thumbnail off the main thread and caches it, then on the main thread paints it
     * on whichever view carries the tag for that path; if the row was recycled for another file,
     * no view matches and only the cache keeps the result.
     */
    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private String path;


        @Override
        protected Bitmap doInBackground(String... strings) {
            // The path is kept for onPostExecute, which finds the view by tag instead of holding a
            // view reference.
            path = strings[0];
            Bitmap bitmap = decodeBitmap(strings[0]);
            if (null != bitmap) {
                cacheBitmap(strings[0], bitmap);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ImageView imageView = (ImageView) listView.findViewWithTag("iv_" + path);
            if (null != imageView && null != bitmap) {
                imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
            // With cancel(false) the decode still runs to the end and caches its bitmap, but
            // onCancelled runs instead of onPostExecute, so both callbacks remove the task to keep
            // loadTasks from growing.
            loadTasks.remove(this);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            loadTasks.remove(this);
        }


    }

    /**
     * Thumbnails pass 3 as the decoder's second argument where the browser adapter passes 1; .mp4
     * paths get a video frame instead.
     */
    private Bitmap decodeBitmap(String path) {
        if (path.endsWith(".mp4")) {
            return FileUtil.getVideoFrame(path);
        } else {
            return ImageUtils.decodeFileSampled(path, 3);
        }
    }


    /**
     * The first bitmap cached for a path wins; a later decode of the same path, from two tasks
     * started before either finished, is still returned to its caller but not stored.
     */
    public void cacheBitmap(String path, Bitmap bitmap) {
        if (null == getCachedBitmap(path)) {
            bitmapCache.put(path, bitmap);
        }
    }

    /**
     * Cancels without interrupting; each task then drops itself from loadTasks in onCancelled.
     */
    public void cancelLoadTasks() {
        if (loadTasks != null) {
            for (BitmapLoadTask task : loadTasks) {
                task.cancel(false);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each child is one row: a RollFile array with one entry per thumbnail cell.
        return rollList.get(groupPosition).getRollFiles().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses the row holder when the list recycles a view, then hides all four cells and binds the
     * row's files, so a row with fewer than four files never shows cells left from the row that
     * view held before.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder vh = null;
        if (null == convertView) {
            vh = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.roll_item_view, null);
            vh.rollFileLayout = (LinearLayout) convertView.findViewById(R.id.ll_roll_file);
            vh.frame1 = (FrameLayout) convertView.findViewById(R.id.fl1);
            vh.frame2 = (FrameLayout) convertView.findViewById(R.id.fl2);
            vh.frame3 = (FrameLayout) convertView.findViewById(R.id.fl3);
            vh.frame4 = (FrameLayout) convertView.findViewById(R.id.fl4);
            vh.check1 = (ImageView) convertView.findViewById(R.id.chk1);
            vh.check2 = (ImageView) convertView.findViewById(R.id.chk2);
            vh.check3 = (ImageView) convertView.findViewById(R.id.chk3);
            vh.check4 = (ImageView) convertView.findViewById(R.id.chk4);
            // One params object is shared by all four frames: each is itemWidth square with 2 px
            // on the left and right.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            lp.setMargins(2, 0, 2, 0);
            vh.frame1.setLayoutParams(lp);
            vh.frame2.setLayoutParams(lp);
            vh.frame3.setLayoutParams(lp);
            vh.frame4.setLayoutParams(lp);
            convertView.setTag(vh);

        } else {
            vh = (ItemHolder) convertView.getTag();
        }
        final Object rollFiles = rollList.get(groupPosition).getRollFiles().get(childPosition);
        resetItemViews(vh);
        bindFileViews(vh.rollFileLayout, (RollFile[]) rollFiles);

        return convertView;
    }

    private void resetItemViews(ItemHolder vh) {
        // Frames start invisible rather than gone, so empty cells keep their space in the row.
        vh.frame1.setVisibility(View.INVISIBLE);
        vh.frame2.setVisibility(View.INVISIBLE);
        vh.frame3.setVisibility(View.INVISIBLE);
        vh.frame4.setVisibility(View.INVISIBLE);
        // Check views follow selectMode here; bindFileViews then sets each file's check mark from
        // its own checked flag.
        if (selectMode) {
            vh.check1.setVisibility(View.VISIBLE);
            vh.check2.setVisibility(View.VISIBLE);
            vh.check3.setVisibility(View.VISIBLE);
            vh.check4.setVisibility(View.VISIBLE);
        } else {
            vh.check1.setVisibility(View.GONE);
            vh.check2.setVisibility(View.GONE);
            vh.check3.setVisibility(View.GONE);
            vh.check4.setVisibility(View.GONE);
        }
    }

    /**
     * The i-th file goes into the i-th child frame of the row layout; inside a frame, child 0 is
     * the cover, child 1 the check mark and child 2 the video badge. Tags built from the path
     * ("fl_", "iv_", "cb_", "iv_video_icon_") let other methods and the load tasks find these
     * views with findViewWithTag.
     */
    private void bindFileViews(LinearLayout linearLayout, RollFile[] rollFiles) {
        for (int i = 0; i < rollFiles.length; i++) {
            final RollFile file = rollFiles[i];
            String path = file.get_filePath();
            boolean isVideo = file.is_isVideo();
            Bitmap bitmap = getCachedBitmap(path);
            FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(i);
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setTag("fl_" + path);
            ImageView fileCover = (ImageView) frameLayout.getChildAt(0);
            fileCover.setTag("iv_" + path);
            // Listeners are replaced on every bind, so a recycled view always acts on the file it
            // now shows.
            fileCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onThumbClick(v,file);
                }
            });
            ImageView checkbox = (ImageView) frameLayout.getChildAt(1);
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckClick(v,file);
                }
            });
            checkbox.setTag("cb_" + path);
            ImageView videoIcon = (ImageView) frameLayout.getChildAt(2);
            videoIcon.setTag("iv_video_icon_" + path);
            if (isVideo) {

                videoIcon.setVisibility(View.VISIBLE);
            } else {

                videoIcon.setVisibility(View.GONE);
            }

            //控制选中框的显示和隐藏
            boolean isChecked = file.is_isChecked();
            // The check mark follows the file's own flag, which survives recycling, and not the
            // state the reused view had.
            if (isChecked) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }


            // On a cache miss a plain color fills the cover until a preload or decode task paints
            // the bitmap through the "iv_" tag.
            if (null != bitmap) {
                fileCover.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                fileCover.setBackgroundResource(R.color.tint_bg_text);
            }


        }
    }

    /**
     * Relies on the "iv_" tag set in bindFileViews. In delete mode the tap toggles the check view
     * found by swapping the prefix, e.g. "iv_/sdcard/a.jpg" becomes "cb_/sdcard/a.jpg", and that
     * view's visibility serves as the selected state; otherwise the tag is turned back into a path
     * and passed to the listener, if one is set.
     */
    private void onThumbClick(View v, RollFile file) {
        if (null != v.getTag()) {
            if (deleteMode) {
                ImageView checkbox = (ImageView) listView.findViewWithTag(v.getTag().toString().replace("iv", "cb"));
                if (checkbox.isShown()) {
                    checkbox.setVisibility(View.GONE);
                    // The contains checks keep checkedPaths free of duplicates and flip the file
                    // flag only when the list actually changes.
                    if (checkedPaths.contains(checkbox.getTag().toString())) {
                        checkedPaths.remove(checkbox.getTag().toString());
                        file.set_isChecked(false);
                    }

                } else {
                    checkbox.setVisibility(View.VISIBLE);
                    if (!checkedPaths.contains(checkbox.getTag().toString())) {
                        checkedPaths.add(checkbox.getTag().toString());
                        file.set_isChecked(true);
                    }


                }
                sendSelectionBroadcast();


            } else {
                // Images and videos alike are passed on here as a File.
                File video = new File(pathFromTag(v.getTag().toString()));
                if (null != fileClickListener) {
                    fileClickListener.onFileClick(video);
                }
            }
        }
    }

    /**
     * Same toggle as a delete-mode tap, driven by the check view itself, whose tag is already the
     * "cb_" key.
     */
    private void onCheckClick(View v, RollFile file) {
        ImageView checkBox = (ImageView) v;
        if (checkBox.isShown()) {
            checkBox.setVisibility(View.GONE);
            if (checkedPaths.contains(checkBox.getTag().toString())) {
                checkedPaths.remove(checkBox.getTag().toString());
                file.set_isChecked(false);
            }
        } else {
            checkBox.setVisibility(View.VISIBLE);
            if (!checkedPaths.contains(checkBox.getTag().toString())) {
                checkedPaths.add(checkBox.getTag().toString());
                file.set_isChecked(true);
            }
        }
        sendSelectionBroadcast();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rollList.get(groupPosition).getRollFiles().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rollList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return rollList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are inflated from the title layout and only show the roll's title.
        GroupHolder vh = null;
        if (null == convertView) {
            vh = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.roll_item_title, null);
            vh.titleView = (TextView) convertView.findViewById(R.id.tv_roll_title);
            convertView.setTag(vh);
        } else {
            vh = (GroupHolder) convertView.getTag();
        }
        Roll roll = rollList.get(groupPosition);
        vh.titleView.setText(roll.get_title());
        vh.bind(roll);
        return convertView;
    }

    //删除选中的胶卷
    public void deleteSelectedFiles() {
        Logger.debug("RollAdapter", "deleteSelectRollFile checkedFile=" + checkedPaths);
        if (null == checkedPaths) {
            return;
        }
        // Above Q the keys become paths and go to the media store flow, which chooses between a
        // system request and direct deletion; on older versions each file is deleted here and the
        // selection cleared and broadcast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            String[] filePaths = new String[checkedPaths.size()];
            for (int i = 0; i < checkedPaths.size(); i++) {
                String checkedFile = checkedPaths.get(i);
                // Keys are "cb_" + path, so the path is the text after the first underscore.
                String filePath = pathFromTag(checkedFile);
                Logger.debug("RollAdapter", "deleteSelectRollFile filePath=" + filePath);
                filePaths[i] = filePath;
            }
            deleteSelfPublicFiles(filePaths);
        } else {
            // The result of delete is ignored, and every key is cleared afterwards whether or not
            // its file was removed.
            for (String checkFile : checkedPaths) {
                String filePath = pathFromTag(checkFile);
                File file = new File(filePath);
                file.delete();
            }
            if (checkedPaths != null) {
                checkedPaths.clear();
            }
            sendSelectionBroadcast();
        }

    }

    private void requestDeletePermission(List<Uri> uriList) {
        Logger.debug("RollAdapter", "requestDeletePermission uriList=" + uriList.toString());
        // createDeleteRequest exists from API 30, so nothing happens below it; the system shows
        // its own confirmation and reports to the hosting activity with request code 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
            try {
                ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), shareRequestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null on a miss; keys are raw paths, not tags.
     */
    public Bitmap getCachedBitmap(String path) {
        return bitmapCache.get(path);
    }

    private String pathFromTag(String tag) {
        // Drops everything up to and including the first underscore, which always belongs to the
        // prefix: "cb_/sdcard/a_b.jpg" gives "/sdcard/a_b.jpg".
        return tag.substring(tag.indexOf('_') + 1);
    }

    public boolean isSelectMode() {
        return selectMode;
    }


    public int getCheckedCount() {
        // Counts selection keys, or zero while the list is null.
        if (null == checkedPaths) {
            return 0;
        } else {
            return checkedPaths.size();
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    //全选或全不选
    public void setAllChecked(boolean isSelected) {
        // selectMode doubles as the select-all flag. The selection is rebuilt over every child
        // row: true adds one "cb_" key per file and marks it, false leaves the list empty and
        // clears each flag; rows of 4 and 2 files give 6 keys.
        selectMode = isSelected;
        checkedPaths.clear();
        for (int i = 0; i < rollList.size(); i++) {
            for (Object obj : rollList.get(i).getRollFiles()) {
                if (obj.getClass().equals(RollFile[].class)) {
                    RollFile[] files = (RollFile[]) obj;
                    for (int j = 0; j < files.length; j++) {
                        String key = "cb_" + files[j].get_filePath();
                        if (selectMode) {
                            checkedPaths.add(key);

                            files[j].set_isChecked(true);
                        }

                        if (!selectMode) {

                            files[j].set_isChecked(false);
                        }
                    }

                }


            }

        }
        // Broadcast first for the new count, then rebind so check views follow the new flags.
        sendSelectionBroadcast();
        notifyDataSetChanged();

    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void toggleDeleteMode() {
        // Only changes what a thumbnail tap does; the current selection is kept.
        deleteMode = !deleteMode;
        notifyDataSetChanged();

    }

    public ArrayList<Uri> getShareUris() {
        // Returns null only when checkedPaths is null, otherwise one URI per key. From API 24
        // files go out as FileProvider content URIs, whose authority must match a provider the app
        // declares, because file URIs handed to other apps are rejected there; older versions use
        // file URIs.
        int version = Build.VERSION.SDK_INT;
        ArrayList<Uri> uris = null;
        if (null != checkedPaths) {
            uris = new ArrayList<Uri>();
            if (checkedPaths.size() == 1) {//单独分享
                File file = new File(pathFromTag(checkedPaths.get(0)));

                if (version >= 24) {
                    Context context = ZendevoApplication.getAppContext();
                    uris.add(FileProvider.getUriForFile(context, "com.generalcomp.pixelshome.provider", file));
                } else {
                    uris.add(Uri.fromFile(file));
                }
            } else {//分享多个文件
                for (String checkedFile : checkedPaths) {
                    String path = pathFromTag(checkedFile);
                    File file = new File(path);
                    if (version >= 24) {
                        Context context = ZendevoApplication.getAppContext();
                        uris.add(FileProvider.getUriForFile(context, "com.generalcomp.pixelshome.provider", file));
                    } else {
                        uris.add(Uri.fromFile(file));
                    }
                }
            }
        }
        return uris;
    }

    /**
     * 发出选中文件的数量发生改变的通知
     */
    public void sendSelectionBroadcast() {
        // Keys end with the file path, so endsWith(".mp4") spots a selected video. Sharing is on
        // for any non-empty selection without videos, but with a video only a single-item
        // selection can share: {a.mp4} gives true, {a.mp4, b.jpg} false, {b.jpg, c.jpg} true.
        // Delete is on whenever anything is selected, and nothing is sent while the list is null.
        if (null != checkedPaths) {
            boolean contains = false;
            for (String s : checkedPaths) {
                if (s.endsWith(".mp4")) {
                    contains = true;
                }
            }
            Intent shareDelIntent = new Intent("com.generalcomp.pixelshome.action_roll_share_del_enable_received");
            if (contains) {
                shareDelIntent.putExtra("ROLL_SHARE_ENABLE", 2 > checkedPaths.size());
            } else {
                shareDelIntent.putExtra("ROLL_SHARE_ENABLE", checkedPaths.size() > 0);
            }


            shareDelIntent.putExtra("ROLL_DELETE_ENABLE", checkedPaths.size() > 0);
            context.sendBroadcast(shareDelIntent);
        }

    }

    /**
     * Last window reported by onScroll, reused when scrolling stops, since onScrollStateChanged
     * receives no positions.
     */
    private int lastFirstVisible;
    private int lastVisibleCount;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions are recorded on every call; a preload runs here once per needPreload, the
        // first time any rows are visible, and later loads wait for scrolling to stop.
        this.lastFirstVisible = firstVisibleItem;
        this.lastVisibleCount = visibleItemCount;
        if (needPreload) {
            if (visibleItemCount > 0) {
                preloadThumbnails(firstVisibleItem, visibleItemCount);
                needPreload = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle loads the last recorded window; any other state (touch scroll or fling) cancels
        // pending decodes so they do not pile up while rows pass by.
        if (scrollState == SCROLL_STATE_IDLE) {
            preloadThumbnails(lastFirstVisible, lastVisibleCount);
        } else {
            cancelLoadTasks();
        }
    }

    private class GroupHolder implements View.OnClickListener {
        TextView titleView;

        public void bind(final Roll roll) {
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Receives taps on thumbnails outside delete mode, as a File built from the cover's path tag.
     */
    public interface OnFileClickListener {

        void onFileClick(File file);

    }

    /**
     * While null, taps outside delete mode do nothing.
     */
    private OnFileClickListener fileClickListener;

    public void setFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }


}
