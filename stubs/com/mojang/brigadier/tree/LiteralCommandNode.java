// Stand-in for Brigadier's LiteralCommandNode: what register hands back.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal) { this.literal = literal; }

}
