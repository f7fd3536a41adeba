package by.quavovio;

/**
 * Fields are package-private with no accessors, so only this package reads or writes them.
 */
public class UndoInfo {

	int capturedPiece;
	int castleMask;
	int epSquare;
	int halfMoveClock;
}
