package com.zendevo.zendevo.common.userwidget;

import android.widget.PopupWindow;

/**
 * The popup window type the live view keeps a reference of; it is a plain PopupWindow.
 */
public class CommonPopupWindow extends PopupWindow {
}
