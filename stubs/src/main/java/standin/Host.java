// Plain stand-in for NeoForge 21.1: the host that boots the mods found on the classpath (as FML does) and runs them.
package standin;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import org.jetbrains.annotations.Nullable;

public final class Host {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    static final List<ModContainer> MODS = new ArrayList<>();
    static final Map<ResourceLocation, DataMapType<?, ?>> DATA_MAP_TYPES = new LinkedHashMap<>();
    private static final Map<Path, Path> JARS = new HashMap<>();
    private static boolean booted;
    @Nullable private static RuntimeException failure;
    private static MinecraftServer server;
    @Nullable private static ServerPlayer joined;

    private Host() {
    }

    public static synchronized void boot() {
        if (failure != null) throw failure;
        if (booted) return;
        booted = true;
        try {
            start();
        } catch (IOException | ReflectiveOperationException | URISyntaxException | RuntimeException e) {
            throw failure = new IllegalStateException("The stand-in host could not boot", e);
        }
    }

    private static void start() throws IOException, ReflectiveOperationException, URISyntaxException {
        Bootstrap.bootStrap();
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        ClassLoader loader = Host.class.getClassLoader();
        Set<Path> dataRoots = new LinkedHashSet<>();
        URL self = Host.class.getProtectionDomain().getCodeSource().getLocation();
        dataRoots.add(root(Path.of(self.toURI())));
        for (URL url : Collections.list(loader.getResources("data"))) dataRoots.add(rootOf(url, 1));
        for (URL url : Collections.list(loader.getResources(TOML))) {
            Path root = rootOf(url, 2);
            dataRoots.add(root);
            List<Class<?>> subscribers = annotated(root, loader, EventBusSubscriber.class);
            List<Class<?>> mains = annotated(root, loader, Mod.class);
            for (String section : Files.readString(root.resolve(TOML)).split("(?m)^\\s*(?=\\[)")) {
                Matcher id = MOD_ID.matcher(section);
                if (section.startsWith("[[mods]]") && id.find()) load(id.group(1), mains, subscribers);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) postModBuses(new RegisterEvent(registry.key(), registry));
        postModBuses(new RegisterDataMapTypesEvent(DATA_MAP_TYPES));
        postModBuses(new RegisterCapabilitiesEvent());
        postModBuses(new RegisterPayloadHandlersEvent());
        DataLoader.load(dataRoots, DATA_MAP_TYPES);
        server = new MinecraftServer();
        server.getRecipeManager().replaceRecipes(DataLoader.RECIPES);
        Minecraft mc = Minecraft.getInstance();
        postModBuses(new RegisterMenuScreensEvent());
        postModBuses(new EntityRenderersEvent.RegisterRenderers());
        postModBuses(new RegisterColorHandlersEvent.Item(mc.getItemColors()));
        postModBuses(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
    }

    /** Constructs the mod's @Mod class and registers its @EventBusSubscriber classes (both sides, as in single player). */
    private static void load(String modId, List<Class<?>> mains, List<Class<?>> subscribers) throws ReflectiveOperationException {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, bus);
        MODS.add(container);
        for (Class<?> main : mains) {
            if (!main.getAnnotation(Mod.class).value().equals(modId)) continue;
            Constructor<?> constructor = main.getDeclaredConstructors()[0];
            Object[] args = Stream.of(constructor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
            constructor.setAccessible(true);
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Constructing mod " + modId + " failed", e.getCause());
            }
        }
        for (Class<?> type : subscribers) {
            String owner = type.getAnnotation(EventBusSubscriber.class).modid();
            if (!owner.isEmpty() && !owner.equals(modId)) continue;
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
                @SuppressWarnings("unchecked") Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
                method.setAccessible(true);
                (IModBusEvent.class.isAssignableFrom(event) ? bus : NeoForge.EVENT_BUS)
                        .addListener(subscribe.priority(), subscribe.receiveCanceled(), event, e -> invoke(method, e));
            }
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void postModBuses(Event event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
    }

    /** The classes under a root whose class file names the annotation (read from the bytes, loaded only when they match). */
    private static List<Class<?>> annotated(Path root, ClassLoader loader, Class<? extends Annotation> annotation) throws IOException, ClassNotFoundException {
        String marker = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> found = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(marker)) continue;
            String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
            if (type.isAnnotationPresent(annotation)) found.add(type);
        }
        return found;
    }

    /** The classpath root holding a resource found at {@code url}, {@code depth} path elements deep. */
    private static Path rootOf(URL url, int depth) throws IOException, URISyntaxException {
        if (url.getProtocol().equals("jar")) {
            String s = url.toString();
            return root(Path.of(new java.net.URI(s.substring(4, s.indexOf("!/")))));
        }
        Path path = Path.of(url.toURI());
        for (int i = 0; i < depth; i++) path = path.getParent();
        return path;
    }

    private static Path root(Path path) throws IOException {
        if (Files.isDirectory(path)) return path;
        Path root = JARS.get(path);
        if (root == null) JARS.put(path, root = FileSystems.newFileSystem(path).getPath("/"));
        return root;
    }

    public static MinecraftServer server() {
        boot();
        return server;
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    /** A player joins with a connection and becomes the in-process client's player. */
    public static ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server(), level(), profile, ClientInformation.createDefault());
        joined = player;
        Minecraft mc = Minecraft.getInstance();
        mc.join(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
        server.getPlayerList().placeNewPlayer(null, player, CommonListenerCookie.createInitial(profile, false));
        return player;
    }

    /** The client's player leaves: the client forgets it, then the server removes it. */
    public static void leave() {
        if (joined == null) return;
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        mc.leave();
        server.getPlayerList().remove(joined);
        joined = null;
    }

    /** The client's player when {@code player} is the one joined through this host, else null (nobody receives). */
    @Nullable
    public static Player clientPlayerOf(ServerPlayer player) {
        return player == joined ? Minecraft.getInstance().player : null;
    }

    @Nullable
    public static ServerPlayer serverPlayer() {
        return joined;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tickServer(() -> true);
            Minecraft.getInstance().tick();
        }
    }

    /** Runs a command line as the server console and returns its feedback lines. */
    public static List<String> command(String line) {
        return server().runCommand(line.startsWith("/") ? line.substring(1) : line);
    }

    public static void main(String[] args) throws IOException {
        boot();
        System.out.println("Mods: " + MODS.stream().map(ModContainer::getModId).collect(Collectors.joining(", ")));
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, BuiltInRegistries.RECIPE_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            Map<String, Long> byNamespace = registry.keySet().stream()
                    .collect(Collectors.groupingBy(ResourceLocation::getNamespace, TreeMap::new, Collectors.counting()));
            System.out.println(registry.key().location().getPath() + ": " + registry.size() + " " + byNamespace);
        }
        DataLoader.REPORT.forEach(System.out::println);
        join("Dev");
        System.out.println("Player Dev joined. Server console commands, one per line, until end of input:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.strip());
            command(line.strip()).forEach(feedback -> System.out.println("  " + feedback));
        }
        leave();
        System.out.println("Dev left. Bye.");
    }
}
