// Plain stand-in for Minecraft 1.21.1: the English translations, read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public abstract class Language {
    private static volatile Language instance;

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
            }
        }
        return instance;
    }

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                        for (Path p : (Iterable<Path>) dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile)::iterator)
                            try (Reader r = Files.newBufferedReader(p)) { read(r, map); }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        for (var e : Collections.list(jar.entries()))
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                                try (Reader r = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) { read(r, map); }
                    }
                }
            }
        } catch (Exception e) {
            // A read failure throws here; the game logs it and keeps going.
            throw new IllegalStateException("Couldn't read translations", e);
        }
        return new Language() {
            public String getOrDefault(String key, String defaultValue) { return map.getOrDefault(key, defaultValue); }
            public boolean has(String key) { return map.containsKey(key); }
        };
    }

    private static void read(Reader reader, Map<String, String> map) {
        JsonObject o = JsonParser.parseReader(reader).getAsJsonObject();
        // Values are stored as read; the game rewrites %d and %f style placeholders to %s.
        o.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
    }
}
