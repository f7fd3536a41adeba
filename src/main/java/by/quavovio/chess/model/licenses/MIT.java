/*
 * Gives the about screen fixed texts for the MIT License. Every getter returns a constant, so the
 * class holds no state.
 */
package by.quavovio.chess.model.licenses;

public class MIT implements License {

    @Override
    public String getName() {
        return "MIT License";
    }

    @Override
    public String getUrl() {
        return "https://opensource.org/licenses/MIT";
    }

    @Override
    public String getInfo() {
        // The literals are joined at compile time into one constant string, the same way as in
        // Apache2.getInfo.
        return "Permission is hereby granted, free of charge, to any person obtaining a copy of "
                + "this software and associated documentation files, to deal in the Software "
                + "without restriction, subject to the following conditions: the above copyright "
                + "notice and this permission notice shall be included in all copies or substantial "
                + "portions of the Software. THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF "
                + "ANY KIND.";
    }
}
