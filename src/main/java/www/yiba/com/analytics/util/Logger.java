/*
 * Static logging front end that is off until setEnabled(true). When enabled, it prefixes each
 * message with the calling thread, file, line and method and writes it to android.util.Log under
 * the tag "lumo_event". Only debug and error are exposed, and both route through log, which lazily
 * creates the single instance that builds the caller prefix.
 */
package www.yiba.com.analytics.util;

import android.util.Log;

public class Logger {

	private static boolean enabled = false;
	private static Logger instance;
	private static String tag = "lumo_event";
	private String prefix;
	
	private Logger(String pPrefix) {
		prefix = pPrefix;
	}

	private String callerLocation() {
        String location = null;
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements != null) {
            for (StackTraceElement element : traceElements) {
                if (!element.isNativeMethod() 
                    && !element.getClassName().equals(Thread.class.getName())
                    && !element.getClassName().equals(getClass().getName())) {
                    location = prefix + "[ " + Thread.currentThread().getName() + 
                        ": " + element.getFileName() + ":" + element.getLineNumber() + " " + element.getMethodName() + " ]";
                    break;
                }
            }
        }
        return location;
	}
	
	private static void log(int pLevel, Object pMessage) {
		if (enabled) {
			if (instance == null) {
				instance = new Logger("@tool@");
			}
			
			String location = instance.callerLocation();
			// Without a location the message is logged bare.
			if (location != null) {
				pMessage = location + " - " + pMessage;
			}
			
		    switch (pLevel) {
            // Messages at ASSERT level, and any level not listed, are dropped.
            case Log.ASSERT:
                break;
            case Log.DEBUG:
            	Log.d(tag, pMessage.toString());
                break;
            case Log.ERROR:
            	Log.e(tag, pMessage.toString());
                break;
            case Log.INFO:
            	Log.i(tag, pMessage.toString());
                break;
            case Log.VERBOSE:
            	Log.v(tag, pMessage.toString());
                break;
            case Log.WARN:
            	Log.w(tag, pMessage.toString());
                break;
            }
		}
	}

	public static void debug(Object pMessage) {
		log(Log.DEBUG, pMessage);
	}
	
	public static void setEnabled(boolean pEnabled) {
		enabled = pEnabled;
	}

	public static void error(Object pMessage) {
		log(Log.ERROR, pMessage);
	}
}
