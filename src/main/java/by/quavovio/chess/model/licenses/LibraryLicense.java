/*
 * Holds one library's footer data as five strings set once in the constructor. There are no
 * setters, so a row cannot change after it is built.
 */
package by.quavovio.chess.model.licenses;

/**
 * One library row of the about screen's licence footer.
 */
public class LibraryLicense {
    /**
     * Printed right before the name, e.g. "1. ".
     */
    private String number;
    private String url;
    private String name;
    private String copyright;
    private String urlAvatar;

    /**
     * Arguments follow the field order and none is checked, so a null passes straight through to
     * its getter.
     */
    public LibraryLicense(String number, String url, String name, String copyright, String urlAvatar) {
        this.number = number;
        this.url = url;
        this.name = name;
        this.copyright = copyright;
        this.urlAvatar = urlAvatar;
    }

    public String getNumber() {
        return number;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getUrlAvatar() {
        return urlAvatar;
    }
}
