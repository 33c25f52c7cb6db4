/*
 * Shows smart review entries in an expandable list: each group is a titled SmartReviews and each
 * child a SmartReview row with device name, a detection-type label and a preview image. Images
 * load lazily. Scroll callbacks record the visible range and, on the first non-empty range and
 * whenever scrolling stops, loadBitmaps walks those positions. It serves each picture path from an
 * LruCache or starts a LoadBitmapTask that decodes or downloads the image, caches it and sets it
 * on the ImageView carrying the tag "iv_" plus the path. Any non-idle scroll state cancels the
 * queued tasks tracked in runningTasks.
 */
package com.zendevo.zendevo.module.review.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.SmartReview;
import com.zendevo.zendevo.entity.SmartReviews;
import com.zendevo.zendevo.module.review.SmartReviewVideoPlayActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ImageUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 智能回顾Adapter
 */
public class SmartReviewAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener {
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Used to register the scroll listener and to look up items and image views by flat position
	 * and tag; when null, no scroll events reach this adapter and loadBitmaps is never triggered
	 * by scrolling.
	 */
	private ListView listView;
	/**
	 * 用于缓存图片
	 */
	private LruCache<String, Bitmap> bitmapCache;

	/**
	 * 是否需要加载图片
	 */
	public boolean needLoadBitmaps = true;

	/**
	 * Each element is one group (its title is the header text) holding the child SmartReview list
	 * shown under it.
	 */
	private ArrayList<SmartReviews> reviews;

	private LayoutInflater inflater;

	/**
	 * Last range reported by onScroll, kept so onScrollStateChanged can load that same range once
	 * scrolling goes idle; these are flat ListView positions that count group headers too.
	 */
	private int firstVisibleItem, visibleItemCount;

	public SmartReviewAdapter(Context context, ArrayList<SmartReviews> reviews, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.reviews = reviews;
		runningTasks = new HashSet<>();
		inflater = LayoutInflater.from(context);
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cache limit is in bytes because sizeOf returns bytes: with a 256 MB heap the cache
		// holds up to 32 MB of bitmaps before evicting the least recently used.
		int cacheSize = maxMemory / 8;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// 重写sizeOf方法，这个方法会返回已添加图片的大小
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					return value.getByteCount();
				} else {
					// Fallback size for older platforms: a 1000-pixel-wide ARGB_8888 image has
					// 4000 bytes per row, so 600 rows count as 2,400,000 bytes.
					return value.getRowBytes() * value.getHeight();
				}
			}
		};

		if (listView != null) {
			listView.setOnScrollListener(this);
		}

	}

	/**
	 * 根据图片地址从缓存中获取图片
	 * 
	 * @return 返回缓存中的图片
	 */
	private Bitmap getBitmapFromCache(String imageKey) {
		Bitmap bitmap = bitmapCache.get(imageKey);
		return bitmap;
	}

	@SuppressLint("NewApi")
	private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
		try {
			// Flat positions mix group headers and children; headers return a SmartReviews, so the
			// exact-class check below skips them.
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				Object itemObj = listView.getItemAtPosition(i);
				if (itemObj != null) {
					if (itemObj.getClass().equals(SmartReview.class)) {
						SmartReview smartReview = (SmartReview) listView.getItemAtPosition(i);
						// Locks on the same review object as getChildView, so reading its path
						// here does not interleave with that method updating it.
						synchronized (smartReview) {
							String imagePath = smartReview.getPicFilePath();
							Bitmap bitmap = getBitmapFromCache(imagePath);
							// Finds the row whose frame was tagged in getChildView; a recycled row
							// carries the tag of the item it currently shows.
							ImageView imageView = (ImageView) listView.findViewWithTag("iv_" + imagePath);
							Logger.debug("SmartReviewAdapter", "loadBitmaps smartReview=" + new Gson().toJson(smartReview));
							Logger.debug("SmartReviewAdapter", "loadBitmaps firstVisibleItem=" + firstVisibleItem + " visibleItemCount=" + visibleItemCount);
							Logger.debug("SmartReviewAdapter", "loadBitmaps imagePath=" + imagePath + " bmp=" + (null == bitmap));
							// On a cache miss a task is started and registered in runningTasks so
							// cancelAllTasks can reach it; the thread-pool executor lets several
							// visible rows load in parallel.
							if (null == bitmap) {
								LoadBitmapTask task = new LoadBitmapTask(imagePath, imageView, smartReview);
								runningTasks.add(task);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePath);
							} else {
								Logger.debug("SmartReviewAdapter", "loadBitmaps tag=" + imageView.getTag());
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory abandons the remaining visible rows for this pass and only
			// requests a collection.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将一张图片存储到LruCache中。
	 * 
	 * @param imageKey
	 *            LruCache的键，这里传入图片的路径。
	 * @param bitmap
	 *            LruCache的值，这里传入加载得到的Bitmap对象。
	 */
	public void addBitmapToMemoryCache(String imageKey, Bitmap bitmap) {
		// The first bitmap stored under a path is kept; if two tasks load the same path, the later
		// result is not stored.
		if (getBitmapFromCache(imageKey) == null) {
			bitmapCache.put(imageKey, bitmap);
		} else {
			Logger.debug("SmartReviewAdapter", "addBitmapToMemoryCache=" + imageKey);
		}
	}

	public void cancelAllTasks() {
		if (null != runningTasks) {
			for (LoadBitmapTask task : runningTasks) {
				// cancel(false) does not interrupt a decode already running; a cancelled task
				// skips onPostExecute and cannot remove itself, so the set is cleared here.
				task.cancel(false);
			}
			runningTasks.clear();
		}
	}

	public ArrayList<SmartReviews> getReviews() {
		return reviews;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when there are no groups or the requested group has no children.
		if (reviews.size() != 0) {
			if (reviews.get(groupPosition).getSmartReview().size() != 0) {
				return reviews.get(groupPosition).getSmartReview().get(childPosition);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	private class ItemViewHolder {
		LinearLayout headerLayout, bottomLayout;
		RelativeLayout centerLayout;
		TextView nameView, typeView;
		ImageView cameraFrame;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.smart_review_item_adapter, null);
			holder = new ItemViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_smart_review_type);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ly_camera_header);
			holder.centerLayout = (RelativeLayout) convertView.findViewById(R.id.ly_camera_center);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ly_camera_bottom);
			holder.cameraFrame = (ImageView) convertView.findViewById(R.id.iv_smart_review_cameraframe);
			// The frame is the screen width minus 50dp, at a 16:10 ratio: at 3x density 1080 − 150
			// gives 930 wide and 930 × 10 / 16 = 581 high with integer division. This is set only
			// when the row is first inflated.
			int w = AppConfig.screenWidth - DensityUtil.dpToPx(context, 50f);
			int h = w * 10 / 16;
			Logger.debug("SmartReviewAdapter", "getChildView with=" + w + " height=" + h);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
			holder.cameraFrame.setLayoutParams(rlp);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		final SmartReview smartReview = reviews.get(groupPosition).getSmartReview().get(childPosition);
		synchronized (smartReview) {
			// Stores the position as "group-child", for example "2-5" for the sixth child of the
			// third group.
			smartReview.setChildPosition(groupPosition + "-" + childPosition);
			String imagePath = smartReview.getPicFilePath();
			Bitmap bitmap = getBitmapFromCache(imagePath);
			// Only a cached bitmap is shown here; otherwise the placeholder stays until a scroll
			// event drives loadBitmaps for this row.
			if (null != bitmap) {
				holder.cameraFrame.setImageBitmap(bitmap);
			} else {
				holder.cameraFrame.setImageResource(R.drawable.smart_review_normal_bg);
			}
			// The child type decides which header and bottom sections of the card are visible.
			String position = reviews.get(groupPosition).getSmartReview().get(childPosition).getChildType();
			final String deviceName = reviews.get(groupPosition).getSmartReview().get(childPosition).getDeviceName();
			String type = reviews.get(groupPosition).getSmartReview().get(childPosition).getContentType();

			// Known content codes become localized labels; any other code is shown as its raw
			// string.
			switch (type) {
			case "19":
				type = context.getString(R.string.intelligent_recognition_face);
				break;
			case "22":
				type = context.getString(R.string.intelligent_recognition_human);
				break;
			case "26":
				type = context.getString(R.string.intelligent_recognition_animal);
				break;
			case "27":
				type = context.getString(R.string.intelligent_recognition_car);
				break;
			case "28":
				type = context.getString(R.string.intelligent_recognition_package);
				break;
			}
			// "header" shows only the header, "center" neither, "bottom" only the bottom and "all"
			// both; any other value leaves a recycled row's visibility unchanged.
			if ("header".equals(position)) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.bottomLayout.setVisibility(View.GONE);
			} else if ("center".equals(position)) {
				holder.headerLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
			} else if ("bottom".equals(position)) {
				holder.headerLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.VISIBLE);
			} else if ("all".equals(position)) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.bottomLayout.setVisibility(View.VISIBLE);
			}
			holder.nameView.setText(deviceName);
			holder.typeView.setText(type);
			// The listener captures this row's review and device name, then opens the playback
			// screen with them as extras; the context must be an Activity for the cast to succeed.
			holder.centerLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, Serializable> map = new HashMap<String, Serializable>();
					map.put("deviceName", deviceName);
					map.put("recordType", smartReview.getContentType());
					map.put("macAdd", smartReview.getMacAdd());
					map.put("startTime", smartReview.getStartTime());
					ActivityNavigator.navigateWithExtras((Activity) context, SmartReviewVideoPlayActivity.class, false, map);
				}
			});
			// The tag is what loadBitmaps and onPostExecute match against, so a recycled row gets
			// its new path here and stale results for the old path are ignored.
			holder.cameraFrame.setTag("iv_" + imagePath);
			return convertView;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return reviews.get(groupPosition).getSmartReview().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (reviews != null) {
			return reviews.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		if (reviews != null) {
			return reviews.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private class GroupViewHolder {
		TextView dayView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean paramBoolean, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_message_adapter_head, null);
			holder = new GroupViewHolder();
			holder.dayView = (TextView) convertView.findViewById(R.id.tv_alarm_day);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The group header shows the group's title.
		holder.dayView.setText(reviews.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; clicks are handled by each row's center layout listener.
		return false;
	}

	/**
	 * Replaces the data and redraws, but neither cancels running tasks nor resets needLoadBitmaps.
	 */
	public void setReviews(ArrayList<SmartReviews> reviews) {
		this.reviews = reviews;
		notifyDataSetChanged();
	}

	/**
	 * Tasks started by loadBitmaps; they are added from scroll callbacks and removed in
	 * onPostExecute, both on the main thread.
	 */
	private Set<LoadBitmapTask> runningTasks;

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 记录可见项，首次出现可见项时加载图片
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		Logger.debug("SmartReviewAdapter", "onScroll---------------firstVisibleItem=" + this.firstVisibleItem + " mVisibleItemCount=" + this.visibleItemCount);
		// onScroll also fires after layout before any user scroll, so the first non-empty range
		// loads once; after that only the idle state triggers loading.
		if (needLoadBitmaps && visibleItemCount > 0) {
			loadBitmaps(firstVisibleItem, visibleItemCount);
			needLoadBitmaps = false;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当ListView静止时才去加载图片，ListView滑动时取消所有正在加载的任务
		if (scrollState == SCROLL_STATE_IDLE) {
			Logger.debug("SmartReviewAdapter", "onScroll---------------firstVisibleItem=" + this.firstVisibleItem + " mVisibleItemCount=" + this.visibleItemCount);
			// Loads the range recorded by the last onScroll; flinging or touch scrolling cancels
			// queued work instead.
			loadBitmaps(this.firstVisibleItem, this.visibleItemCount);
		} else {
			cancelAllTasks();
		}
	}

	/**
	 * Loads one picture off the main thread, caches it and shows it if its target view still
	 * displays the same path.
	 */
	class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * 图片的路径
		 */
		private String picFilePath;
		/**
		 * 显示图片的控件
		 */
		private ImageView imageView;
		/**
		 * 回顾信息
		 */
		private SmartReview smartReview;

		/**
		 * The view is captured at start time and may be recycled before the task finishes, which
		 * is why onPostExecute rechecks the tag.
		 */
		LoadBitmapTask(String picFilePath, ImageView imageView, SmartReview smartReview) {
			this.picFilePath = picFilePath;
			this.imageView = imageView;
			this.smartReview = smartReview;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Logger.debug("SmartReviewAdapter", "doInBackground params[0]=" + params[0]);
			// Runs on a background thread; a successful load is cached here, so a later pass can
			// reuse it even if the view has moved on.
			Bitmap bitmap = loadBitmap(params[0], smartReview);
			if (bitmap != null) {
				// 图片加载完成后缓存到LruCache中
				addBitmapToMemoryCache(params[0], bitmap);
			}
			return bitmap;
		}

		/**
		 * 根据已得到的picFilePath和预览所得的智能回顾对象下载或从sdcard返回照片
		 * 
		 * @param picFilePath
		 *            智能回顾中照片的对应地址
		 * @param smartReview
		 *            预览所得的智能回顾对象
		 * @return 返回智能回顾中的照片
		 */
		private Bitmap loadBitmap(String picFilePath, SmartReview smartReview) {
			// The local file is tried first; only when decoding yields null is the picture
			// downloaded using the review's data.
			Bitmap bitmap = ImageUtils.decodeFileSampled(picFilePath, 3);
			if (null == bitmap) {
				bitmap = FileUtil.downloadSmartReviewPic(smartReview);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// 根据Tag找到相应的ImageView控件，将下载好的图片显示出来。
			if (this.imageView == null || bitmap == null || imageView.getTag() == null) {

			} else {
				// Sets the bitmap only if the view still shows this task's path.
				if (imageView.getTag().equals("iv_" + picFilePath)) {
					if (null != bitmap) {
						this.imageView.setImageBitmap(bitmap);
					} else {
						this.imageView.setImageResource(R.drawable.smart_review_normal_bg);
					}
				}
			}
			// Each completed task removes itself so runningTasks holds only unfinished work.
			runningTasks.remove(this);
		}
	}

}
