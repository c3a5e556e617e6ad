// Stand-in for Minecraft Forge's IModInfo.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();
}
