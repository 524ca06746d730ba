/*
 * Draws the city fuel price list as a panel above each fuel-board block, turned to the block's
 * FACING direction and skipped beyond 32 blocks of the camera. Every frame it reads
 * FuelPrices.lines() and shows up to eight records of the form number|name|price|litres under a
 * title. Background quads go through fill into the gui render type and text goes through
 * Font.drawInBatch, all inside one pushed pose so both share the same transform.
 */
package zenvonor.advert.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import zenvonor.advert.board.FuelBoardBlockEntity;
import zenvonor.advert.board.FuelPrices;

/**
 * Рисует доску цен на топливо с лицевой стороны блока. Текст рисуется
 * прямо в 3D-мир буфером, без GUI.
 */
public class FuelBoardRenderer implements BlockEntityRenderer<FuelBoardBlockEntity> {

    private static final int BG = 0xCC0B0B0B;
    private static final int ACCENT = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int MUTED = 0xFF9A9A9A;
    private static final int ROWS = 8;

    private static final float SCALE = 0.02F;

    private final Font font;

    public FuelBoardRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public void render(FuelBoardBlockEntity board, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        // Comparing squared distance against 32 * 32 = 1024 avoids a square root. Boards between
        // 32 blocks and the 48-block view distance are culled here.
        if (camera.distanceToSqr(Vec3.atCenterOf(board.getBlockPos())) > 32 * 32) {
            return;
        }

        // Block states without FACING fall back to NORTH instead of throwing.
        Direction facing = board.getBlockState().hasProperty(HorizontalDirectionalBlock.FACING)
                ? board.getBlockState().getValue(HorizontalDirectionalBlock.FACING)
                : Direction.NORTH;

        pose.pushPose();
        // Центр блока на высоте 1.5, затем сдвиг чуть за лицевую грань.
        pose.translate(0.5, 1.5, 0.5);
        // Turns the panel to the block's facing, and the translate below then places it 0.51
        // blocks out, just past the face.
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        pose.translate(0, 0, -0.51);
        // Negative X and Y turn font space, where y grows downward, into world space so text reads
        // upright and left to right. The 0.02 scale gives 50 text pixels per block, so the
        // 220-wide panel spans 4.4 blocks.
        pose.scale(-SCALE, -SCALE, SCALE);

        List<String> lines = FuelPrices.lines();
        int width = 220;
        // Between one and eight rows are reserved, so the empty message still fits. With a 9 px
        // line height and 8 records, height = 24 + 96 + 8 = 128.
        int rows = Math.min(ROWS, Math.max(1, lines.size()));
        int height = 24 + rows * (font.lineHeight + 3) + 8;

        // Фон доски и полоса-акцент снизу.
        Matrix4f matrix = pose.last().pose();
        // The panel grows upward from y = 20, so its bottom edge and the 2 px accent strip stay in
        // place whatever the row count.
        fill(matrix, buffers, -width / 2f, -height + 20, width / 2f, 20, BG);
        fill(matrix, buffers, -width / 2f, 18, width / 2f, 20, ACCENT);

        int y = -height + 26;
        drawCentered(matrix, buffers, "ТОПЛИВО В ГОРОДЕ", 0, y, ACCENT, light);
        y += font.lineHeight + 5;

        if (lines.isEmpty()) {
            drawCentered(matrix, buffers, "нет данных", 0, y, MUTED, light);
        } else {
            for (int i = 0; i < Math.min(ROWS, lines.size()); i++) {
                // A limit of -1 keeps trailing empty fields, so "3|A|1.5|" still yields four
                // parts. Lines with fewer parts are skipped without taking vertical space, but
                // they still count toward the eight-line limit.
                String[] parts = lines.get(i).split("\\|", -1);
                if (parts.length < 4) continue;
                String left = "№" + parts[0] + "  " + parts[1];
                String right = parts[2] + "$  ·  " + parts[3] + " л";
                font.drawInBatch(left, -width / 2f + 8, y, TEXT, false, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, light);
                // Litres turn red only when the field is exactly "0"; "0.0" stays grey.
                font.drawInBatch(right, width / 2f - 8 - font.width(right), y,
                        parts[3].equals("0") ? 0xFFE05A4A : MUTED,
                        false, matrix, buffers, Font.DisplayMode.NORMAL, 0, light);
                y += font.lineHeight + 3;
            }
        }
        pose.popPose();
    }

    private void drawCentered(Matrix4f matrix, MultiBufferSource buffers, String text, float centerX,
                              float y, int colour, int light) {
        font.drawInBatch(text, centerX - font.width(text) / 2f, y, colour, false, matrix, buffers,
                Font.DisplayMode.NORMAL, 0, light);
    }

    private void fill(Matrix4f matrix, MultiBufferSource buffers, float x1, float y1, float x2, float y2,
                      int colour) {
        VertexConsumer consumer = buffers.getBuffer(RenderType.gui());
        // The ARGB colour is unpacked into 0..1 floats; BG 0xCC0B0B0B gives alpha 204 / 255 = 0.8.
        float a = (colour >> 24 & 0xFF) / 255f;
        float r = (colour >> 16 & 0xFF) / 255f;
        float g = (colour >> 8 & 0xFF) / 255f;
        float b = (colour & 0xFF) / 255f;
        // Each call adds one quad with corners taken from x1..x2 and y1..y2 in the current pose.
        consumer.addVertex(matrix, x1, y2, 0).setColor(r, g, b, a);
        consumer.addVertex(matrix, x2, y2, 0).setColor(r, g, b, a);
        consumer.addVertex(matrix, x2, y1, 0).setColor(r, g, b, a);
        consumer.addVertex(matrix, x1, y1, 0).setColor(r, g, b, a);
    }

    @Override
    public boolean shouldRenderOffScreen(FuelBoardBlockEntity board) {
        // The panel reaches well above and beside its block, so it is drawn even when the block
        // itself lies outside the view frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 48;
    }
}
