// Stand-in for Minecraft Forge's Mod annotation.
package net.minecraftforge.fml.common;

public @interface Mod {
    String value();
}
