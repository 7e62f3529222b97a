/*
 * Sends log messages to the Android system log under the tag held by the base class. The format
 * methods build their text with String.format first, then log it at verbose, info or debug level.
 */
package app.logging;

import android.util.Log;

public class AndroidLogger extends BaseLogger {

    public AndroidLogger(String tag) {
        super(tag);
    }

    @Override
    public void info(String message) {
        Log.i(tag, message);
    }

    @Override
    public void verbose(String format, Object... params) {
        Log.v(tag, String.format(format, params));
    }

    @Override
    public void infoFormat(String format, Object... params) {
        Log.i(tag, String.format(format, params));
    }

    @Override
    public void debug(String format, Object... params) {
        Log.d(tag, String.format(format, params));
    }
}
