package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Stand-in for FML's mod loading: finds the mod's classes beside its META-INF/neoforge.mods.toml,
 * constructs the @Mod class with its mod bus, registers each @EventBusSubscriber on the bus it
 * names, then posts the registration and setup events.
 */
public final class ModLoader {

    /** The loaded mod's id, from its @Mod. */
    public static String modId;

    private ModLoader() {}

    /** Loads the mod; runs the given hook (the modpack's own registrations) before the mod's registries fill. */
    public static IEventBus load(Dist dist, Runnable modpack) throws Exception {
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = scan();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
        modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Only the dist is checked and the annotation's modid is ignored, whereas FML
            // registers a subscriber only with the mod it names.
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        Class.forName(Blocks.class.getName());
        modpack.run();
        BuiltInRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry.key())));
        modBus.post(new RegisterPayloadHandlersEvent());
        // Commands register once here at load, while NeoForge posts this event each time the
        // server builds its command set.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(Commands.DISPATCHER));
        if (dist.isClient()) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterGuiLayersEvent());
        }
        return modBus;
    }

    private static List<Class<?>> scan() throws IOException, URISyntaxException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            Path root = Path.of(tomls.nextElement().toURI()).getParent().getParent();
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).sorted().toList();
            }
            for (String name : names) {
                String className = name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(className, false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
