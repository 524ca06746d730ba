/*
 * Splits the line on whitespace and stores builders rather than built nodes, so a then call made
 * after register still counts here. Real Brigadier reads with a StringReader and builds nodes when
 * register is called.
 */
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for brigadier's CommandDispatcher: registered trees, and a typed line walked through them. */
public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> root) {
        roots.put(root.getLiteral(), root);
    }

    public boolean knows(String literal) {
        return roots.containsKey(literal);
    }

    /** Runs a line without its slash; a node the source may not use is as unknown as a missing one. */
    public int execute(String line, S source) throws CommandSyntaxException {
        String[] tokens = line.trim().split("\\s+");
        ArgumentBuilder<S, ?> node = roots.get(tokens[0]);
        if (node == null || !node.getRequirement().test(source)) throw new CommandSyntaxException("Unknown or incomplete command");
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; i < tokens.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (!child.getRequirement().test(source)) continue;
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(tokens[i])) {
                    next = child;
                    break;
                }
            }
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                    arguments.put(argument.getName(), argument.getType().parse(tokens[i]));
                    next = child;
                }
            }
            if (next == null) throw new CommandSyntaxException("Incorrect argument for command at '" + tokens[i] + "'");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
