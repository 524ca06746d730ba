package zenvonor.advert.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

import zenvonor.advert.AdvertBlock;
import zenvonor.advert.AdvertBlockEntity;
import zenvonor.advert.RpAdvert;
import zenvonor.advert.board.CityAds;

/**
 * Renders the advertisement sign as a 3D box like a real billboard:
 * a hollow frame (top/bottom/left/right), an optional support stand from the ground to the box,
 * and the image on BOTH faces (front, and a copy on the back readable from behind).
 * The size is set per sign (width x height, metres), lifted off the ground, optional glow.
 */
public class AdvertRenderer implements BlockEntityRenderer<AdvertBlockEntity> {
    private static final ResourceLocation FRAME = ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "textures/block/frame.png");
    private static final ResourceLocation PLACEHOLDER = ResourceLocation.fromNamespaceAndPath(RpAdvert.MOD_ID, "textures/block/placeholder.png");

    // Fixed construction dimensions (metres): visible depth, frame cross-section, stand thickness.
    private static final float FRONT = 0.28F;   // image plane from the centre outwards
    /**
     * For example, a 2 x 1 image gets a 2.44 x 1.44 outer frame.
     */
    private static final float BORDER = 0.22F;  // frame cross-section -> outer frame = innerSize + 2*BORDER
    private static final float LEG = 0.28F;     // support thickness

    public AdvertRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean shouldRenderOffScreen(AdvertBlockEntity advert) {
        // The board can extend metres past its own block, so culling by the block position would
        // hide it while parts of it are still in view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The board stays drawn up to 128 blocks away, so large boards remain visible from a
        // distance.
        return 128;
    }

    @Override
    public void render(AdvertBlockEntity advert, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        Direction facing = advert.getBlockState().getValue(AdvertBlock.FACING);
        float w = advert.width();
        float h = advert.height();
        float y0 = advert.lift();
        float y1 = y0 + h;
        // The board is centred on the block. For example, w = 3 spans x from -1.5 to 1.5.
        float x0 = -w / 2F;
        float x1 = w / 2F;

        pose.pushPose();
        // This centres X/Z on the block but keeps Y at the block floor, so lift is measured from
        // the block's base.
        pose.translate(0.5D, 0D, 0.5D);
        // Rotate so local +Z (the image front/back normal) follows the block's facing; width lies along local X.
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        Matrix4f matrix = pose.last().pose();

        VertexConsumer frame = buffers.getBuffer(RenderType.entityCutout(FRAME));
        // Frame: top bar, bottom bar, and two side bars between them.
        box(frame, matrix, x0 - BORDER, y1, x1 + BORDER, y1 + BORDER, packedLight, packedOverlay);   // top
        box(frame, matrix, x0 - BORDER, y0 - BORDER, x1 + BORDER, y0, packedLight, packedOverlay);    // bottom
        box(frame, matrix, x0 - BORDER, y0, x0, y1, packedLight, packedOverlay);                      // left
        box(frame, matrix, x1, y0, x1 + BORDER, y1, packedLight, packedOverlay);                      // right

        // Support stand when the board hangs above the ground.
        if (y0 > 0.05F) {
            // Two column-legs, placed symmetrically around the centre.
            float legX = Math.min(w / 2F - LEG, Math.max(0.3F, w * 0.18F));
            box(frame, matrix, -legX - LEG / 2F, 0F, -legX + LEG / 2F, y0, packedLight, packedOverlay);
            box(frame, matrix, legX - LEG / 2F, 0F, legX + LEG / 2F, y0, packedLight, packedOverlay);
        }

        // Resolve the displayed image. A sign with its own url shows only that url (the placeholder
        // while it loads or if it fails); city-ad signs and signs without a url show the current city ad.
        String source = advert.url();
        if (advert.cityAds() || source.isEmpty()) {
            String[] ad = CityAds.current();
            // If there is no current city ad, the sign falls back to its own url, which may be
            // empty.
            source = ad == null ? advert.url() : ad[0];
        }
        // A null result shows the placeholder.
        ResourceLocation loaded = AdvertTextures.get(source);
        ResourceLocation texture = loaded != null ? loaded : PLACEHOLDER;
        // With an image, optional self-glow so it reads at night (ignores the surrounding light);
        // the placeholder doesn't glow.
        int light = advert.glowing() && loaded != null ? 0x00F000F0 : packedLight;
        VertexConsumer canvas = buffers.getBuffer(RenderType.entityCutout(texture));
        // The image plane at ±0.28 sits 0.02 behind the frame faces at ±0.3, so it looks recessed
        // and never shares a plane with the frame.
        quad(canvas, matrix, x0, y0, x1, y1, FRONT, light, packedOverlay, false);  // front (+Z)
        quad(canvas, matrix, x0, y0, x1, y1, -FRONT, light, packedOverlay, true);  // back (-Z) — readable from behind

        pose.popPose();
    }

    /** An open box: front+back quads plus top and bottom connecting strips. */
    private void box(VertexConsumer buffer, Matrix4f m, float x0, float y0, float x1, float y1, int light, int overlay) {
        // The frame is 0.6 deep. Its left and right ends stay open because box emits no end walls.
        float z = 0.3F; // depth for the frame
        quad(buffer, m, x0, y0, x1, y1, z, light, overlay, false);
        quad(buffer, m, x0, y0, x1, y1, -z, light, overlay, true);
        // The top wall runs from x1 to x0, so its winding faces up and it is seen from above.
        strip(buffer, m, x1, y1, x0, y1, z, light, overlay);   // top wall
        strip(buffer, m, x0, y0, x1, y0, z, light, overlay);   // bottom wall
    }

    /** Strip spanning the gap between -z and +z along the edge from (x0, y0) to (x1, y1). */
    private void strip(VertexConsumer buffer, Matrix4f m, float x0, float y0, float x1, float y1, float z, int light, int overlay) {
        vertex(buffer, m, x0, y0, -z, 0, 1, light, overlay, 0F);
        vertex(buffer, m, x1, y1, -z, 1, 1, light, overlay, 0F);
        vertex(buffer, m, x1, y1, z, 1, 0, light, overlay, 0F);
        vertex(buffer, m, x0, y0, z, 0, 0, light, overlay, 0F);
    }

    /** Single-sided quad in the local XY plane at depth {@code z}; {@code back} reverses winding and U for the back face. */
    private void quad(VertexConsumer buffer, Matrix4f m, float x0, float y0, float x1, float y1, float z, int light, int overlay, boolean back) {
        float nz = back ? -1F : 1F;
        // entityCutout culls back faces. Reversed winding makes this face visible from -Z, and
        // flipping U keeps the image from appearing mirrored when seen from behind.
        if (back) {
            vertex(buffer, m, x1, y0, z, 0, 1, light, overlay, nz);
            vertex(buffer, m, x0, y0, z, 1, 1, light, overlay, nz);
            vertex(buffer, m, x0, y1, z, 1, 0, light, overlay, nz);
            vertex(buffer, m, x1, y1, z, 0, 0, light, overlay, nz);
        } else {
            // V = 1 at the bottom edge, because texture V grows downward.
            vertex(buffer, m, x0, y0, z, 0, 1, light, overlay, nz);
            vertex(buffer, m, x1, y0, z, 1, 1, light, overlay, nz);
            vertex(buffer, m, x1, y1, z, 1, 0, light, overlay, nz);
            vertex(buffer, m, x0, y1, z, 0, 0, light, overlay, nz);
        }
    }

    private void vertex(VertexConsumer buffer, Matrix4f m, float x, float y, float z, float u, float v, int light, int overlay, float nz) {
        buffer.addVertex(m, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(0F, 0F, nz);
    }
}
