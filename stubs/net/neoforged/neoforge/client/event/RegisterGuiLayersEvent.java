package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in for NeoForge's HUD layer registration. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    /**
     * Drops the id, which NeoForge keys each layer by.
     */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        Minecraft.getInstance().guiLayers.add(layer);
    }
}
