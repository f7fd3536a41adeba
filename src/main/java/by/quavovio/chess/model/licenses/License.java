package by.quavovio.chess.model.licenses;

/**
 * A software licence shown on the about screen: its name, the page with its text and a short
 * notice.
 */
public interface License {
    String getName();

    String getUrl();

    String getInfo();
}
