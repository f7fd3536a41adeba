package by.quavovio.chess.util;

import by.quavovio.chess.model.licenses.LibraryLicense;
import by.quavovio.chess.model.licenses.License;

import java.util.List;

public class LicenceUtil {

    public static String getText(License license, String url, String name, String copyright) {
        return "<p><a href='" + url + "'>" + name + "</a> <br/>\n" +
                copyright + "</p>\n" +
                " <p>License: <a href='" + license.getUrl() + "'>" + license.getName() + "</a></p>\n" +
                "  <p>" + license.getInfo() + "</p><br/>***************<br/>";
    }

    public static String getText(License license, List<LibraryLicense> licenses) {
        String lib = "";
        for (LibraryLicense libraryLicense : licenses) {
            // Each library's number is placed directly before its link with no space, and the loop
            // adds no separator between libraries; the licence block is added once after all of
            // them.
            lib += "<p>" + libraryLicense.getNumber() + "<a href='" + libraryLicense.getUrl() + "'>" +
                    libraryLicense.getName() + "</a> <br/>\n" +
                    libraryLicense.getCopyright() + "</p>";
        }
        return lib +
                " <p>License: <a href='" + license.getUrl() + "'>" + license.getName() + "</a></p>\n" +
                "  <p>" + license.getInfo() + "</p><br/>***************<br/>";
    }
}
