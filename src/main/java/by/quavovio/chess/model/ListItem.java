package by.quavovio.chess.model;

/**
 * One row of a list dialog: an icon and either a string resource or a plain string. An icon of 0
 * shows no image; a text resource of 0 means the plain string is shown (ImageAdapter).
 */
public class ListItem {
    /**
     * Drawable id. showListDialog hands it to its listener, so it also tells the rows apart.
     */
    private int image;
    private int text;
    private String textStr;
    private boolean selected;

    public ListItem(int image, int text, boolean selected) {
        this.image = image;
        this.text = text;
        this.selected = selected;
    }

    public ListItem(int image, String textStr) {
        this.image = image;
        this.textStr = textStr;
    }

    public int getImage() {
        return image;
    }

    public int getText() {
        return text;
    }

    public String getTextStr() {
        return textStr;
    }
}
