/*
 * Lists logger kinds; only a console type is declared.
 */
package app.logging;

public enum LoggerType {

    ConsoleLoggerType
}
