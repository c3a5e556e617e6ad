// Stand-in for Minecraft Forge's ModContainer.
package net.minecraftforge.fml;

public class ModContainer {
    private final String modId;

    /**
     * Built from a bare mod id, unlike Forge, whose constructor takes an IModInfo.
     */
    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
