/*
 * Pages through a list of roll files in a ViewPager, building one PhotoView per page that shows a
 * decoded image or, for .mp4 paths, a frame taken from the video. Each page spans the screen width
 * at a 16:10 ratio, and every page is rebuilt when the data set changes while a list is set.
 */
package com.zendevo.zendevo.module.roll.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.photo.PhotoView;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ImageUtils;

import java.util.ArrayList;

public class RollBrowserAdapter extends PagerAdapter {
	private ArrayList<RollFile> rollFiles;

	public RollBrowserAdapter(ArrayList<RollFile> rollFiles) {
		this.rollFiles = rollFiles;
	}

	/**
	 * Picks the decoder by extension alone: paths ending in .mp4 go to the video frame grabber,
	 * all others to the sampled image decoder with 1 as its second argument.
	 */
	private Bitmap loadBitmap(String filePath) {
		if (filePath.endsWith(".mp4")) {
			return FileUtil.getVideoFrame(filePath);
		}else{
			return ImageUtils.decodeFileSampled(filePath, 1);
		}
		
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView img = new PhotoView(container.getContext());
		if (rollFiles != null) {
			img.setImageBitmap(loadBitmap(rollFiles.get(position).get_filePath()));
		}
		// Height is 10/16 of the width, so a 1080 px screen gives 1080 * 10 / 16 = 675 px.
		int heigth = AppConfig.screenWidth * 10 / 16;
		container.addView(img, AppConfig.screenWidth, heigth);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((PhotoView) object).clear();
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		if (rollFiles == null) {
			return 0;
		} else {
			return rollFiles.size();
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public int getItemPosition(Object object){
		// POSITION_NONE makes the ViewPager destroy and re-create every page on
		// notifyDataSetChanged, so replaced files show up without stale pages.
		if (rollFiles != null) {
			return POSITION_NONE;
		} else {
			return POSITION_UNCHANGED;
		}
	}
}
