package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's GuiGraphics: 640x360 GUI pixels drawn at twice that size into an image,
 * with every string it drew kept as "x,y text".
 */
public class GuiGraphics {

    public static final int SCALE = 2;

    public final BufferedImage image = new BufferedImage(640 * SCALE, 360 * SCALE, BufferedImage.TYPE_INT_ARGB);
    private final Graphics2D g = image.createGraphics();
    public final List<String> strings = new ArrayList<>();

    /** Starts from a plain sky where the world would be. */
    public GuiGraphics() {
        fill(0, 0, 640, 360, 0xFF7A9CC6);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8 * SCALE));
    }

    public int guiWidth() {
        return 640;
    }

    public int guiHeight() {
        return 360;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) * SCALE, Math.min(y1, y2) * SCALE, Math.abs(x2 - x1) * SCALE, Math.abs(y2 - y1) * SCALE);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(x + "," + y + " " + text);
        g.setColor(new Color(color | 0xFF000000, true));
        int i = 0;
        for (int offset = 0; offset < text.length(); offset += Character.charCount(text.codePointAt(offset)), i++) {
            g.drawString(new String(Character.toChars(text.codePointAt(offset))), (x + i * Font.CHAR_WIDTH) * SCALE, (y + 7) * SCALE);
        }
        return x + font.width(text);
    }
}
