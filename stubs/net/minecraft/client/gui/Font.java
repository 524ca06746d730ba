package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;

/** Stand-in for Minecraft's Font: fixed 6-pixel-wide characters in 9-pixel lines. */
public class Font {

    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL }

    public int width(String text) {
        return CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.codePointCount(0, text.length()), maxWidth / CHAR_WIDTH));
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Draws into the world; a recording buffer source keeps the text and its colour. */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        if (buffers instanceof MultiBufferSource.Recorder recorder) recorder.text(text, x, y, color, light);
        return (int) x + width(text);
    }
}
