package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's resource manager over pack folders; a later pack wins over an earlier one. */
public final class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    /** The assets of the class path's folders, with the given resource-pack folders above them. */
    public static ResourceManager withClassPath(Path... resourcePacks) throws Exception {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("assets"))) {
            if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()).getParent());
        }
        roots.addAll(List.of(resourcePacks));
        return new ResourceManager(roots);
    }

    public Optional<Resource> getResource(Identifier id) {
        for (int pack = packs.size() - 1; pack >= 0; pack--) {
            Path file = packs.get(pack).resolve("assets").resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) return Optional.of(new Resource(file));
        }
        return Optional.empty();
    }

    /** The file at path in each namespace, as JSON, from every pack that has it, lowest first. */
    public Map<String, List<JsonObject>> readJsonInEveryNamespace(String path) {
        Map<String, List<JsonObject>> files = new TreeMap<>();
        try {
            for (Path pack : packs) {
                if (!Files.isDirectory(pack.resolve("assets"))) continue;
                try (Stream<Path> namespaces = Files.list(pack.resolve("assets"))) {
                    for (Path namespace : namespaces.filter(folder -> Files.isRegularFile(folder.resolve(path))).toList()) {
                        files.computeIfAbsent(namespace.getFileName().toString(), name -> new ArrayList<>())
                                .add(JsonParser.parseString(Files.readString(namespace.resolve(path))).getAsJsonObject());
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return files;
    }
}
