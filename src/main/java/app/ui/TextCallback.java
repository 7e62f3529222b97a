package app.ui;

/**
 * Callback handed to the font picker by the text screen.
 */
public interface TextCallback {
}
