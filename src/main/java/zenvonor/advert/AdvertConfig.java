package zenvonor.advert;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Server-side link allowlist, loaded from {@code config/rpadvert-allowlist.txt} (one domain a
 * line, # comments). A board may show an http(s) link whose host is a listed domain or under one,
 * or a plain file name from the client's own {@code config/rpadvert/banners}.
 */
public final class AdvertConfig {

    private static final String FILE = "config/rpadvert-allowlist.txt";

    /** Lower-case domains. The whole list is replaced on load. */
    private static List<String> domains = List.of();

    private AdvertConfig() {
    }

    /** Called on the logical server at start, before the presets: creates a starter file once and (re)loads it. */
    public static void loadOnServer(Path gameDir) {
        Path file = gameDir.resolve(FILE);
        List<String> list = new ArrayList<>();
        try {
            // The starter file lists the starter preset's domain, so the example preset loads.
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, """
                        # Разрешённые домены для картинок рекламных щитов ZENVONOR.
                        # Один домен на строку; поддомены тоже разрешены.
                        cdn.example
                        """, StandardCharsets.UTF_8);
            }
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String trimmed = line.trim().toLowerCase(Locale.ROOT);
                if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
                list.add(trimmed);
            }
        } catch (IOException ignored) {
        }
        // An I/O failure leaves an empty list, so only local banners and empty links pass.
        domains = Collections.unmodifiableList(list);
    }

    public static boolean isAllowed(String url) {
        // An empty link clears the board.
        if (url == null || url.isEmpty()) return true;
        // A plain file name is read by the client from its own banners folder.
        if (!url.contains("/") && !url.contains("\\") && !url.contains(":")) return true;
        String lower = url.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return false;
        String host;
        try {
            host = URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) return true;
        }
        return false;
    }
}
