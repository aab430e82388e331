// Plain stand-in for Brigadier: the root of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }
    public String getName() { return ""; }
    public void parse(StringReader reader, Map<String, Object> arguments) {}
}
