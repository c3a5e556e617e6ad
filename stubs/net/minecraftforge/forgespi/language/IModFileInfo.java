// Stand-in for Minecraft Forge's IModFileInfo.
package net.minecraftforge.forgespi.language;

import java.util.List;

public interface IModFileInfo {
    List<IModInfo> getMods();
}
