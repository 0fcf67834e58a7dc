/*
 * Client-only mod entry point that registers a client config spec and hooks the mod bus so a
 * single shared soundtrack instance joins resource reloading.
 */
package local.medievalmusic;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.resources.VanillaClientListeners;

/**
 * The entry point of the mod.
 */
@Mod(value = MedievalMusic.ID, dist = Dist.CLIENT)
public final class MedievalMusic {

    public static final String ID = "medieval_music";

    /**
     * Static single instance, so the object registered as a reload listener is the same one
     * reachable through this field.
     */
    public static final Soundtrack SOUNDTRACK = new Soundtrack();

    public MedievalMusic(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientSettings.SPEC);
        modBus.addListener(this::registerReloadListener);
    }

    /**
     * Registers the soundtrack as a client reload listener that runs after the vanilla sounds have been reloaded.
     */
    private void registerReloadListener(AddClientReloadListenersEvent event) {
        Identifier listener = Identifier.fromNamespaceAndPath(ID, "soundtrack");
        event.addListener(listener, SOUNDTRACK);
        // Argument order matters: the first identifier must finish before the second, so swapping
        // them would reverse the ordering.
        event.addDependency(VanillaClientListeners.SOUNDS, listener);
    }

}
