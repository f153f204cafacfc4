/*
 * Shows the devices found on the current Wi-Fi network in a vertical list with a running count,
 * and closes when the close icon is tapped. onCreate builds the views, then registers with the
 * shared WIFIConnectCountUtil instance and starts a scan for the current network's BSSID. The scan
 * reports back through three listener callbacks: start, per item and completed. These may arrive
 * off the main thread, so each one posts its view changes with runOnUiThread. The activity's own
 * device is put first when the scan starts, and the listener is removed in onDestroy.
 */
package com.braterix.conncountlib.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braterix.conncountlib.R;
import com.braterix.conncountlib.adapter.DeviceAdapter;
import com.braterix.conncountlib.utils.ConnUtil;
import com.braterix.conncountlib.utils.WIFIConnectCountUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineDeviceActivity extends FragmentActivity implements WIFIConnectCountUtil.IWifiConnectCountListener {

    private TextView deviceNumTV;
    private RecyclerView deviceListV;
    private ProgressBar pb;

    private ImageView closeIV;
    private DeviceAdapter adapter;

    /**
     * Makes the status bar see-through. A resolved color of 0 sets the translucent status flag;
     * otherwise, on API 21 and up, the translucent flag is cleared and the bar is painted with
     * that color.
     */
    private void adapterImmersive() {
        int statuColr = getResources().getColor(android.R.color.transparent);

        if (statuColr == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else{
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(statuColr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_device);

        adapterImmersive();

        // initView must run before initEvent and loadData, because both use the fields it assigns,
        // and the scan callbacks write to deviceNumTV, pb and adapter.
        initView();
        initEvent();
        loadData();
    }

    private void initView() {
        pb = (ProgressBar) findViewById(R.id.pb_device);
        closeIV = (ImageView) findViewById(R.id.yiba_close);
        deviceNumTV = (TextView) findViewById(R.id.online_device_number);
        deviceListV = (RecyclerView) findViewById(R.id.online_device_list);
        // The adapter is created empty and is filled only by the scan callbacks. Fixed size tells
        // the RecyclerView that changes to its items do not resize the view itself.
        adapter = new DeviceAdapter(this);
        deviceListV.setAdapter(adapter);
        deviceListV.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(OrientationHelper.VERTICAL);
        deviceListV.setItemAnimator(new DefaultItemAnimator());
        deviceListV.setLayoutManager(layout);
    }

    private void initEvent() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData() {
        // init runs before the listener is added and the scan is started, so the utility is ready
        // and the start callback reaches this activity.
        WIFIConnectCountUtil.getInstance().init(this);
        WIFIConnectCountUtil.getInstance().addListener(this);

        // The BSSID of the connected access point tells the scan which network it is for, and it
        // comes back in every callback.
        String curWifiBssid = ConnUtil.getInstance().getCurWifiBssid(this);

        WIFIConnectCountUtil.getInstance().startScanDeviceList(this, curWifiBssid);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away stops the shared singleton from calling back
        // into a destroyed activity.
        WIFIConnectCountUtil.getInstance().removeListener(this);

        super.onDestroy();
    }

    @Override
    public void onLoadWifiConnectCountStart(String bssid, CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> cacheList) {
        // Fetched on the calling thread before posting, so both branches below can show this
        // device.
        final WIFIConnectCountUtil.DeviceInfo myDeviceInfo = ConnUtil.getInstance().getMyDevice(OnlineDeviceActivity.this);

        // With cached results, the count shows the cache size plus one for this device, e.g. 3
        // cached entries give "4". The cache entry with the same IP is then dropped and this
        // device is inserted at index 0, so it is listed first and only once. Removing while
        // iterating a CopyOnWriteArrayList is allowed because the loop reads a snapshot, and the
        // break stops after the first match. Any exception, such as a null own device, is
        // swallowed and leaves the list as it was.
        if (cacheList != null && cacheList.size() > 0)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        deviceNumTV.setText(cacheList.size() + 1 + "");

                        for (WIFIConnectCountUtil.DeviceInfo deviceInfo : cacheList) {
                            if (deviceInfo.ipAddress.equals(myDeviceInfo.ipAddress)) {
                                cacheList.remove(deviceInfo);
                                break;
                            }
                        }

                        cacheList.add(0, myDeviceInfo);
                        adapter.setData(cacheList);
                    }catch (Exception e){
                    }
                }
            });
        else {
            // With no cache, the list starts with only this device, and the count text is left
            // unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        List<WIFIConnectCountUtil.DeviceInfo> deviceList = new ArrayList<WIFIConnectCountUtil.DeviceInfo>();
                        deviceList.add(myDeviceInfo);
                        adapter.setData(deviceList);
                    }catch (Exception e){
                    }
                }
            });
        }

        // The progress bar stays visible until onLoadWifiConnectCountCompleted hides it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoadWifiConnectCountItem(String bssid, final WIFIConnectCountUtil.DeviceInfo deviceInfo, final CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> deviceList) {
        // Each found device is appended to the adapter. The count is set from the size of the
        // scan's full list at the moment the posted task runs, not when the callback fired.
        synchronized (this) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        deviceNumTV.setText(deviceList.size() + "");
                        adapter.addData(deviceInfo);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadWifiConnectCountCompleted(String bssid, final CopyOnWriteArrayList<WIFIConnectCountUtil.DeviceInfo> deviceList) {
        final int deviceNum = deviceList.size();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The final count comes from the adapter's item count, which includes this device
                // added at start, rather than from deviceList.
                deviceNumTV.setText(adapter.getItemCount() + "");

                pb.setVisibility(View.GONE);
            }
        });
    }

}
