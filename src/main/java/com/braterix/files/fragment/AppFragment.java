/*
 * Lists the device's launcher apps in a grid and lets the user select them. initView sets up the
 * package manager, handler and adapter, then getAppInfo scans packages on a background thread. The
 * finished DataItem list is posted to AppFragmentHandler, which refills the list shared with
 * AppAdapter on the main thread. Tapping an item toggles its selection and reports it through
 * fileChange. A section select-all from the adapter sets a range of items and reports it through
 * fileListChange, and clearNotifyDataSetChange deselects everything.
 */
package com.braterix.files.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braterix.files.R;
import com.braterix.files.adapter.AppAdapter;
import com.braterix.files.impl.GridViewChildClick;
import com.braterix.files.model.DataItem;
import com.braterix.yibastatistics.YibaStatistics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppFragment extends BaseFragment {
    /**
     * Message code matched by case 1 in AppFragmentHandler.handleMessage.
     */
    private final int appCode = 1;
    private GridView gridView;
    private List<DataItem> list = new ArrayList<>();
    /**
     * System apps collected by getItemList, which appends them after the user apps in its result.
     */
    private List<DataItem> systemApp = new ArrayList<>();
    private AppAdapter adapter;
    private View view;
    private Context context;
    private AppFragmentHandler handler;
    private PackageManager packageManager;

    /**
     * Static and holding only a weak reference, so a queued message does not keep the fragment
     * alive. The message is dropped if the fragment is gone or its activity is finishing.
     */
    private static final class AppFragmentHandler extends Handler {
        private WeakReference<AppFragment> weakReference;

        public AppFragmentHandler(AppFragment fragment) {
            weakReference = new WeakReference<AppFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AppFragment activity = weakReference.get();
            if (activity == null || activity.getActivity() == null || activity.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.hideLoading();
                    // This is the same list instance AppAdapter was built with, so refilling it in
                    // place and notifying is enough. A null result leaves the grid empty.
                    activity.list.clear();
                    if (msg.obj != null) {
                        activity.list.addAll((List<DataItem>) msg.obj);
                    }
                    activity.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Runs the package scan off the main thread into a separate list; the adapter's list is only
     * replaced and refreshed on the main thread once the message arrives after the whole scan
     * has finished.
     */
    private void getAppInfo() {
        new Thread() {
            public void run() {
                List<ResolveInfo> apps = getResolveList();
                List<DataItem> result = getItemList(apps);
                Message msg = Message.obtain();
                msg.what = appCode;
                msg.obj = result;
                // handler is created in initView before getAppInfo starts this thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Returns null for a null query result and otherwise a new list. Apps whose package
     * lookup fails, whose source path is null or whose file length is not positive are skipped.
     */
    private List<DataItem> getItemList(List<ResolveInfo> results) {

        if (results == null) {
            return null;
        }
        int N = results.size();
        List<DataItem> items = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            ResolveInfo info = results.get(i);
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            DataItem item = new DataItem();
            // Prefixing the empty string turns the CharSequence label into a String. The file name
            // is the label with ".apk" appended.
            String displayName = "" + info.loadLabel(packageManager);
            item.setDisplayName(displayName);
            item.setName(displayName + ".apk");
            item.setImage(applicationInfo.loadIcon(packageManager));
            String path = null;
            try {
                // A fresh lookup by package name supplies sourceDir, the installed package file,
                // whose length becomes the item size.
                ApplicationInfo app = packageManager.getApplicationInfo(applicationInfo.packageName, 0);
                path = app.sourceDir;
                if (path == null) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            item.setFilePath(path);
            File file = new File(path);
            long length = file.length();
            if (length > 0) {
                item.setSize(length);
                item.setType(1);
                // The two checks test the FLAG_SYSTEM bit in opposite ways, so each kept app goes
                // into exactly one of systemApp and items.
                if ((applicationInfo.flags & applicationInfo.FLAG_SYSTEM) > 0) {
                    item.setIsSystemApp(true);
                    systemApp.add(item);
                }
                if ((applicationInfo.flags & applicationInfo.FLAG_SYSTEM) <= 0) {
                    item.setIsSystemApp(false);
                    items.add(item);
                }
            }
        }
        // Result order: user apps in label order first, then system apps in the order collected.
        items.addAll(systemApp);
        return items;
    }

    private List<ResolveInfo> getResolveList() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Finds activities for ACTION_MAIN with CATEGORY_LAUNCHER, then sorts them by label with
        // the platform DisplayNameComparator.
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 256);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        return apps;
    }

    public void clearNotifyDataSetChange() {
        // Does nothing on a null or empty list. Otherwise it deselects every item and reports the
        // whole list at once.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
            fileListChange(list);
        }
    }

    @Override
    protected void lazyLoad(int number) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // BaseFragment.onCreateView calls inflaterView, which sets view, so this returns the
        // inflated root.
        return view;
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        context = getActivity();
        // packageManager and handler must be set before getAppInfo runs at the end of this method,
        // because the background thread uses both.
        packageManager = context.getPackageManager();
        handler = new AppFragmentHandler(this);
        gridView = (GridView) view.findViewById(R.id.gridView);
        // A fully transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0x0000));
        adapter = new AppAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YibaStatistics.getInstance().onEvent(getContext(), "transfer_send_choose_app");
                DataItem bean = (DataItem) adapter.getItem(position);
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                // The listener is told about the new selection state before the grid redraws.
                fileChange(bean);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setGridViewChildClick(new GridViewChildClick() {
            @Override
            public void AllSelect(int startPosition, int count, boolean isSelect) {
                // Sets positions startPosition through startPosition + count - 1. For start 3 and
                // count 2, that is positions 3 and 4. subList is a view over that same range of
                // list.
                for (int i = startPosition; i < (startPosition + count); i++) {
                    list.get(i).setSelect(isSelect);
                }
                adapter.notifyDataSetChanged();
                fileListChange(list.subList(startPosition, startPosition + count));
            }
        });
        // The overlay stays visible until handleMessage calls hideLoading.
        showLoading();
        getAppInfo();
    }

}
