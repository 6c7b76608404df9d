/*
 * Holds a piece of text together with its start and end positions, all as public fields set once
 * by the constructor.
 */
package modulebase.ui.view.key;

public class TextSpan {
    public String text;
    public int start;
    public int end;

    public TextSpan(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
