// Plain stand-in for NeoForge 21.1: loads the data/ folders of the classpath roots (recipes, tags, data maps, loot modifiers).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.datamaps.DataMapEntry;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

@SuppressWarnings("unchecked")
public final class DataLoader {
    public static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();
    static final List<RecipeHolder<?>> RECIPES = new ArrayList<>();
    static final List<String> REPORT = new ArrayList<>();
    private static final RegistryOps<JsonElement> OPS =
            RegistryOps.create(JsonOps.INSTANCE, RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));

    private record DataFile(ResourceLocation id, JsonObject json) {
    }

    private DataLoader() {
    }

    private static void warn(String message) {
        System.err.println("[data] warning: " + message);
        REPORT.add("warning: " + message);
    }

    static void load(Collection<Path> roots, Map<ResourceLocation, DataMapType<?, ?>> dataMapTypes) throws IOException {
        Map<String, List<DataFile>> byKind = new TreeMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            List<Path> files;
            try (Stream<Path> walk = Files.walk(data)) {
                files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
            }
            for (Path file : files) {
                String relative = data.relativize(file).toString().replace('\\', '/');
                int slash = relative.indexOf('/');
                String rest = relative.substring(slash + 1, relative.length() - 5);
                String kind = kind(rest);
                if (kind.length() >= rest.length()) continue;
                byKind.computeIfAbsent(kind, k -> new ArrayList<>()).add(new DataFile(
                        ResourceLocation.fromNamespaceAndPath(relative.substring(0, slash), rest.substring(kind.length() + 1)),
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            }
        }
        Map<String, Integer> other = new TreeMap<>();
        byKind.forEach((kind, files) -> {
            Registry<?> registry = kind.startsWith("tags/") ? BuiltInRegistries.REGISTRY.get(ResourceLocation.parse(kind.substring(5))) : null;
            if (registry != null) tags(registry, files);
            else if (!kind.equals("recipe") && !kind.startsWith("data_maps/") && !kind.equals("loot_modifiers")) other.merge(kind, files.size(), Integer::sum);
        });
        recipes(byKind.getOrDefault("recipe", List.of()));
        byKind.forEach((kind, files) -> {
            if (kind.startsWith("data_maps/")) for (DataFile file : files) {
                DataMapType<?, ?> type = dataMapTypes.get(file.id());
                if (type == null) warn("data map " + file.id() + " is not registered");
                else dataMap(type, file.json());
            }
        });
        lootModifiers(byKind.getOrDefault("loot_modifiers", List.of()));
        REPORT.add("other data files (not used by the stand-in): " + other);
    }

    /** The folder kind of a data file path: "recipe", "tags/item", "data_maps/item", "worldgen/placed_feature", ... */
    private static String kind(String rest) {
        if (rest.indexOf('/') < 0) return rest;
        String first = rest.substring(0, rest.indexOf('/'));
        if (first.equals("tags") || first.equals("data_maps")) {
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                String path = first + "/" + registry.key().location().getPath();
                if (rest.startsWith(path + "/")) return path;
            }
        }
        if (!List.of("tags", "data_maps", "worldgen", "neoforge").contains(first)) return first;
        int slash = rest.indexOf('/', first.length() + 1);
        return slash < 0 ? first : rest.substring(0, slash);
    }

    private static <T> void tags(Registry<T> registry, List<DataFile> files) {
        Map<ResourceLocation, List<JsonElement>> raw = new LinkedHashMap<>();
        for (DataFile file : files) {
            List<JsonElement> entries = raw.computeIfAbsent(file.id(), k -> new ArrayList<>());
            if (file.json().has("replace") && file.json().get("replace").getAsBoolean()) entries.clear();
            file.json().getAsJsonArray("values").forEach(entries::add);
        }
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) tags.put(TagKey.create(registry.key(), id), List.copyOf(resolve(registry, id, raw, new HashMap<>())));
        ((MappedRegistry<T>) registry).bindTags(tags);
        REPORT.add("tags/" + registry.key().location().getPath() + ": " + tags.size() + " tags, "
                + tags.values().stream().mapToInt(List::size).sum() + " entries");
    }

    private static <T> Set<Holder<T>> resolve(Registry<T> registry, ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> raw,
                                              Map<ResourceLocation, Set<Holder<T>>> done) {
        if (done.containsKey(tag)) return done.get(tag);
        Set<Holder<T>> values = new LinkedHashSet<>();
        done.put(tag, values);
        for (JsonElement entry : raw.get(tag)) {
            boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required")
                    || entry.getAsJsonObject().get("required").getAsBoolean();
            String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            if (id.startsWith("#")) {
                ResourceLocation child = ResourceLocation.parse(id.substring(1));
                if (raw.containsKey(child)) values.addAll(resolve(registry, child, raw, done));
                else if (required) warn("tag " + tag + " names unknown tag " + id);
            } else {
                registry.getHolder(ResourceLocation.parse(id)).ifPresentOrElse(values::add,
                        () -> { if (required) warn("tag " + tag + " names unknown " + id); });
            }
        }
        return values;
    }

    private static void recipes(List<DataFile> files) {
        Map<String, Integer> loaded = new TreeMap<>();
        Map<String, Integer> skipped = new TreeMap<>();
        for (DataFile file : files) {
            String type = file.json().get("type").getAsString();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
            if (serializer == null) {
                skipped.merge(type, 1, Integer::sum);
                continue;
            }
            serializer.codec().codec().parse(OPS, file.json()).ifSuccess(recipe -> {
                RECIPES.add(new RecipeHolder<>(file.id(), (Recipe<?>) recipe));
                loaded.merge(type, 1, Integer::sum);
            }).ifError(error -> warn("recipe " + file.id() + ": " + error.message()));
        }
        REPORT.add("recipes: " + loaded + ", skipped (types not rebuilt here): " + skipped);
    }

    private static <R, T> void dataMap(DataMapType<R, T> type, JsonObject json) {
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(type.registryKey().location());
        Map<ResourceKey<R>, T> values = json.has("replace") && json.get("replace").getAsBoolean()
                ? new LinkedHashMap<>() : new LinkedHashMap<>(registry.getDataMap(type));
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("values").entrySet()) {
            DataMapEntry.codec(type).parse(OPS, entry.getValue()).ifSuccess(value -> keys(registry, entry.getKey())
                    .forEach(key -> values.put(key, value.value())))
                    .ifError(error -> warn("data map " + type.id() + " entry " + entry.getKey() + ": " + error.message()));
        }
        if (json.has("remove")) json.getAsJsonArray("remove").forEach(e -> keys(registry, e.getAsString()).forEach(values::remove));
        ((MappedRegistry<R>) registry).setDataMap(type, values);
        REPORT.add("data map " + type.id() + ": " + values.size() + " entries");
    }

    private static <R> List<ResourceKey<R>> keys(Registry<R> registry, String id) {
        if (id.startsWith("#")) {
            List<ResourceKey<R>> keys = new ArrayList<>();
            registry.getTagOrEmpty(TagKey.create(registry.key(), ResourceLocation.parse(id.substring(1))))
                    .forEach(h -> h.unwrapKey().ifPresent(keys::add));
            return keys;
        }
        ResourceKey<R> key = ResourceKey.create(registry.key(), ResourceLocation.parse(id));
        if (registry.containsKey(key)) return List.of(key);
        warn(registry.key().location() + " has no " + id);
        return List.of();
    }

    private static void lootModifiers(List<DataFile> files) {
        Map<ResourceLocation, JsonObject> definitions = new HashMap<>();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (DataFile file : files) {
            if (!file.id().toString().equals("neoforge:global_loot_modifiers")) {
                definitions.put(file.id(), file.json());
                continue;
            }
            if (file.json().has("replace") && file.json().get("replace").getAsBoolean()) entries.clear();
            file.json().getAsJsonArray("entries").forEach(e -> entries.add(ResourceLocation.parse(e.getAsString())));
        }
        for (ResourceLocation id : entries) {
            JsonObject json = definitions.get(id);
            if (json == null) warn("global loot modifier " + id + " has no file");
            else IGlobalLootModifier.DIRECT_CODEC.parse(OPS, json).ifSuccess(LOOT_MODIFIERS::add)
                    .ifError(error -> warn("loot modifier " + id + ": " + error.message()));
        }
        REPORT.add("global loot modifiers: " + entries);
    }
}
