/*
 * Holds one tab's file list and groups it into day sections of rows, each row up to four files,
 * for RollListAdapter. It also turns the adapter's clicks and selection into opening, selecting
 * and deleting files. setRollFiles regroups at once, but the list shows the result only when
 * onCreateView builds the view or refreshData notifies the adapter. Every select-mode call does
 * nothing, or returns false, zero or empty, until onCreateView has made the adapter. The adapter
 * keeps the selection as keys made of "cb_" followed by a file path.
 */
package com.zendevo.zendevo.module.roll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.entity.Roll;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.module.roll.RollBrowserActivity;
import com.zendevo.zendevo.module.roll.RollVideoPlayerActivity;
import com.zendevo.zendevo.module.roll.adapter.RollListAdapter;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One tab of the album (one device, or all): its pictures and videos by day, four to a row. A
 * video opens in RollVideoPlayerActivity, a picture full size in RollBrowserActivity.
 */
public class RollFragment extends BaseFragment {
    private String deviceKey;
    private ArrayList<RollFile> rollFiles = new ArrayList<>();
    /**
     * Final because the adapter is handed this same list, so groupByDay refills it in place and a
     * notify is enough to show new sections.
     */
    private final ArrayList<Roll> rolls = new ArrayList<>();
    private RollListAdapter adapter;
    private PinnedHeaderExpandableListView listView;
    private View emptyView;

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    /** The tab's files (newest first) and how many of them are pictures. */
    public void setRollFiles(ArrayList<RollFile> files, int imageCount) {
        // A null list becomes an empty tab, which later shows the empty-state text.
        this.rollFiles = files == null ? new ArrayList<RollFile>() : files;
        groupByDay();
    }

    /**
     * Starts a new Roll each time a file's day differs from the file before it, so a day that
     * comes back later in the list gets a second section. Example: six files from one day and then
     * one from the next day give a section with rows of 4 and 2, then a section with a row of 1.
     */
    private void groupByDay() {
        rolls.clear();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Roll roll = null;
        ArrayList<RollFile> row = null;
        for (RollFile file : rollFiles) {
            // The day comes from the file's last-modified time on disk, formatted in the default
            // time zone. A file that does not exist gives 0 and so falls on the epoch day.
            String title = day.format(new File(file.get_filePath()).lastModified());
            if (roll == null || !roll.get_title().equals(title)) {
                roll = new Roll(title);
                rolls.add(roll);
                row = null;
            }
            // A row opens on a day's first file or once the current row holds four. A null slot is
            // appended for it and filled below.
            if (row == null || row.size() == 4) {
                if (row != null) {
                    roll.getRollFiles().set(roll.getRollFiles().size() - 1, row.toArray(new RollFile[0]));
                }
                row = new ArrayList<>();
                roll.getRollFiles().add(null);
            }
            row.add(file);
            // The array is rebuilt after every file, so the section's last entry always matches
            // the row so far, even for a last row that never reaches four.
            roll.getRollFiles().set(roll.getRollFiles().size() - 1, row.toArray(new RollFile[0]));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.roll_fragment, container, false);
        listView = view.findViewById(R.id.lv_roll);
        emptyView = view.findViewById(R.id.tv_roll_empty);
        adapter = new RollListAdapter(getActivity(), rolls, listView, this);
        adapter.setFileClickListener(this::openFile);
        listView.setAdapter(adapter);
        // Every day section starts expanded. The empty-state text shows only when there is no
        // section.
        expandAll();
        return view;
    }

    private void expandAll() {
        for (int i = 0; i < rolls.size(); i++) {
            listView.expandGroup(i);
        }
        emptyView.setVisibility(rolls.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openFile(File file) {
        // Only a name ending in .mp4 is played as a video here, while the picture list below goes
        // by each entry's video flag.
        if (file.getName().endsWith(".mp4")) {
            Intent intent = new Intent(getActivity(), RollVideoPlayerActivity.class);
            intent.putExtra("current_video", file);
            startActivity(intent);
            return;
        }
        // The browser gets every non-video file of the tab in list order, plus the index of the
        // tapped one. A path that matches none leaves the index at 0. Example: for the files
        // video, picture A, picture B, tapping B sends [A, B] and position 1.
        ArrayList<RollFile> pictures = new ArrayList<>();
        int position = 0;
        for (RollFile rollFile : rollFiles) {
            if (!rollFile.is_isVideo()) {
                if (rollFile.get_filePath().equals(file.getPath())) {
                    position = pictures.size();
                }
                pictures.add(rollFile);
            }
        }
        Intent intent = new Intent(getActivity(), RollBrowserActivity.class);
        intent.putExtra(RollBrowserActivity.EXTRA_FILES, pictures);
        intent.putExtra(RollBrowserActivity.EXTRA_POSITION, position);
        startActivity(intent);
    }

    /** Shows the files set last. */
    public void refreshData() {
        // Before the view exists this does nothing; files set in the meantime show when
        // onCreateView builds the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            expandAll();
        }
    }

    public void setPageVisible(boolean visible) {
        if (adapter != null) {
            adapter.needPreload = visible;
        }
    }

    public boolean isSelectMode() {
        return adapter != null && adapter.isDeleteMode();
    }

    /** Switches between opening files and selecting them. */
    public void toggleSelectMode() {
        if (adapter != null) {
            adapter.toggleDeleteMode();
        }
    }

    public void setAllSelected(boolean selected) {
        if (adapter != null) {
            adapter.setAllChecked(selected);
        }
    }

    public boolean isAllSelected() {
        // Compares the checked count with every file of the tab, so an empty tab or an empty
        // selection never counts as all selected.
        return adapter != null && adapter.getCheckedCount() > 0 && adapter.getCheckedCount() == rollFiles.size();
    }

    public int getSelectedCount() {
        return adapter == null ? 0 : adapter.getCheckedCount();
    }

    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        if (adapter != null) {
            for (String key : adapter.checkedPaths) {
                // Strips the cb_ prefix from each checked key to get back the file path.
                files.add(new File(key.substring("cb_".length())));
            }
        }
        return files;
    }

    public void deleteSelectedFiles() {
        if (adapter != null) {
            adapter.deleteSelectedFiles();
        }
    }

    /** The system allowed the batch delete: removes what is left of the selection. */
    public void onDeleteAuthorized() {
        // Files that are already gone are skipped.
        for (File file : getSelectedFiles()) {
            if (file.exists()) {
                file.delete();
            }
        }
        if (adapter != null) {
            // The selection is emptied directly on the adapter and then announced with its
            // selection broadcast.
            adapter.checkedPaths.clear();
            adapter.sendSelectionBroadcast();
        }
    }
}
