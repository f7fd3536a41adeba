/*
 * Marker annotation without members; its default class retention hides it from runtime reflection.
 */
package by.quavovio.chess.events;

public @interface EventBusReceiver {
}
