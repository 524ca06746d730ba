/*
 * Has no cursor, selection, typing or change responder: value changes only through setValue or
 * setMaxLength, while the real field also edits on key input.
 */
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's EditBox: a text field with a filter, a length limit and a hint. */
public class EditBox extends AbstractWidget {

    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    /** Text the filter refuses is ignored; longer text is cut to the limit. */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    public void onClick() {
        setFocused(true);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean showHint = value.isEmpty() && hint != null;
        box(g, 0xFF000000, FONT.plainSubstrByWidth(showHint ? hint.getString() : value, width - 8), x + 4, showHint ? 0xFF707070 : 0xFFE0E0E0);
    }

    @Override
    public String describe() {
        return "field \"" + value + "\" at " + x + "," + y + (focused ? " (focused)" : "");
    }
}
