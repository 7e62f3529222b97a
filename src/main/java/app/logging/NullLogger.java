/*
 * Logger whose methods all do nothing, so calls through it produce no output and do no formatting
 * work.
 */
package app.logging;

public class NullLogger extends BaseLogger {

    public NullLogger(String tag) {
        super(tag);
    }

    @Override
    public void info(String message) {
    }

    @Override
    public void verbose(String format, Object... params) {
    }

    @Override
    public void infoFormat(String format, Object... params) {
    }

    @Override
    public void debug(String format, Object... params) {
    }
}
