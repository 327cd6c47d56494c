// Stand-in for Brigadier's CommandDispatcher: parses a command line word by word through the tree and
// runs the command of the node it ends on; an unknown or incomplete command is reported, not run.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        // Registering the same literal again replaces the first tree here, where Brigadier merges
        // the children; the node returned holds only the literal.
        roots.put(command.getLiteral(), command);
        return new LiteralCommandNode<>(command.getLiteral());
    }

    public int execute(String input) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null) throw new CommandSyntaxException("Unknown command: " + words[0]);
        Map<String, Object> values = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.accept(words[i], values)) {
                    next = child;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Incorrect argument for command: " + words[i]);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(values));
    }
}
