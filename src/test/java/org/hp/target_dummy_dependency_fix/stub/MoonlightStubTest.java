/*
 * Tests MoonlightStub against the stub ModList: each test loads mod files, constructs
 * MoonlightStub, then reads every index back through ModList.ids. The assertions expect moonlight
 * to vanish from all indexes and a file holding only moonlight to leave modFiles. A last test
 * checks that the bundled mods.toml names MoonlightStub.MOD_ID.
 */
package org.hp.target_dummy_dependency_fix.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

class MoonlightStubTest {
    @Test
    void hidesMoonlightFromEveryIndex() throws Exception {
        ModList.load(List.of(List.of("moonlight"), List.of("minecraft"), List.of("forge"), List.of("moonlight", "shared")));
        new MoonlightStub();
        for (String index : List.of("mods", "sortedContainers", "sortedList")) {
            assertEquals(List.of("minecraft", "forge", "shared"), ModList.ids(index));
        }
        for (String index : List.of("indexedMods", "fileById")) {
            assertEquals(Set.of("minecraft", "forge", "shared"), Set.copyOf(ModList.ids(index)));
        }
        // The file that held only moonlight is gone, while the shared file still lists both of its
        // ids.
        assertEquals(List.of(List.of("minecraft"), List.of("forge"), List.of("moonlight", "shared")), ModList.ids("modFiles"));
    }

    @Test
    void stopsWithoutThrowingAtAnIndexThatCannotChange() throws Exception {
        ModList.load(List.of(List.of("moonlight"), List.of("forge")));
        Field fileById = ModList.class.getDeclaredField("fileById");
        fileById.setAccessible(true);
        // Map.copyOf gives an unmodifiable map, so removing from fileById throws; the test then
        // expects the indexes before it to be cleared and fileById and the ones after it left as
        // they were.
        fileById.set(ModList.get(), Map.copyOf((Map<?, ?>) fileById.get(ModList.get())));
        new MoonlightStub();
        for (String index : List.of("mods", "sortedContainers", "indexedMods")) {
            assertEquals(List.of("forge"), ModList.ids(index));
        }
        for (String index : List.of("fileById", "sortedList", "modFiles")) {
            assertTrue(ModList.ids(index).toString().contains("moonlight"));
        }
    }

    @Test
    void modsTomlDeclaresTheModId() throws Exception {
        String modsToml = new String(MoonlightStub.class.getResourceAsStream("/META-INF/mods.toml").readAllBytes());
        assertTrue(modsToml.contains("modId=\"" + MoonlightStub.MOD_ID + "\""));
    }
}
