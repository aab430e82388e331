// Plain stand-in for NeoForge 21.1: the host that boots the mods found on the classpath (as FML does) and runs them.
package standin;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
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
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Boots once, giving each mod named in a neoforge.mods.toml on the classpath its own mod bus. It
 * then posts registration events to those buses, loads data and starts a server. A failed boot is
 * rethrown on every later call.
 */
public final class Host {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static final Map<ResourceLocation, DataMapType<?, ?>> DATA_MAP_TYPES = new HashMap<>();
    private static final Map<Path, Path> JARS = new HashMap<>();
    private static boolean booted;
    @Nullable private static RuntimeException failure;
    private static MinecraftServer server;
    @Nullable private static ServerPlayer joined;

    public static synchronized void boot() {
        if (failure != null) throw failure;
        if (booted) return;
        booted = true;
        try {
            start();
        } catch (Exception e) {
            throw failure = new IllegalStateException("The stand-in host could not boot", e);
        }
    }

    private static void start() throws Exception {
        Bootstrap.bootStrap();
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        ClassLoader loader = Host.class.getClassLoader();
        Set<Path> dataRoots = new LinkedHashSet<>();
        dataRoots.add(root(Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
        for (URL url : Collections.list(loader.getResources("data"))) dataRoots.add(rootOf(url, 1));
        for (URL url : Collections.list(loader.getResources(TOML))) {
            Path root = rootOf(url, 2);
            dataRoots.add(root);
            MOD_ROOTS.add(root);
            List<Class<?>> subscribers = annotated(root, loader, EventBusSubscriber.class), mains = annotated(root, loader, Mod.class);
            for (String section : Files.readString(root.resolve(TOML)).split("(?m)^\\s*(?=\\[)")) {
                Matcher id = MOD_ID.matcher(section);
                if (section.startsWith("[[mods]]") && id.find()) load(id.group(1), mains, subscribers);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) post(new RegisterEvent(registry.key(), registry));
        post(new RegisterDataMapTypesEvent(DATA_MAP_TYPES));
        post(new RegisterCapabilitiesEvent());
        post(new RegisterPayloadHandlersEvent());
        DataLoader.load(dataRoots, DATA_MAP_TYPES);
        server = new MinecraftServer();
        server.getRecipeManager().replaceRecipes(DataLoader.RECIPES);
        Minecraft mc = Minecraft.getInstance();
        post(new RegisterMenuScreensEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
        post(new RegisterColorHandlersEvent.Item(mc.getItemColors()));
        post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
    }

    private static void load(String modId, List<Class<?>> mains, List<Class<?>> subscribers) throws Exception {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, bus);
        MODS.add(container);
        for (Class<?> main : mains) {
            if (!main.getAnnotation(Mod.class).value().equals(modId)) continue;
            Constructor<?> constructor = main.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            call(constructor::newInstance, Stream.of(constructor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray());
        }
        for (Class<?> type : subscribers) {
            // The subscriber's Dist value is ignored, so classes meant for either side are
            // registered, whereas FML skips classes whose value leaves out the running side.
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) continue;
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
                @SuppressWarnings("unchecked") Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
                method.setAccessible(true);
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS)
                        .addListener(subscribe.priority(), subscribe.receiveCanceled(), event, e -> call(a -> method.invoke(null, a), e));
            }
        }
    }

    private interface Call {
        Object run(Object... args) throws ReflectiveOperationException;
    }

    private static void call(Call call, Object... args) {
        try {
            call.run(args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Event event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
    }

    /** The mods' classes carrying {@code annotation}, each made with its no-argument constructor (as JEI and EMI load their plugins). */
    public static <T> List<T> plugins(Class<? extends Annotation> annotation, Class<T> type) {
        boot();
        List<T> plugins = new ArrayList<>();
        try {
            for (Path root : MOD_ROOTS)
                for (Class<?> found : annotated(root, Host.class.getClassLoader(), annotation)) plugins.add(type.cast(found.getDeclaredConstructor().newInstance()));
        } catch (Exception e) {
            throw new IllegalStateException("Could not load a " + annotation.getSimpleName() + " plugin", e);
        }
        return plugins;
    }

    private static List<Class<?>> annotated(Path root, ClassLoader loader, Class<? extends Annotation> annotation) throws Exception {
        String marker = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(marker)) continue;
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                if (type.isAnnotationPresent(annotation)) found.add(type);
            }
        }
        return found;
    }

    private static Path rootOf(URL url, int depth) throws Exception {
        String s = url.toString();
        if (s.startsWith("jar:")) return root(Path.of(new URI(s.substring(4, s.indexOf("!/")))));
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

    public static ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = joined = new ServerPlayer(server(), level(), profile, ClientInformation.createDefault());
        Minecraft mc = Minecraft.getInstance();
        mc.join(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
        server.getPlayerList().placeNewPlayer(null, player, CommonListenerCookie.createInitial(profile, false));
        return player;
    }

    public static void leave() {
        if (joined == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player));
        Minecraft.getInstance().leave();
        server.getPlayerList().remove(joined);
        joined = null;
    }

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

    public static List<String> command(String line) {
        return server().runCommand(line);
    }

    public static void main(String[] args) throws IOException {
        boot();
        System.out.println("mods: " + MODS.stream().map(ModContainer::getModId).toList());
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, BuiltInRegistries.RECIPE_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES))
            System.out.println(registry.key().location().getPath() + ": " + registry.keySet().stream()
                    .collect(Collectors.groupingBy(ResourceLocation::getNamespace, TreeMap::new, Collectors.counting())));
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
        System.out.println("Dev left.");
    }
}
