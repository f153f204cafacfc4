/*
 * Base class for the file-category pages. onCreateView inflates the subclass's root through
 * inflaterView, passes it to initView, then calls onVisible, which hands an incrementing count to
 * lazyLoad. It also shows and hides a loading overlay and forwards selection changes to an
 * optional FileChangeListener.
 */
package com.braterix.files.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.braterix.files.R;
import com.braterix.files.model.DataItem;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    private View fragmentRootView;

    protected abstract void lazyLoad(int number);

    protected void onVisible() {
        // The count starts at 0, so the first view creation calls lazyLoad(1) and a recreated view
        // calls lazyLoad(2). Subclasses test for 1 to load only once.
        lazyLoadNumber++;
        lazyLoad(lazyLoadNumber);
    }

    protected void onInvisible() {

    }

    private int lazyLoadNumber = 0;

    public abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater,container,savedInstanceState);
        // initView runs before onVisible, so whatever a subclass sets up there already exists when
        // lazyLoad starts loading.
        initView(fragmentRootView);
        onVisible();
        return fragmentRootView;
    }

    RelativeLayout loadingLayout;
    public void showLoading(){
        if(loadingLayout == null){
            // Looked up once from fragmentRootView, so onCreateView must have run before either
            // loading method is called.
            loadingLayout = (RelativeLayout) fragmentRootView.findViewById(R.id.loading_rel);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }
    public void hideLoading(){
        if(loadingLayout == null){
            loadingLayout = (RelativeLayout) fragmentRootView.findViewById(R.id.loading_rel);
        }
        // INVISIBLE rather than GONE keeps the overlay's layout space.
        loadingLayout.setVisibility(View.INVISIBLE);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding triggers a callback (onInvisible). Becoming visible just sets the flag and
        // does not call onVisible.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public abstract void initView(View view);

    /**
     * 选中改变监听
     */
    public FileChangeListener fileChangeListener;
    /**
     * 选择列表改变的接口
     */
    public interface FileChangeListener {
        void fileChange(DataItem bean);
        void fileListChange(List<DataItem> listBeen);
    }

    public void setFileChangeListener(FileChangeListener fileChangeListener) {
        this.fileChangeListener = fileChangeListener;
    }

    void fileChange(DataItem bean){
        // Both forwarders do nothing when no listener has been set.
        if(fileChangeListener != null){
            fileChangeListener.fileChange(bean);
        }
    }
    void fileListChange(List<DataItem> bean){
        if(fileChangeListener != null){
            fileChangeListener.fileListChange(bean);
        }
    }
}
