/*
 * Logging contract with one plain message call and three format-string calls.
 */
package app.logging;

public interface Logger {

    void info(String message);

    void verbose(String format, Object... params);

    void infoFormat(String format, Object... params);

    void debug(String format, Object... params);
}
