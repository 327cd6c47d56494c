// Stand-in for Minecraft 1.21.1 class_642 (ServerInfo).
package net.minecraft;

public class class_642 {
    public String field_3761;
}
