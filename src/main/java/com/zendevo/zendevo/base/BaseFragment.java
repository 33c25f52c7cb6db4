package com.zendevo.zendevo.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown inside a screen (the live page's panels).
 */
public abstract class BaseFragment extends Fragment {
}
