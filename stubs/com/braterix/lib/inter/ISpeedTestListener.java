/*
 * Stand-in for the relocated copy of an outside speed-test library: its listener, in the form
 * SpeedDetectBiz implements; SpeedTestSocket feeds it from fr.bmartel:jspeedtest.
 */
package com.braterix.lib.inter;

import com.braterix.lib.SpeedTestReport;
import com.braterix.lib.model.SpeedTestError;

public interface ISpeedTestListener {
    void onDownloadFinished(SpeedTestReport report);

    void onDownloadProgress(float percent, SpeedTestReport report);

    void onDownloadError(SpeedTestError speedTestError, String errorMessage);

    void onUploadFinished(SpeedTestReport report);

    void onUploadError(SpeedTestError speedTestError, String errorMessage);

    void onUploadProgress(float percent, SpeedTestReport report);

    void onInterruption();
}
