package com.braterix.www.sharefly.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Invites a friend: sends this app's package over Bluetooth (the system's Bluetooth share).
 */
public class BlueToothShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        intent.setPackage("com.android.bluetooth");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getPackageResourcePath())));
        startActivity(Intent.createChooser(intent, null));
        finish();
    }
}
