/*
 * Runs a once-per-second timeout for a password pull and notifies WifiBus when it expires.
 * accessPwdTimer cancels any previous run, clears both flags and schedules a fresh
 * PullPwdTimerTask. The task stops the timer once s_isPwdPulled is set; after 15 ticks it marks
 * the timeout, ends the statistics step and uses the statistics object to decide whether to
 * notify.
 */
package www.yiba.com.wifisdk.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {

    private   static  final int TIME_OUT = 15;//15s

    protected static Timer timer;
    protected static PullPwdTimerTask timerTask;

    protected static volatile boolean s_isPwdPulled = false;
    protected static volatile boolean s_isTimeOut   = false;


    static class PullPwdTimerTask extends TimerTask {
        private int count = 0;


        public void run() {
            // Cancelling the timer here lets the current run finish, so the count check below
            // still runs once.
            if(s_isPwdPulled) {
                resetTimer();
            }

            // count reaches 15 on the sixteenth tick, about 15 s after the immediate first run. A
            // bean whose cwp is "01" or contains 4 or 5 cancels without notifying; a null bean, a
            // null cwp or any other value notifies first.
            if(count >= TIME_OUT) {
                s_isTimeOut = true;
                YibaStatistics.endGetPwd();
                WifiRd.WclBean bean = YibaStatistics.getStsObject();
                if(bean!=null){
                    String cwp = bean.getCwp();
                    if (cwp==null || (cwp != null && !cwp.equals("01") && !cwp.contains("4") && !cwp.contains("5"))){
                        doNotify();
                        resetTimer();
                        return;
                    }
                }else{
                    doNotify();
                }

                resetTimer();
            }

            count++;
        }
    }

    protected static void reset() {
        s_isPwdPulled = false;
        s_isTimeOut = false;
        resetTimerTask();
        resetTimer();
    }

    private static void resetTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static void resetTimerTask() {
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    protected  static void accessPwdTimer() {
        Log.e("yc_", "accessPwdTimer invoked");
        reset();
        timerTask = new PullPwdTimerTask();
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    public static void doNotify() {
        // Posts codes -11 and then 4 with the connecting BSSID, or with an empty string when
        // WifiUtils.s_connectingSR is null.
        String connectingBSSID = "";
        if(WifiUtils.s_connectingSR != null) {
            connectingBSSID = WifiUtils.s_connectingSR.BSSID;
        }
        WifiBus.getInstance().notifyChange(-11, connectingBSSID);
        WifiBus.getInstance().notifyChange(4, connectingBSSID);
    }
}
