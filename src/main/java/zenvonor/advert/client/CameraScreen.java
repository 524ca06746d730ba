/*
 * Shows a scrollable panel listing the cameras it is given, with each camera's name on the left of
 * its row and its block coordinates on the right. The field scroll is the index of the first
 * visible camera. The mouse wheel and the arrow and page keys change it, clamped to
 * 0..maxScroll(), and both render and mouseClicked read rows from scroll + i. Panel size and
 * position are recomputed from the list size and screen size on every call, so drawing and hit
 * testing use the same layout. Clicking a row tells the server to start watching that camera's
 * position and hands the camera to CameraView.
 */
package zenvonor.advert.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

import zenvonor.advert.camera.CameraControlPayload;
import zenvonor.advert.camera.CameraData;

/**
 * Список видеокамер системы: имя и координаты.
 * Показываем до 12 камер разом — дальше лист колесом мыши / стрелками,
 * полоса справа подскажет где мы. Клик по строке — смотреть.
 */
public class CameraScreen extends Screen {

    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int MUTED = 0xFF9A9A9A;
    private static final int TRACK = 0xFF242424;

    private static final int PANEL_W = 300;
    private static final int ROW_H = 22;
    private static final int VISIBLE = 12;

    private final List<CameraData.Camera> cameras;
    /**
     * Index of the first shown camera. It stays within 0..maxScroll(), so scroll + i never runs
     * past the end of the list.
     */
    private int scroll;

    public CameraScreen(List<CameraData.Camera> cameras) {
        super(Component.literal("Видеонаблюдение"));
        this.cameras = cameras;
    }

    private int rows() {
        return Math.min(VISIBLE, cameras.size());
    }

    /**
     * This is zero when every camera fits, which also turns off the scrollbar, the range text and
     * the footer hint. For example, 20 cameras give 8.
     */
    private int maxScroll() {
        return Math.max(0, cameras.size() - VISIBLE);
    }

    /**
     * The header is 46 px (rows start at y + 44), followed by the rows, then a footer of 26 px
     * with the scroll hint or 12 px without it. For example, 20 cameras give 46 + 264 + 26 = 336,
     * 5 cameras give 46 + 110 + 12 = 168, and an empty list gives 58.
     */
    private int panelH() {
        return 38 + 8 + rows() * ROW_H + (maxScroll() > 0 ? 26 : 12);
    }

    private int left() {
        return (width - PANEL_W) / 2;
    }

    private int top() {
        return (height - panelH()) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xC0000000);
        int x = left();
        int y = top();
        int h = panelH();
        // Two overlapping fills, each inset by 2 px on one axis, leave the four corners open and
        // give clipped corners. The orange strip then covers the top 2 px.
        g.fill(x + 2, y, x + PANEL_W - 2, y + h, BG);
        g.fill(x, y + 2, x + PANEL_W, y + h - 2, BG);
        g.fill(x, y, x + PANEL_W, y + 2, ORANGE);

        g.drawString(font, "ВИДЕОНАБЛЮДЕНИЕ", x + 14, y + 14, TEXT, false);
        // The range is 1-based: scroll 8 with 20 cameras shows 9–20.
        String count = maxScroll() > 0
                ? "камер в системе: " + cameras.size() + "  —  показаны " + (scroll + 1) + "–" + (scroll + rows())
                : "камер в системе: " + cameras.size();
        g.drawString(font, count, x + 14, y + 26, MUTED, false);

        for (int i = 0; i < rows(); i++) {
            CameraData.Camera camera = cameras.get(scroll + i);
            int ry = y + 44 + i * ROW_H;
            // These bounds must match the ones in mouseClicked, or the highlighted row and the row
            // that reacts to a click would differ.
            boolean hover = mouseX >= x + 10 && mouseX <= x + PANEL_W - 10
                    && mouseY >= ry && mouseY <= ry + ROW_H - 2;
            g.fill(x + 10, ry, x + PANEL_W - 10, ry + ROW_H - 2, hover ? ORANGE : CARD);

            String name = camera.name();
            String coords = camera.pos().getX() + ", " + camera.pos().getY() + ", " + camera.pos().getZ();
            g.drawString(font, name, x + 16, ry + 6, hover ? 0xFF101010 : TEXT, false);
            g.drawString(font, coords, x + PANEL_W - 16 - font.width(coords), ry + 6,
                    hover ? 0xFF101010 : MUTED, false);
        }

        if (maxScroll() > 0) {
            drawScrollbar(g, x, y);
            String hint = "колесо или ↑↓ — листать";
            g.drawString(font, hint, x + PANEL_W / 2 - font.width(hint) / 2, y + h - 16, MUTED, false);
        }

        for (Renderable r : renderables) {
            r.render(g, mouseX, mouseY, partialTick);
        }
    }

    private void drawScrollbar(GuiGraphics g, int x, int y) {
        int trackTop = y + 44;
        int trackH = rows() * ROW_H - 2;
        int barX = x + PANEL_W - 8;
        g.fill(barX, trackTop, barX + 3, trackTop + trackH, TRACK);
        int barH = Math.max(16, trackH * rows() / cameras.size());
        // This method is only called when maxScroll() > 0, so the division is defined. With 20
        // cameras the track is 262 px and the thumb is 262 * 12 / 20 = 157 px, and the thumb moves
        // over 105 px as scroll goes from 0 to 8.
        int barY = trackTop + (trackH - barH) * scroll / maxScroll();
        g.fill(barX, barY, barX + 3, barY + barH, ORANGE);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (maxScroll() > 0) {
            // Only the sign of deltaY counts, so each wheel event moves exactly one row, and
            // scrolling up (a positive delta) lowers scroll. Returning true keeps the event from
            // reaching Screen.
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(deltaY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_PAGE_DOWN) {
            // Page keys move a full page of 12 rows. Keys not handled here fall through to Screen.
            scroll = Math.min(maxScroll(), scroll + (key == GLFW.GLFW_KEY_PAGE_DOWN ? VISIBLE : 1));
            return true;
        }
        if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_PAGE_UP) {
            scroll = Math.max(0, scroll - (key == GLFW.GLFW_KEY_PAGE_UP ? VISIBLE : 1));
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = left();
        int y = top();
        for (int i = 0; i < rows(); i++) {
            int ry = y + 44 + i * ROW_H;
            if (mouseX >= x + 10 && mouseX <= x + PANEL_W - 10 && mouseY >= ry && mouseY <= ry + ROW_H - 2) {
                CameraData.Camera camera = cameras.get(scroll + i);
                // The server is told first, then watch closes this screen. Any mouse button
                // selects a row.
                PacketDistributor.sendToServer(new CameraControlPayload(true, camera.pos()));
                CameraView.watch(camera);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the list is open.
        return false;
    }
}
