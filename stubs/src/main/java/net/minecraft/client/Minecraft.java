package net.minecraft.client;

import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.resources.VanillaClientListeners;

/** Stand-in for the game client, with only what its music needs; the latest one made is the instance. */
public final class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    /** The music and its gain where the player is; null where the game wants none. */
    public Music situationalMusic = Musics.GAME;
    public float situationalGain = 1.0F;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager;

    public Minecraft() {
        instance = this;
        musicManager = new MusicManager(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public Music getSituationalMusic() {
        return situationalMusic;
    }

    public float getMusicVolume() {
        return situationalGain;
    }

    public void tick() {
        musicManager.tick();
        soundManager.tick();
    }

    /** The game's own listener joins after the mods', so only a declared dependency runs it first. */
    public void reloadResourcePacks(IEventBus modBus, ResourceManager resources) {
        Component.loadLanguage(resources);
        AddClientReloadListenersEvent event = modBus.post(new AddClientReloadListenersEvent());
        event.addListener(VanillaClientListeners.SOUNDS, soundManager);
        event.sortedListeners().forEach(listener -> listener.reload(resources));
    }
}
