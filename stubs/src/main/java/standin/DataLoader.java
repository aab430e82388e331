// Plain stand-in for NeoForge 21.1: loads the data/ folders of the classpath roots (recipes, tags, data maps, loot modifiers).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.*;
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
        boolean replace() { return json.has("replace") && json.get("replace").getAsBoolean(); }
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
            try (Stream<Path> walk = Files.walk(data)) {
                for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    String[] parts = data.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "").split("/", 4);
                    if (parts.length < 3) continue;
                    boolean deep = parts.length == 4 && List.of("tags", "data_maps", "worldgen", "neoforge").contains(parts[1]);
                    String kind = deep ? parts[1] + "/" + parts[2] : parts[1];
                    String path = deep ? parts[3] : parts.length == 4 ? parts[2] + "/" + parts[3] : parts[2];
                    byKind.computeIfAbsent(kind, k -> new ArrayList<>()).add(new DataFile(
                            ResourceLocation.fromNamespaceAndPath(parts[0], path), JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
                }
            }
        }
        Map<String, Integer> other = new TreeMap<>();
        byKind.forEach((kind, files) -> {
            Registry<?> registry = kind.startsWith("tags/") ? BuiltInRegistries.REGISTRY.get(ResourceLocation.parse(kind.substring(5))) : null;
            if (registry != null) tags(registry, files);
            else if (!kind.equals("recipe") && !kind.startsWith("data_maps/") && !kind.equals("loot_modifiers")) other.put(kind, files.size());
        });
        // When several roots hold a recipe with the same id, each file is loaded here as its own
        // holder; vanilla keeps only the file from the top pack.
        recipes(byKind.getOrDefault("recipe", List.of()));
        byKind.forEach((kind, files) -> {
            if (kind.startsWith("data_maps/")) for (DataFile file : files) {
                DataMapType<?, ?> type = dataMapTypes.get(file.id());
                if (type == null) warn("data map " + file.id() + " is not registered");
                else dataMap(type, file);
            }
        });
        lootModifiers(byKind.getOrDefault("loot_modifiers", List.of()));
        REPORT.add("other data files (not used by the stand-in): " + other);
    }

    private static <T> void tags(Registry<T> registry, List<DataFile> files) {
        Map<ResourceLocation, List<JsonElement>> raw = new LinkedHashMap<>();
        for (DataFile file : files) {
            List<JsonElement> entries = raw.computeIfAbsent(file.id(), k -> new ArrayList<>());
            if (file.replace()) entries.clear();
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
            JsonObject object = entry.isJsonObject() ? entry.getAsJsonObject() : null;
            boolean required = object == null || !object.has("required") || object.get("required").getAsBoolean();
            String id = object != null ? object.get("id").getAsString() : entry.getAsString();
            ResourceLocation location = ResourceLocation.parse(id.replace("#", ""));
            // An unknown required entry only gives a warning here, and the tag keeps its other
            // values; vanilla drops the whole tag and logs the missing references.
            if (id.startsWith("#") && raw.containsKey(location)) values.addAll(resolve(registry, location, raw, done));
            else if (!id.startsWith("#") && registry.getHolder(location).isPresent()) values.add(registry.getHolder(location).get());
            else if (required) warn("tag " + tag + " names unknown " + id);
        }
        return values;
    }

    private static void recipes(List<DataFile> files) {
        Map<String, Integer> loaded = new TreeMap<>(), skipped = new TreeMap<>();
        for (DataFile file : files) {
            String type = file.json().get("type").getAsString();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
            if (serializer == null) skipped.merge(type, 1, Integer::sum);
            else serializer.codec().codec().parse(OPS, file.json()).ifSuccess(recipe -> {
                RECIPES.add(new RecipeHolder<>(file.id(), (Recipe<?>) recipe));
                loaded.merge(type, 1, Integer::sum);
            }).ifError(error -> warn("recipe " + file.id() + ": " + error.message()));
        }
        REPORT.add("recipes: " + loaded + ", skipped (types not rebuilt here): " + skipped);
    }

    private static <R, T> void dataMap(DataMapType<R, T> type, DataFile file) {
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(type.registryKey().location());
        Map<ResourceKey<R>, T> values = new LinkedHashMap<>(file.replace() ? Map.of() : registry.getDataMap(type));
        file.json().getAsJsonObject("values").entrySet().forEach(entry -> DataMapEntry.codec(type).parse(OPS, entry.getValue())
                .ifSuccess(value -> keys(registry, entry.getKey()).forEach(key -> values.put(key, value.value())))
                .ifError(error -> warn("data map " + type.id() + " entry " + entry.getKey() + ": " + error.message())));
        if (file.json().has("remove")) file.json().getAsJsonArray("remove").forEach(e -> keys(registry, e.getAsString()).forEach(values::remove));
        ((MappedRegistry<R>) registry).setDataMap(type, values);
        REPORT.add("data map " + type.id() + ": " + values.size() + " entries");
    }

    private static <R> List<ResourceKey<R>> keys(Registry<R> registry, String id) {
        List<ResourceKey<R>> keys = new ArrayList<>();
        if (id.startsWith("#")) registry.getTagOrEmpty(TagKey.create(registry.key(), ResourceLocation.parse(id.substring(1))))
                .forEach(h -> h.unwrapKey().ifPresent(keys::add));
        else if (registry.getHolder(ResourceLocation.parse(id)).isPresent()) keys.add(ResourceKey.create(registry.key(), ResourceLocation.parse(id)));
        else warn(registry.key().location() + " has no " + id);
        return keys;
    }

    private static void lootModifiers(List<DataFile> files) {
        Map<ResourceLocation, JsonObject> definitions = new HashMap<>();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (DataFile file : files) {
            if (!file.id().toString().equals("neoforge:global_loot_modifiers")) definitions.put(file.id(), file.json());
            else {
                if (file.replace()) entries.clear();
                file.json().getAsJsonArray("entries").forEach(e -> entries.add(ResourceLocation.parse(e.getAsString())));
            }
        }
        for (ResourceLocation id : entries) {
            if (!definitions.containsKey(id)) warn("global loot modifier " + id + " has no file");
            else IGlobalLootModifier.DIRECT_CODEC.parse(OPS, definitions.get(id)).ifSuccess(LOOT_MODIFIERS::add)
                    .ifError(error -> warn("loot modifier " + id + ": " + error.message()));
        }
        REPORT.add("global loot modifiers: " + entries);
    }
}
