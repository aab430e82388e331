// Plain stand-in for Brigadier: holds the command tree, parses command lines and runs them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getContext().getCommand() == null) {
            StringReader r = new StringReader(parse.getReader().getString());
            r.setCursor(parse.getReader().getCursor());
            if (!r.canRead()) throw UNKNOWN_COMMAND.createWithContext(r);
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw (r.getCursor() == 0 ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(r);
        }
        return parse.getContext().getCommand().run(parse.getContext());
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    /**
     * Brigadier returns the furthest partial parse as the context even when its last node has no
     * command; here a line that does not end on a node with a command gets a fresh context with a
     * null command and no arguments.
     */
    public ParseResults<S> parse(StringReader command, S source) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        int[] furthest = { command.getCursor() };
        CommandContext<S> context = parseNodes(root, command, command.getCursor(), source, new LinkedHashMap<>(), errors, furthest);
        StringReader end = new StringReader(command.getString());
        end.setCursor(context != null ? command.getString().length() : furthest[0]);
        return new ParseResults<>(context != null ? context : new CommandContext<>(source, command.getString(), Map.of(), null), end, errors);
    }

    private CommandContext<S> parseNodes(CommandNode<S> node, StringReader reader, int cursor, S source, Map<String, Object> args,
                                         Map<CommandNode<S>, CommandSyntaxException> errors, int[] furthest) {
        String rest = reader.getString().substring(cursor);
        String word = rest.contains(" ") ? rest.substring(0, rest.indexOf(' ')) : rest;
        CommandNode<S> literal = node.getChild(word);
        Iterable<CommandNode<S>> candidates = literal instanceof LiteralCommandNode<S> ? java.util.List.of(literal)
                : node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader.getString());
            r.setCursor(cursor);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                child.parse(r, childArgs);
                if (r.canRead() && r.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(r);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            furthest[0] = Math.max(furthest[0], r.getCursor());
            if (!r.canRead()) {
                if (child.getCommand() != null) return new CommandContext<>(source, reader.getString(), childArgs, child.getCommand());
                continue;
            }
            r.skip();
            furthest[0] = Math.max(furthest[0], r.getCursor());
            CommandContext<S> found = parseNodes(child, r, r.getCursor(), source, childArgs, errors, furthest);
            if (found != null) return found;
        }
        return null;
    }
}
