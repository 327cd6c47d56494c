// Stand-in for Minecraft 1.21.1 class_3419 (SoundCategory): the two categories the mod uses.
package net.minecraft;

public enum class_3419 { field_15248, field_15256 }
