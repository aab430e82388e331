// Plain stand-in for Brigadier: a node matching a fixed word (the dispatcher only tries it when the word matches).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getName() { return literal; }
    /**
     * Advances without checking the text, unlike Brigadier.
     */
    public void parse(StringReader reader, Map<String, Object> arguments) { reader.setCursor(reader.getCursor() + literal.length()); }
    @Override public String toString() { return "<literal " + literal + ">"; }
}
