/*
 * Ties a list of check boxes to an index-aligned list of fragments and one container. The
 * constructor makes this object the click listener of every non-null box, and onClick turns the
 * clicked box's new check state into one fragment transaction. A fragment is added to the
 * container the first time it is shown, and after that it is only shown or hidden. A registered
 * OnCheckedListener is told after each commit.
 */
package com.zendevo.zendevo.module.live.model;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The live view's bottom menu: box i shows fragment i in the menu container while it is checked
 * (the other boxes are unchecked), and an unchecked box hides its fragment. Every click is
 * reported with the box's id and new state.
 */
public class LiveModel implements View.OnClickListener {

    public interface OnCheckedListener {
        void onChecked(int id, boolean checked);
    }

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final List<CheckBox> checkBoxes;
    private OnCheckedListener listener;

    public LiveModel(FragmentActivity activity, List<Fragment> fragments, int containerId, List<CheckBox> checkBoxes) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.checkBoxes = checkBoxes;
        for (CheckBox box : checkBoxes) {
            if (box != null) {
                box.setOnClickListener(this);
            }
        }
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The box has already toggled itself when onClick runs. A view not in the list, or a click
        // while the activity is finishing or its state is saved, changes no fragment and is not
        // reported, though the box keeps its new state.
        int index = checkBoxes.indexOf(view);
        if (index < 0 || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        CheckBox box = checkBoxes.get(index);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // With three boxes and box 1 just checked, boxes 0 and 2 are unchecked, fragment 1 is
        // added if needed and shown, and fragments 0 and 2 are hidden if added. Unchecking box 1
        // hides all of them.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            boolean show = i == index && box.isChecked();
            if (i != index && box.isChecked() && checkBoxes.get(i) != null) {
                // setChecked does not fire the other boxes' click listeners, so unchecking them
                // here does not call onClick again.
                checkBoxes.get(i).setChecked(false);
            }
            if (show) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        if (listener != null) {
            listener.onChecked(box.getId(), box.isChecked());
        }
    }
}
