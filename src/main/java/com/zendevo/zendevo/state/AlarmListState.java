package com.zendevo.zendevo.state;

/**
 * State of the alerts tab that outlives the fragment: dataChanged is raised whenever the tab shows
 * a new message list.
 */
public class AlarmListState {
    public static boolean dataChanged = false;
}
