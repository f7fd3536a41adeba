/*
 * Single-constant enum used as a token for refreshing the language.
 */
package by.quavovio.chess.events;

public enum RefreshLanguageEvent {
    UPDATE
}
