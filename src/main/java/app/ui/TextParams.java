package app.ui;

/**
 * Plain holder of a text, its colour and its font index; the values are not validated.
 */
public class TextParams {
    public String text;
    public int textColor;
    public int fontIndex;

    public TextParams(String text, int textColor, int fontIndex) {
        this.text = text;
        this.textColor = textColor;
        this.fontIndex = fontIndex;
    }
}
