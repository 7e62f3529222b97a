package app.ui;

/**
 * Plain holder of text and its size; the sizes are not validated.
 */
public class TextParams {
    public String text;
    public int width;
    public int height;

    public TextParams(String text, int width, int height) {
        this.text = text;
        this.width = width;
        this.height = height;
    }
}
