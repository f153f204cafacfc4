/*
 * Stand-in for the relocated copy of an outside speed-test library: the old host/uri calls of
 * SpeedDetectBiz handed on to fr.bmartel:jspeedtest (Maven Central), which does the HTTP transfer.
 */
package com.braterix.lib;

import com.braterix.lib.inter.ISpeedTestListener;
import com.braterix.lib.model.SpeedTestError;

import fr.bmartel.speedtest.model.SpeedTestMode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedTestSocket {
    private final fr.bmartel.speedtest.SpeedTestSocket socket = new fr.bmartel.speedtest.SpeedTestSocket();
    private final List<ISpeedTestListener> listeners = new CopyOnWriteArrayList<>();

    public SpeedTestSocket() {
        socket.addSpeedTestListener(new fr.bmartel.speedtest.inter.ISpeedTestListener() {
            @Override
            public void onCompletion(fr.bmartel.speedtest.SpeedTestReport report) {
                SpeedTestReport r = new SpeedTestReport(report);
                for (ISpeedTestListener l : listeners) {
                    if (report.getSpeedTestMode() == SpeedTestMode.UPLOAD) {
                        l.onUploadFinished(r);
                    } else {
                        l.onDownloadFinished(r);
                    }
                }
            }

            @Override
            public void onProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                SpeedTestReport r = new SpeedTestReport(report);
                for (ISpeedTestListener l : listeners) {
                    if (report.getSpeedTestMode() == SpeedTestMode.UPLOAD) {
                        l.onUploadProgress(percent, r);
                    } else {
                        l.onDownloadProgress(percent, r);
                    }
                }
            }

            @Override
            public void onError(fr.bmartel.speedtest.model.SpeedTestError error, String message) {
                SpeedTestError e = SpeedTestError.valueOf(error.name());
                for (ISpeedTestListener l : listeners) {
                    if (socket.getSpeedTestMode() == SpeedTestMode.UPLOAD) {
                        l.onUploadError(e, message);
                    } else {
                        l.onDownloadError(e, message);
                    }
                }
            }
        });
    }

    public void addSpeedTestListener(ISpeedTestListener listener) {
        listeners.add(listener);
    }

    /** http://host + uri (port 80), its path percent-encoded. */
    private static String url(String host, String uri) {
        try {
            return new URI("http", host, uri, null).toASCIIString();
        } catch (URISyntaxException e) {
            return "http://" + host + uri;
        }
    }

    public void startDownload(String host, String uri) {
        socket.startDownload(url(host, uri));
    }

    /** Uploads size bytes. */
    public void startUpload(String host, String uri, int size) {
        socket.startUpload(url(host, uri), size);
    }

    public void forceStopTask() {
        socket.forceStopTask();
        for (ISpeedTestListener l : listeners) {
            l.onInterruption();
        }
    }

    public void closeSocket() {
        socket.closeSocket();
    }
}
