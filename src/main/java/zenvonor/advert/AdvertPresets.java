package zenvonor.advert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Server-side catalog of ready billboard "presets" (title + image URL), loaded from
 * {@code config/rpadvert-presets.txt} ({@code Title|https://url}, # comments). A joining player
 * receives this list. Every preset URL is also checked against {@link AdvertConfig#isAllowed}.
 */
public final class AdvertPresets {

    private static final String FILE = "config/rpadvert-presets.txt";

    public record Preset(String title, String url) {
    }

    /**
     * The whole list is always replaced and never changed in place. The server holds its own
     * catalog, and a client holds the copy it received.
     */
    private static List<Preset> serverPresets = List.of();

    private AdvertPresets() {
    }

    /** Called on the logical server at start: creates a starter file once and (re)loads it. */
    public static void loadOnServer(Path gameDir) {
        Path file = gameDir.resolve(FILE);
        List<Preset> list = new ArrayList<>();
        try {
            // The starter file is written only when absent, so edits to an existing file are never
            // overwritten.
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, """
                        # Готовые баннеры для рекламных щитов ZENVONOR.
                        # Формат строки: Название|https://ссылка-на-картинку.png
                        # Домены должны быть в списке разрешённых (см. AdvertConfig).
                        Пример баннера|https://cdn.example/banners/example.png
                        """, StandardCharsets.UTF_8);
            }
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
                // With a limit of 2, only the first '|' splits, e.g. "A|b|c" gives title "A" and
                // URL "b|c".
                String[] parts = trimmed.split("\\|", 2);
                // Lines without '|' and URLs that fail the allowlist are skipped silently.
                if (parts.length == 2 && AdvertConfig.isAllowed(parts[1].trim())) {
                    list.add(new Preset(parts[0].trim(), parts[1].trim()));
                }
            }
        } catch (IOException ignored) {
        }
        // An I/O failure leaves an empty catalog rather than stopping server start.
        serverPresets = Collections.unmodifiableList(list);
    }

    public static List<Preset> get() {
        return serverPresets;
    }

    /** Called on the CLIENT when the server's presets arrive over the network. */
    public static void setClientPresets(List<Preset> presets) {
        // Null gives an empty list, and the copy keeps later changes to the decoded list from
        // showing here.
        serverPresets = presets == null ? List.of() : List.copyOf(presets);
    }
}
