/*
 * Registers the operator-only /power command. on and off switch the lights around the issuer's
 * position, either at a default radius or at a given one. "at" does the same around explicit
 * coordinates, and scan lists the light-emitting block types nearby and whether CityPower can
 * switch them. Each switching path passes its centre, radius and state to CityPower.apply, which
 * records the zone and changes the blocks. It then reports lamp and replaced counts, and their sum
 * becomes the command result.
 */
package zenvonor.advert.power;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import zenvonor.advert.RpAdvert;

/** /power on|off [radius] — flips the lights at the issuer's feet. */
@EventBusSubscriber(modid = RpAdvert.MOD_ID)
public final class PowerCommand {

    /**
     * Used when no radius is given. CityPower.apply also clamps every radius to 1..MAX_RADIUS.
     */
    private static final int DEFAULT_RADIUS = 96;

    private PowerCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Permission level 2 is required for every subcommand, because the check sits on the
        // shared root.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("power").requires(source -> source.hasPermission(2));

        // A bare "off" uses the default radius. An argument outside 1..MAX_RADIUS is rejected by
        // Brigadier before run() is called.
        root.then(Commands.literal("off")
                .executes(ctx -> run(ctx.getSource(), DEFAULT_RADIUS, false))
                .then(Commands.argument("радиус", IntegerArgumentType.integer(1, CityPower.MAX_RADIUS))
                        .executes(ctx -> run(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "радиус"), false))));

        // Mirrors the off branch with the state set to true.
        root.then(Commands.literal("on")
                .executes(ctx -> run(ctx.getSource(), DEFAULT_RADIUS, true))
                .then(Commands.argument("радиус", IntegerArgumentType.integer(1, CityPower.MAX_RADIUS))
                        .executes(ctx -> run(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "радиус"), true))));

        // Explicit centre: /power at <x> <y> <z> <радиус> on|off
        root.then(Commands.literal("at")
                .then(Commands.argument("x", IntegerArgumentType.integer())
                        .then(Commands.argument("y", IntegerArgumentType.integer())
                                .then(Commands.argument("z", IntegerArgumentType.integer())
                                        .then(Commands.argument("радиус", IntegerArgumentType.integer(1, CityPower.MAX_RADIUS))
                                                .then(Commands.literal("on")
                                                        .executes(ctx -> runAt(ctx, true)))
                                                .then(Commands.literal("off")
                                                        .executes(ctx -> runAt(ctx, false))))))));

        // Lists every light-emitting block type around the source and whether
        // the power grid can switch it.
        root.then(Commands.literal("scan")
                .executes(ctx -> scan(ctx.getSource(), 32))
                .then(Commands.argument("радиус", IntegerArgumentType.integer(1, 128))
                        .executes(ctx -> scan(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "радиус")))));

        event.getDispatcher().register(root);
    }

    /**
     * Checks (2r+1)² columns, 33 blocks tall (±16 around the source). The default r = 32 gives 65
     * × 65 × 33 = 139,425 positions, and the maximum of 128 gives about 2.18 million.
     */
    private static int scan(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        BlockPos center = BlockPos.containing(source.getPosition());

        // id -> [count, 1 if the grid handles this block]
        Map<String, int[]> found = new TreeMap<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                for (int y = center.getY() - 16; y <= center.getY() + 16; y++) {
                    pos.set(x, y, z);
                    // Unloaded positions are skipped rather than loaded, so results cover only
                    // chunks already in memory.
                    if (!level.isLoaded(pos)) continue;
                    BlockState state = level.getBlockState(pos);
                    // Only blocks that emit light are listed, whether or not the grid can switch
                    // them.
                    if (state.isAir() || state.getLightEmission() <= 0) continue;

                    // The TreeMap keeps block ids in alphabetical order for the report.
                    String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
                    boolean handled = CityPower.handles(level, state);
                    // The handled flag comes from the first state met for each id; later states of
                    // that block only raise the count.
                    int[] counter = found.computeIfAbsent(id, key -> new int[]{0, handled ? 1 : 0});
                    counter[0]++;
                }
            }
        }

        // With nothing found the command reports so and returns 0.
        if (found.isEmpty()) {
            source.sendSuccess(() -> Component.literal("Светящихся блоков в радиусе " + radius + " нет"), false);
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Свет в радиусе " + radius + ":"), false);
        for (var entry : found.entrySet()) {
            String line = entry.getKey() + " — " + entry.getValue()[0] + " шт. "
                    + (entry.getValue()[1] == 1 ? "(гасим)" : "(рубильник не берёт)");
            source.sendSuccess(() -> Component.literal(line), false);
        }
        // The command result is the number of distinct block types found, not the number of
        // blocks.
        return found.size();
    }

    /**
     * Takes the centre from the x, y and z arguments instead of the issuer's position; the
     * feedback shows only X and Z.
     */
    private static int runAt(CommandContext<CommandSourceStack> ctx, boolean on) {
        CommandSourceStack source = ctx.getSource();
        BlockPos center = new BlockPos(
                IntegerArgumentType.getInteger(ctx, "x"),
                IntegerArgumentType.getInteger(ctx, "y"),
                IntegerArgumentType.getInteger(ctx, "z"));
        int radius = IntegerArgumentType.getInteger(ctx, "радиус");

        CityPower.Result result = CityPower.apply(source.getLevel(), center, radius, on);
        String what = on ? "Электричество подано" : "Электричество отключено";
        source.sendSuccess(() -> Component.literal(what + " у точки " + center.getX() + " "
                + center.getZ() + ": ламп " + result.lamps() + ", фонарей " + result.replaced()), false);
        // Lamps toggled in place plus blocks swapped, so 0 means nothing changed in loaded chunks.
        return result.total();
    }

    private static int run(CommandSourceStack source, int radius, boolean on) {
        ServerLevel level = source.getLevel();
        // containing() floors the source's fractional position to the block it stands in.
        BlockPos center = BlockPos.containing(source.getPosition());
        CityPower.Result result = CityPower.apply(level, center, radius, on);

        // Feedback is also broadcast to other operators.
        String what = on ? "Электричество подано" : "Электричество отключено";
        source.sendSuccess(() -> Component.literal(what + ": ламп " + result.lamps()
                + ", фонарей " + result.replaced() + " (радиус " + radius + ")"), true);
        return result.total();
    }
}
