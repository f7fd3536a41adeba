package by.quavovio.chess.model;

/**
 * One item of BoardAdapter: an image, its label and whether it is the chosen one.
 */
public class BoardModel {
    private int path;
    private String text;
    private boolean selected;

    public BoardModel(int path, String text, boolean selected) {
        this.path = path;
        this.text = text;
        this.selected = selected;
    }

    /**
     * Drawable id of the image.
     */
    public int getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
