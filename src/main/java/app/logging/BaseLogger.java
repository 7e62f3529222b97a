/*
 * Holds the log tag used by every Logger implementation that extends it.
 */
package app.logging;

public abstract class BaseLogger implements Logger {

    public String tag;

    public BaseLogger(String tag) {
        this.tag = tag;
    }
}
