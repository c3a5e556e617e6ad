// Stand-in for Minecraft Forge's ModList and its mod loading: main fills it and constructs a mod.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static ModList instance;

    private List<ModContainer> mods = new ArrayList<>();
    private List<ModContainer> sortedContainers = new ArrayList<>();
    private Map<String, ModContainer> indexedMods = new HashMap<>();
    private Map<String, IModFileInfo> fileById = new HashMap<>();
    private List<IModInfo> sortedList = new ArrayList<>();
    private List<IModFileInfo> modFiles = new ArrayList<>();

    public static ModList get() {
        return instance;
    }

    /**
     * Forge has no load; here each inner list becomes one mod file, and each id in it becomes one
     * mod entered in all six indexes.
     */
    public static void load(List<List<String>> files) {
        instance = new ModList();
        for (List<String> modIds : files) {
            List<IModInfo> infos = new ArrayList<>();
            IModFileInfo file = () -> infos;
            instance.modFiles.add(file);
            for (String modId : modIds) {
                IModInfo info = () -> modId;
                ModContainer container = new ModContainer(modId);
                infos.add(info);
                instance.mods.add(container);
                instance.sortedContainers.add(container);
                instance.indexedMods.put(modId, container);
                instance.fileById.put(modId, file);
                instance.sortedList.add(info);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        List<String> ownModIds = new ArrayList<>();
        Matcher matcher = Pattern.compile("modId=\"(.+)\"").matcher(
                new String(ModList.class.getResourceAsStream("/META-INF/mods.toml").readAllBytes()));
        while (matcher.find()) {
            ownModIds.add(matcher.group(1));
        }
        List<List<String>> files = new ArrayList<>(List.of(ownModIds));
        for (int i = 1; i < args.length; i++) {
            files.add(List.of(args[i]));
        }
        load(files);
        Class.forName(args[0]).getConstructor().newInstance();
        for (String index : List.of("mods", "sortedContainers", "indexedMods", "fileById", "sortedList", "modFiles")) {
            System.out.println(index + " " + ids(index));
        }
    }

    /**
     * This stub-only helper reads any index by field name and maps containers and infos to ids and
     * files to their id lists.
     */
    public static List<Object> ids(String index) throws ReflectiveOperationException {
        Object value = ModList.class.getDeclaredField(index).get(instance);
        Collection<?> entries = value instanceof Map<?, ?> map ? map.keySet() : (Collection<?>) value;
        return entries.stream().map(entry -> entry instanceof ModContainer container ? container.getModId()
                : entry instanceof IModInfo info ? info.getModId()
                : entry instanceof IModFileInfo file ? file.getMods().stream().map(IModInfo::getModId).toList() : entry).toList();
    }
}
