package com.braterix.www.sharefly.base;

import androidx.fragment.app.Fragment;

/**
 * A page of the file-sharing app; lazyLoad is where a page may load its data once it is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void lazyLoad();
}
