/*
 * Stand-in for the relocated copy of an outside speed-test library: a report of
 * fr.bmartel:jspeedtest under the calls SpeedDetectBiz makes.
 */
package com.braterix.lib;

import java.math.BigDecimal;

public class SpeedTestReport {
    private final fr.bmartel.speedtest.SpeedTestReport report;

    SpeedTestReport(fr.bmartel.speedtest.SpeedTestReport report) {
        this.report = report;
    }

    /** The transfer rate in bit/s. */
    public BigDecimal getTransferRateBit() {
        return report.getTransferRateBit();
    }

    /** In ms, as the callers count (jspeedtest counts in ns). */
    public long getStartTime() {
        return report.getStartTime() / 1000000;
    }

    /** In ms, as the callers count (jspeedtest counts in ns). */
    public long getReportTime() {
        return report.getReportTime() / 1000000;
    }
}
