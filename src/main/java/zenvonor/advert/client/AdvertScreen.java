/*
 * Edits the settings of one advert sign: image link, width, height, lift, glow and city-ad mode.
 * Fields and toggles start from the block entity's current values. Changes stay local to the
 * screen until Apply sends them all through AdvertNetwork.send and closes the screen; Cancel
 * closes without sending. Each frame the status line asks AdvertTextures about the trimmed link.
 * An optional side panel lists gallery entries, and clicking one copies its link into the URL
 * field, using the same row geometry in drawing and in click handling.
 */
package zenvonor.advert.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import zenvonor.advert.AdvertBlockEntity;
import zenvonor.advert.AdvertNetwork;
import zenvonor.advert.AdvertPresets;

/**
 * The sign settings screen: image link, size (width/height, metres),
 * mounting height, glow and city-ad mode.
 */
public class AdvertScreen extends Screen {
    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int MUTED = 0xFF9A9A9A;
    private static final int PANEL_W = 320;
    private static final int PANEL_H = 232;

    private final AdvertBlockEntity advert;
    private EditBox urlField;
    private EditBox widthField;
    private EditBox heightField;
    private EditBox liftField;
    private boolean glowing;
    private boolean cityAds;
    private boolean galleryOpen; // side panel with the server gallery

    public AdvertScreen(AdvertBlockEntity advert) {
        super(Component.literal("Рекламный щит"));
        this.advert = advert;
        // The toggles are copied so that pressing their buttons changes only this screen's state,
        // never the block entity directly.
        this.glowing = advert.glowing();
        this.cityAds = advert.cityAds();
    }

    private int left() {
        return (this.width - PANEL_W) / 2;
    }

    private int top() {
        return (this.height - PANEL_H) / 2;
    }

    @Override
    protected void init() {
        int x = this.left() + 16;
        int y = this.top() + 44;

        this.urlField = new EditBox(this.font, x, y, PANEL_W - 32, 18, Component.literal("Ссылка"));
        this.urlField.setMaxLength(AdvertBlockEntity.MAX_URL);
        this.urlField.setValue(this.advert.url());
        this.urlField.setHint(Component.literal("https://…/banner.png"));
        this.addRenderableWidget(this.urlField);
        this.setInitialFocus(this.urlField);

        int fieldW = 60;
        // Row of number fields sits 46 pixels below the URL field; render recomputes this as y +
        // 44 + 46 for the labels, so both places must change together.
        int fy = y + 46;
        this.widthField = this.numberField(x, fy, fieldW, this.advert.width());
        this.heightField = this.numberField(x + fieldW + 16, fy, fieldW, this.advert.height());
        // Fields are spaced fieldW + 16 = 76 pixels apart, matching the label offsets 76 and 152
        // used in render.
        this.liftField = this.numberField(x + (fieldW + 16) * 2, fy, fieldW, this.advert.lift());
        this.addRenderableWidget(this.widthField);
        this.addRenderableWidget(this.heightField);
        this.addRenderableWidget(this.liftField);

        this.addRenderableWidget(Button.builder(this.glowLabel(), button -> {
            this.glowing = !this.glowing;
            button.setMessage(this.glowLabel());
        }).bounds(x, fy + 34, 140, 20).build());

        // Force-reload the image for the entered link.
        this.addRenderableWidget(Button.builder(Component.literal("Обновить картинку"), button -> {
            // Uses the same trimmed text that apply sends and the status line checks.
            AdvertTextures.forget(this.urlField.getValue().trim());
        }).bounds(x + 152, fy + 34, 136, 20).build());

        // Server gallery side panel.
        this.addRenderableWidget(Button.builder(Component.literal("Галерея баннеров"), button -> {
            this.galleryOpen = !this.galleryOpen;
        }).bounds(x, fy + 58, 140, 20).build());

        // Mode switch: city ads.
        this.addRenderableWidget(Button.builder(this.cityLabel(), button -> {
            this.cityAds = !this.cityAds;
            button.setMessage(this.cityLabel());
        }).bounds(x + 152, fy + 58, 136, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Применить"), button -> this.apply())
                .bounds(x, this.top() + PANEL_H - 32, 140, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("Отмена"), button -> this.onClose())
                .bounds(x + 152, this.top() + PANEL_H - 32, 136, 20).build());
    }

    private Component glowLabel() {
        return Component.literal(this.glowing ? "Подсветка: вкл" : "Подсветка: выкл");
    }

    private Component cityLabel() {
        return Component.literal(this.cityAds ? "Городская реклама: вкл" : "Городская реклама: выкл");
    }

    private EditBox numberField(int x, int y, int w, float value) {
        EditBox field = new EditBox(this.font, x, y, w, 18, Component.empty());
        field.setValue(trimNumber(value));
        // The filter accepts an optional minus, digits, at most one dot and more digits, so
        // partial inputs like "", "-" or "." are allowed while typing and are handled later by
        // parse.
        field.setFilter(text ->
                text.matches("-?[0-9]*\\.?[0-9]*"));
        return field;
    }

    private static String trimNumber(float v) {
        // Whole values drop the decimal part: 3.0 shows as "3", while 2.5 stays "2.5".
        return v == Math.rint(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    /**
     * Falls back to the sign's current value when the text is not a number, e.g. a field left as
     * "-" keeps the old width. No range check happens here.
     */
    private float parse(EditBox field, float fallback) {
        try {
            return Float.parseFloat(field.getValue().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The screen never writes to the block entity itself; the new values reach it only through the
     * network message.
     */
    private void apply() {
        AdvertNetwork.send(this.advert.getBlockPos(), this.urlField.getValue().trim(),
                this.parse(this.widthField, this.advert.width()),
                this.parse(this.heightField, this.advert.height()),
                this.parse(this.liftField, this.advert.lift()),
                this.glowing, this.cityAds);
        this.onClose();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Dims the whole game view behind the panel.
        g.fill(0, 0, this.width, this.height, 0xC0000000);
        int x = this.left();
        int y = this.top();
        // Two overlapping fills give the panel 2-pixel notched corners; the orange fill then draws
        // a 2-pixel accent strip along the top.
        g.fill(x + 2, y, x + PANEL_W - 2, y + PANEL_H, BG);
        g.fill(x, y + 2, x + PANEL_W, y + PANEL_H - 2, BG);
        g.fill(x, y, x + PANEL_W, y + 2, ORANGE);

        g.drawString(this.font, "РЕКЛАМНЫЙ ЩИТ", x + 16, y + 14, TEXT, false);
        g.drawString(this.font, "Ссылка на картинку (PNG/JPG)", x + 16, y + 32, MUTED, false);

        int fy = y + 44 + 46;
        g.drawString(this.font, "Ширина", x + 16, fy - 12, MUTED, false);
        g.drawString(this.font, "Высота", x + 16 + 76, fy - 12, MUTED, false);
        g.drawString(this.font, "Подъём", x + 16 + 152, fy - 12, MUTED, false);

        // Image status for the entered link.
        String url = this.urlField == null ? "" : this.urlField.getValue().trim();
        String status;
        int statusColor;
        // The check order matters. A non-empty link is reported as ready only once its picture
        // has loaded.
        if (url.isEmpty()) {
            status = "Пустая ссылка — щит будет без картинки";
            statusColor = MUTED;
        } else if (AdvertTextures.isLoading(url)) {
            status = "Загружаю картинку…";
            statusColor = ORANGE;
        } else if (AdvertTextures.isFailed(url)) {
            status = "Не удалось загрузить (проверьте ссылку и формат)";
            statusColor = 0xFFE04B3A;
        } else if (AdvertTextures.isReady(url)) {
            status = "Картинка готова";
            statusColor = 0xFF3FBF6A;
        } else {
            status = "Картинка ещё не загружалась";
            statusColor = MUTED;
        }
        g.drawString(this.font, status, x + 16, y + PANEL_H - 50, statusColor, false);
        g.fill(x + 16, y + PANEL_H - 40, x + PANEL_W - 16, y + PANEL_H - 39, EDGE);

        // Widgets are drawn here by hand after the custom background, because this override does
        // not call super.render.
        for (Renderable widget : this.renderables) {
            widget.render(g, mouseX, mouseY, partialTick);
        }

        // Server gallery panel (drawn over the widgets, on top of everything).
        if (this.galleryOpen) {
            this.drawGallery(g, mouseX, mouseY);
        }
    }

    // --- server gallery side panel ----------------------------------------------------------

    private static final int GAL_ROW = 20;

    /**
     * Panel sits 8 pixels to the right of the main panel, sharing its top edge.
     */
    private int galleryX() {
        return this.left() + PANEL_W + 8;
    }

    /** Gallery rows: local banner files first (title and link are the file id), then presets shown by title.
     *  Clicking a row sets it as the link. */
    private List<String[]> galleryItems() {
        List<String[]> items = new ArrayList<>();
        // A local banner is shown by its file id and that same id becomes the link.
        for (String file : AdvertTextures.localBanners()) items.add(new String[]{file, file});
        for (AdvertPresets.Preset preset : AdvertPresets.get()) {
            items.add(new String[]{preset.title(), preset.url()});
        }
        return items;
    }

    private int galleryRows() {
        // At most 12 rows are drawn and clickable; items beyond the twelfth are not reachable from
        // the panel.
        return Math.min(12, galleryItems().size());
    }

    private void drawGallery(GuiGraphics g, int mouseX, int mouseY) {
        List<String[]> items = this.galleryItems();
        int x = this.galleryX();
        int y = this.top();
        int w = 220;
        // Height is a 16-pixel header, 20 pixels per row and 8 pixels of padding, e.g. 3 rows give
        // 16 + 60 + 8 = 84.
        int h = 16 + this.galleryRows() * GAL_ROW + 8;
        g.fill(x + 2, y, x + w - 2, y + h, BG);
        g.fill(x, y + 2, x + w, y + h - 2, BG);
        g.fill(x, y, x + w, y + 2, ORANGE);
        g.drawString(this.font, "ГАЛЕРЕЯ СЕРВЕРА", x + 10, y + 8, TEXT, false);

        if (items.isEmpty()) {
            g.drawString(this.font, "Пусто: положите картинки в", x + 10, y + 24, MUTED, false);
            g.drawString(this.font, "config/rpadvert/banners", x + 10, y + 34, MUTED, false);
        }
        for (int i = 0; i < this.galleryRows(); i++) {
            String[] item = items.get(i);
            int ry = y + 20 + i * GAL_ROW;
            // These hover bounds must match the hit test in mouseClicked so the highlighted row is
            // the one a click selects.
            boolean hover = mouseX >= x + 8 && mouseX <= x + w - 8 && mouseY >= ry && mouseY <= ry + GAL_ROW - 2;
            g.fill(x + 8, ry, x + w - 8, ry + GAL_ROW - 2, hover ? ORANGE : CARD);
            // Titles are cut to fit w - 24 = 196 pixels.
            g.drawString(this.font, this.font.plainSubstrByWidth(item[0], w - 24), x + 12, ry + 5, hover ? 0xFF101010 : TEXT, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Gallery rows are tested before the normal widgets; a hit fills the URL field and closes
        // the panel but does not apply anything until Apply is pressed.
        if (this.galleryOpen) {
            List<String[]> items = this.galleryItems();
            int x = this.galleryX();
            int y = this.top();
            int w = 220;
            for (int i = 0; i < this.galleryRows(); i++) {
                int ry = y + 20 + i * GAL_ROW;
                if (mouseX >= x + 8 && mouseX <= x + w - 8 && mouseY >= ry && mouseY <= ry + GAL_ROW - 2) {
                    this.urlField.setValue(items.get(i)[1]);
                    this.galleryOpen = false;
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
