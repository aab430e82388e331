// Plain stand-in for Brigadier: a text message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
