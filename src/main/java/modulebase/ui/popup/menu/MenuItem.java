/*
 * Holds one menu entry's text and an icon resource id, where -1 means no icon.
 */
package modulebase.ui.popup.menu;

public class MenuItem {
    private String text;
    private int icon=-1;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

}
