package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AbstractWidget: a box on the screen with a message. */
public abstract class AbstractWidget implements Renderable {

    protected static final Font FONT = new Font();

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected Component message;
    protected boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    /** A click inside the widget. */
    public abstract void onClick();

    /** How the console lists the widget. */
    public abstract String describe();

    /** The frame and background, then the text at textX (a field cuts its text to fit). */
    protected void box(GuiGraphics g, int background, String text, int textX, int color) {
        g.fill(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFF5A5A5A);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, background);
        g.drawString(FONT, text, textX, y + (height - 8) / 2, color, false);
    }
}
