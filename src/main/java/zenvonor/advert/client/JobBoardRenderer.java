/*
 * Draws a floating job-board panel above the block, turned to match the block's facing, with a
 * title, a subtitle and up to eight job rows read from JobBoard.lines(). Nothing is drawn without
 * a local player or when the camera is more than 32 blocks away. Each line is split on "|"; its
 * first field goes on the left, truncated if needed, and the next three form a right-aligned
 * column. Colours are packed ARGB ints that fill() splits into channels for the background and
 * accent quads.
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

import zenvonor.advert.board.JobBoard;
import zenvonor.advert.board.JobBoardBlockEntity;

/**
 * Hologram above the board: a background quad, an accent strip and the list
 * of open driver jobs.
 */
public class JobBoardRenderer implements BlockEntityRenderer<JobBoardBlockEntity> {

    private static final int BG = 0xCC0B0B0B;
    private static final int ACCENT = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int MUTED = 0xFF9A9A9A;
    private static final int GREEN = 0xFF57D98A;

    /**
     * Caps the number of job rows drawn; list entries beyond it are not shown.
     */
    private static final int ROWS = 8;
    /**
     * Font pixels to block units: the 240-pixel panel is 240 × 0.02 = 4.8 blocks wide.
     */
    private static final float SCALE = 0.020F;

    private final Font font;

    public JobBoardRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public void render(JobBoardBlockEntity board, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        // Comparing squared distances avoids a square root: 32 × 32 = 1024, so the panel stops
        // drawing beyond 32 blocks even though getViewDistance reports 48.
        if (camera.distanceToSqr(Vec3.atCenterOf(board.getBlockPos())) > 32 * 32) return;

        // Blocks without a horizontal FACING property fall back to north.
        Direction facing = board.getBlockState().hasProperty(HorizontalDirectionalBlock.FACING)
                ? board.getBlockState().getValue(HorizontalDirectionalBlock.FACING)
                : Direction.NORTH;

        pose.pushPose();
        // Moves the origin to the block's centre and half a block above its top face.
        pose.translate(0.5, 1.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180.0F));
        pose.translate(0.0, 0.0, -0.51);
        pose.scale(-SCALE, -SCALE, SCALE);
        // Flip X and Y so the text reads the right way up in world space.

        List<String> lines = JobBoard.lines();
        int width = 240;
        // At least one row, so an empty list still leaves room for the "no jobs" line; at most
        // ROWS. For example, 0 lines give 1 row and 12 lines give 8.
        int rows = Math.min(ROWS, Math.max(1, lines.size()));
        // 32 pixels of header plus one line pitch per row plus 8 of padding; with a line height of
        // 9 and 3 rows that is 32 + 36 + 8 = 76.
        int height = 32 + rows * (font.lineHeight + 3) + 8;

        Matrix4f matrix = pose.last().pose();
        // The panel ends at y = 20. Because Y was flipped, larger y is lower in the world, so the
        // 2-pixel accent strip from 18 to 20 runs along the bottom edge.
        fill(matrix, buffers, -width / 2.0F, -height + 20, width / 2.0F, 20.0F, BG);
        fill(matrix, buffers, -width / 2.0F, 18.0F, width / 2.0F, 20.0F, ACCENT);

        // The title starts 6 pixels below the top of the background.
        int y = -height + 26;
        text(matrix, buffers, "ТРЕБУЮТСЯ ВОДИТЕЛИ", 0, y, ACCENT, light);
        y += font.lineHeight + 3;
        text(matrix, buffers, "премия · аренда · свободно", 0, y, MUTED, light);
        y += font.lineHeight + 5;

        if (lines.isEmpty()) {
            text(matrix, buffers, "вакансий нет", 0, y, MUTED, light);
        } else {
            for (int i = 0; i < Math.min(ROWS, lines.size()); i++) {
                // A limit of -1 keeps trailing empty fields, so "a|b|c|" yields four parts rather
                // than three. Shorter lines are skipped without advancing y, so they leave no gap.
                String[] parts = lines.get(i).split("\\|", -1);
                if (parts.length < 4) continue;

                // Fields ["Bus","10","5","2"] give "+10%  ·  5$/км  ·  2".
                String right = "+" + parts[1] + "%  ·  " + parts[2] + "$/км  ·  " + parts[3];
                // The left text may use the width minus 8 pixels of padding on each side, the
                // right column's width and an 8-pixel gap.
                String left = fit(parts[0], width - 16 - font.width(right) - 8);

                font.drawInBatch(left, -width / 2.0F + 8, y, TEXT, false, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, light);
                // Any fourth field beginning with '0' is greyed out; "05" counts, "10" does not.
                boolean hiring = !parts[3].startsWith("0");
                font.drawInBatch(right, width / 2.0F - 8 - font.width(right), y,
                        hiring ? GREEN : MUTED, false, matrix, buffers, Font.DisplayMode.NORMAL, 0, light);
                y += font.lineHeight + 3;
            }
        }
        pose.popPose();
    }

    /**
     * Returns the text uncut when it fits or when the budget is not positive. Otherwise it trims
     * to the budget minus the ellipsis width, so the result with "…" still fits.
     */
    private String fit(String text, int maxWidth) {
        if (maxWidth <= 0 || font.width(text) <= maxWidth) return text;
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("…"))) + "…";
    }

    /**
     * Centres the string on cx by shifting it left by half its width.
     */
    private void text(Matrix4f matrix, MultiBufferSource buffers, String s, int cx, int y, int color, int light) {
        font.drawInBatch(s, cx - font.width(s) / 2.0F, y, color, false, matrix, buffers,
                Font.DisplayMode.NORMAL, 0, light);
    }

    private void fill(Matrix4f matrix, MultiBufferSource buffers, float x1, float y1, float x2, float y2, int color) {
        VertexConsumer consumer = buffers.getBuffer(RenderType.gui());
        float a = ((color >> 24) & 0xFF) / 255.0F;
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        // The corners go bottom-left, bottom-right, top-right, top-left as one quad in the gui
        // render type.
        consumer.addVertex(matrix, x1, y2, 0).setColor(r, g, b, a);
        consumer.addVertex(matrix, x2, y2, 0).setColor(r, g, b, a);
        consumer.addVertex(matrix, x2, y1, 0).setColor(r, g, b, a);
        consumer.addVertex(matrix, x1, y1, 0).setColor(r, g, b, a);
    }

    @Override
    public boolean shouldRenderOffScreen(JobBoardBlockEntity board) {
        // The panel extends beyond the block's own bounds, so it is kept rendering when the block
        // itself is outside the view.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 48;
    }
}
