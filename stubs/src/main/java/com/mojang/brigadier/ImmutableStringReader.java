// Plain stand-in for Brigadier: read access to a command line and a cursor.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
}
