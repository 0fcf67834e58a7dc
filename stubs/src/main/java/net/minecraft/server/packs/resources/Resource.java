package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the game's resource: one file of one pack. */
public record Resource(Path path) {

    public BufferedReader openAsReader() throws IOException {
        return Files.newBufferedReader(path);
    }
}
