package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for Minecraft's MultiBufferSource: a vertex buffer for each render type. */
public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    /** Records, per render type, each quad's corners after the pose and its light, and the text drawn. */
    class Recorder implements MultiBufferSource {

        public record Quad(List<Vector3f> corners, int light) {
        }

        public final Map<RenderType, List<Quad>> quads = new LinkedHashMap<>();
        public final List<String> texts = new ArrayList<>();

        public void text(String text, float x, float y, int color, int light) {
            texts.add(String.format(Locale.ROOT, "text \"%s\" colour %08x at %.0f,%.0f", text, color, x, y));
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Quad> list = quads.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                private final List<Vector3f> corners = new ArrayList<>();
                private int light;

                @Override
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    corners.add(pose.transformPosition(new Vector3f(x, y, z)));
                    if (corners.size() == 4) {
                        list.add(new Quad(List.copyOf(corners), light));
                        corners.clear();
                    }
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    return this;
                }

                // Colour, UV, overlay and normal are dropped here; the game's vertex consumers
                // write them into each vertex.
                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int overlay) {
                    return this;
                }

                /** The light follows its vertex; the quad keeps the last one given. */
                @Override
                public VertexConsumer setLight(int value) {
                    light = value;
                    if (corners.isEmpty() && !list.isEmpty()) {
                        Quad last = list.remove(list.size() - 1);
                        list.add(new Quad(last.corners(), value));
                    }
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    return this;
                }
            };
        }
    }
}
