/*
 * Starts the mod on a fresh event bus the way the loader does, then reloads the game's resources
 * with an optional extra pack. Next it builds the sound options screen, sets the two music sliders
 * from the arguments and prints them. Last, it ticks the game a given number of times and prints
 * each sound as it starts, together with its tick.
 */
import java.nio.file.Path;

import local.medievalmusic.MedievalMusic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.options.SoundOptionsScreen;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** The loader's part on the stand-in game; see the README. Arguments: ticks [pack|- [gap [mix]]]. */
public final class LoaderExample {
    public static void main(String[] args) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        new MedievalMusic(modBus, new ModContainer(MedievalMusic.ID, Path.of("run")));
        Minecraft game = new Minecraft();
        // A second argument of "-", or no second argument, passes no extra pack to the reload.
        Path[] packs = args.length > 1 && !args[1].equals("-") ? new Path[] {Path.of(args[1])} : new Path[0];
        game.reloadResourcePacks(modBus, ResourceManager.withClassPath(packs));

        SoundOptionsScreen screen = new SoundOptionsScreen();
        screen.init();
        for (int i = 0; i < 2; i++) {
            @SuppressWarnings("unchecked")
            OptionInstance<Integer> option = (OptionInstance<Integer>) screen.list.options().get(i);
            // args[2] sets the gap and args[3] sets the mix; a missing argument leaves the loaded
            // value as it is.
            if (args.length > i + 2) option.set(Integer.parseInt(args[i + 2]));
            System.out.println(option.getMessage().getString());
        }

        // A one-element array lets the listener lambda read the counter that the loop advances,
        // since a captured local must be effectively final.
        int[] tick = {0};
        game.getSoundManager().addListener(sound ->
                System.out.println("tick " + tick[0] + ": " + sound.getIdentifier()));
        for (; tick[0] < Integer.parseInt(args[0]); tick[0]++) game.tick();
    }
}
