package net.minecraft.network.chat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for Minecraft's Component: literal text, or a key looked up in the mods' en_us lang files. */
public final class Component {

    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    /**
     * Only the en_us files of mods named in neoforge.mods.toml are read, with no escapes decoded;
     * the game uses the selected language and its own keys too.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                var urls = Component.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
                while (urls.hasMoreElements()) {
                    String toml = new String(urls.nextElement().openStream().readAllBytes(), StandardCharsets.UTF_8);
                    Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
                    while (id.find()) {
                        InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + id.group(1) + "/lang/en_us.json");
                        if (in == null) continue;
                        Matcher entry = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (entry.find()) language.put(entry.group(1), entry.group(2));
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return language;
    }

    @Override
    public String toString() {
        return getString();
    }
}
