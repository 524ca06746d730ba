package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in for NeoForge's game event bus, which refuses mod-bus events as NeoForge does. */
public final class NeoForge {

    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is an IModBusEvent and may not be listened to on NeoForge.EVENT_BUS");
        }
    }).build();

    private NeoForge() {}
}
