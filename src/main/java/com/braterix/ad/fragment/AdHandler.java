package com.braterix.ad.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.braterix.adlibrary.model.AdInfo;
import com.braterix.wifi.sdk.lib.ad.AdViewHelp;

import java.util.LinkedList;

/**
 * Builds banner views on its looper: each message 2 carries an AdInfo and takes the adapter set
 * just before it was sent.
 */
public class AdHandler extends Handler {
    private final LinkedList<AdViewAdapter> adapters = new LinkedList<>();
    private Context context;

    public AdHandler(Looper looper) {
        super(looper);
    }

    /**
     * Adapters queue up in the order their messages are sent; null drops the queue.
     */
    public synchronized void setAdapter(AdViewAdapter adapter) {
        if (adapter == null) {
            adapters.clear();
        } else {
            adapters.add(adapter);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && msg.obj instanceof AdInfo) {
            AdViewAdapter adapter;
            synchronized (this) {
                adapter = adapters.poll();
            }
            if (adapter != null && context != null) {
                View view = adapter.createView((AdInfo) msg.obj);
                AdViewHelp.setView(context, adapter.position, view);
            }
        }
    }
}
