/*
 * Removes the mod with id "moonlight" from Forge's runtime mod registry while this mod is being
 * constructed, so that later lookups through ModList no longer see it. The constructor reads
 * private fields of the ModList singleton by reflection, then either replaces them with filtered
 * copies or edits them in place. The indexedMods map is rebuilt from the already filtered mods
 * list, so that step must run after the mods step.
 */
package org.hp.target_dummy_dependency_fix.stub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MoonlightStub.MOD_ID)
public final class MoonlightStub {
    public static final String MOD_ID = "moonlight";
    private static final Logger LOGGER = LogManager.getLogger("Target Dummy Dependency Fix");

    public MoonlightStub() {
        try {
            ModList modList = ModList.get();

            // Fields are looked up by name, so if a field is absent a NoSuchFieldException is
            // thrown and handled by the catch below.
            Field modsField = ModList.class.getDeclaredField("mods");
            modsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ModContainer> loadedMods = (List<ModContainer>) modsField.get(modList);
            // The filtered result goes into a new list that then replaces the field, instead of
            // removing entries from the list that was read.
            List<ModContainer> filteredMods = new ArrayList<>();
            for (ModContainer modContainer : loadedMods) {
                if (!MOD_ID.equals(modContainer.getModId())) {
                    filteredMods.add(modContainer);
                }
            }
            modsField.set(modList, filteredMods);

            Field sortedContainersField = ModList.class.getDeclaredField("sortedContainers");
            sortedContainersField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ModContainer> sortedContainers = (List<ModContainer>) sortedContainersField.get(modList);
            List<ModContainer> filteredSortedContainers = new ArrayList<>();
            for (ModContainer modContainer : sortedContainers) {
                if (!MOD_ID.equals(modContainer.getModId())) {
                    filteredSortedContainers.add(modContainer);
                }
            }
            sortedContainersField.set(modList, filteredSortedContainers);

            Field indexedModsField = ModList.class.getDeclaredField("indexedMods");
            indexedModsField.setAccessible(true);
            // The map is built from filteredMods, not from the old map. With duplicate ids, the
            // last container wins. Example: containers a, moonlight, b give a map with keys a and
            // b.
            Map<String, ModContainer> filteredIndexedMods = new HashMap<>();
            for (ModContainer modContainer : filteredMods) {
                filteredIndexedMods.put(modContainer.getModId(), modContainer);
            }
            indexedModsField.set(modList, filteredIndexedMods);

            Field fileByIdField = ModList.class.getDeclaredField("fileById");
            fileByIdField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Object> fileById = (Map<String, Object>) fileByIdField.get(modList);
            // Unlike mods and sortedContainers, this map and the two lists below are changed in
            // place.
            fileById.remove(MOD_ID);

            Field sortedListField = ModList.class.getDeclaredField("sortedList");
            sortedListField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<IModInfo> sortedList = (List<IModInfo>) sortedListField.get(modList);
            sortedList.removeIf(modInfo -> MOD_ID.equals(modInfo.getModId()));

            // Drop mod files whose mods are all this stub
            Field modFilesField = ModList.class.getDeclaredField("modFiles");
            modFilesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<IModFileInfo> modFiles = (List<IModFileInfo>) modFilesField.get(modList);
            // allMatch returns true on an empty stream, so a file that lists no mods is removed as
            // well.
            modFiles.removeIf(fileInfo -> fileInfo.getMods().stream()
                    .allMatch(modInfo -> MOD_ID.equals(modInfo.getModId())));

            LOGGER.info("Hidden Moonlight compatibility stub from Forge runtime mod indexes");
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error("Failed to hide Moonlight compatibility stub from Forge runtime mod indexes", exception);
        }
    }
}
