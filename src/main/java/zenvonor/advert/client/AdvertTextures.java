package zenvonor.advert.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.LoggerFactory;

import zenvonor.advert.RpAdvert;

/**
 * Загрузка изображений баннеров по ссылке или из локального файла в текстуру Minecraft.
 * Скачивание идёт в фоне, в основном потоке — только регистрация готовой
 * NativeImage.
 */
public final class AdvertTextures {

    /** Жёсткий лимит на размер картинки в байтах. */
    private static final long MAX_BYTES = 8 * 1024 * 1024;

    /** Максимум по стороне в пикселях; проверяется до загрузки в GPU. */
    private static final int MAX_SIDE = 4096;

    private enum State { LOADING, READY, FAILED }

    private record Entry(State state, ResourceLocation texture) {}

    private static final Map<String, Entry> CACHE = new ConcurrentHashMap<>();

    /** Фоновый пул загрузки из двух потоков-демонов. */
    private static final ExecutorService DOWNLOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "rpadvert-image");
        // Daemon threads do not keep the JVM running when the game exits.
        t.setDaemon(true);
        return t;
    });

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    private AdvertTextures() {}

    /**
     * Главный вход. Возвращает готовую текстуру по ссылке или локальному
     * имени файла в {@code config/rpadvert/banners/}, либо null, если она
     * ещё грузится/не загрузилась (и запускает загрузку, если её не было).
     * Явно странные/нерабочие имена (не URL и без файла на клиенте) просто
     * дают null вместо исключения.
     */
    public static ResourceLocation get(String source) {
        // A null or empty source never gets a cache entry and never starts a load.
        if (source == null || source.isEmpty()) return null;
        Entry entry = CACHE.get(source);
        if (entry == null) {
            // The LOADING entry goes in before the task is submitted, so later calls for the same
            // source return null without starting a second load.
            CACHE.put(source, new Entry(State.LOADING, null));
            DOWNLOADER.submit(() -> {
                if (isUrl(source)) download(source); else readLocal(source);
            });
            return null;
        }
        // LOADING and FAILED both return null. A FAILED entry stays until forget() removes it, so
        // a failed source is not retried on its own.
        return entry.state() == State.READY ? entry.texture() : null;
    }

    public static boolean isUrl(String source) {
        // Locale.ROOT keeps the scheme check case-insensitive, and the default locale cannot
        // change how letters are lowercased.
        String lower = source.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Список локальных баннеров (png, jpg, jpeg) из {@code config/rpadvert/banners/}. */
    public static List<String> localBanners() {
        File dir = new File(Minecraft.getInstance().gameDirectory,
                BANNERS_DIR);
        String[] files = dir.list((d, name) -> {
            String n = name.toLowerCase(Locale.ROOT);
            return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg");
        });
        // File.list returns null when the directory is missing or cannot be read. That case gives
        // an empty list.
        return files == null ? List.of() : Arrays.asList(files);
    }

    public static final String BANNERS_DIR = "config/rpadvert/banners";

    private static void readLocal(String name) {
        try {
            File base = new File(Minecraft.getInstance().gameDirectory, BANNERS_DIR);
            File file = new File(base, name);
            // Both paths are made absolute and normalized, so a name containing ".." cannot reach
            // outside the banners directory.
            Path basePath = base.toPath().toAbsolutePath().normalize();
            Path filePath = file.toPath().toAbsolutePath().normalize();
            // Names that resolve to the directory itself, to a directory, or to a file over
            // MAX_BYTES are marked FAILED before any bytes are read.
            if (!filePath.startsWith(basePath) || filePath.equals(basePath)
                    || !file.isFile() || file.length() > MAX_BYTES) {
                CACHE.put(name, new Entry(State.FAILED, null));
                return;
            }
            register(name, Files.readAllBytes(file.toPath()));
        } catch (Throwable t) {
            CACHE.put(name, new Entry(State.FAILED, null));
        }
    }

    /** True, пока картинка загружается. */
    public static boolean isLoading(String url) {
        Entry entry = url == null ? null : CACHE.get(url);
        return entry != null && entry.state() == State.LOADING;
    }

    /** True, если картинка загружена и готова. */
    public static boolean isReady(String url) {
        Entry entry = url == null ? null : CACHE.get(url);
        return entry != null && entry.state() == State.READY;
    }

    /** True, если загрузка завершилась неудачей. */
    public static boolean isFailed(String url) {
        Entry entry = url == null ? null : CACHE.get(url);
        return entry != null && entry.state() == State.FAILED;
    }

    /** Стереть запись из кэша, чтобы при следующем запросе загрузить заново. */
    public static void forget(String url) {
        // A load that is still running writes its result back even after this removal.
        if (url != null) CACHE.remove(url);
    }

    private static void download(String url) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(20))
                    .header("User-Agent", "ZENVONOR-Advert/1.0")
                    .GET()
                    .build();
            HttpResponse<InputStream> response = HTTP.send(request, HttpResponse.BodyHandlers.ofInputStream());
            // At most MAX_BYTES + 1 bytes are read, so a larger body is seen as too large without
            // being held in memory whole.
            byte[] body;
            try (InputStream in = response.body()) {
                body = in.readNBytes((int) MAX_BYTES + 1);
            }
            // Only status 200 with a body of 1 to MAX_BYTES bytes counts. Redirects are followed
            // by the client first.
            if (response.statusCode() != 200 || body.length == 0
                    || body.length > MAX_BYTES) {
                CACHE.put(url, new Entry(State.FAILED, null));
                return;
            }
            register(url, body);
        } catch (Throwable t) {
            CACHE.put(url, new Entry(State.FAILED, null));
        }
    }

    /**
     * Читает байты в NativeImage прямо здесь (без GL) — так превышение
     * лимита по стороне видно заранее, до того как текстура доберётся до
     * GPU. В основной поток отсылается только создание и регистрация текстуры.
     */
    private static void register(String source, byte[] bytes) {
        try {
            // This decodes on the downloader thread, so large images are rejected before any GL
            // work.
            NativeImage image = NativeImage.read(new ByteArrayInputStream(bytes));
            if (image.getWidth() > MAX_SIDE || image.getHeight() > MAX_SIDE) {
                LoggerFactory.getLogger(RpAdvert.MOD_ID).warn(
                        "Баннер «{}» не поставлен: {}x{}, а больше {} px сторона быть не может",
                        source, image.getWidth(), image.getHeight(), MAX_SIDE);
                // The image is not handed on here, so its native memory is freed at this point.
                image.close();
                CACHE.put(source, new Entry(State.FAILED, null));
                return;
            }
            // Creating and registering the texture needs the main render thread.
            Minecraft.getInstance().execute(() -> {
                try {
                    DynamicTexture texture = new DynamicTexture(image);
                    // The id is named from the whole source, case kept, so two sources never share a texture.
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID,
                            "advert/" + UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)));
                    Minecraft.getInstance().getTextureManager().register(id, texture);
                    // READY is set only after registration, so get() never returns an id that is
                    // not registered.
                    CACHE.put(source, new Entry(State.READY, id));
                } catch (Throwable t) {
                    // The image is closed only on failure. On success the DynamicTexture holds it.
                    image.close();
                    CACHE.put(source, new Entry(State.FAILED, null));
                }
            });
        } catch (Throwable t) {
            CACHE.put(source, new Entry(State.FAILED, null));
        }
    }
}
