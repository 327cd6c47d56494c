// Stand-in for Minecraft 1.21.1 class_327 (TextRenderer): every glyph is 6 pixels wide.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text.codePointCount(0, text.length()) * 6; }
}
