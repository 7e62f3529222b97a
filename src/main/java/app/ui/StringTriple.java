/*
 * Mutable holder of three related strings; no field is validated.
 */
package app.ui;

public class StringTriple {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
