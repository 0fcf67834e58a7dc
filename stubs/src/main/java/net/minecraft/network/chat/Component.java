package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

/** Stand-in for the game's text component: a key of the lang/en_us.json files, resolved when read. */
public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static void loadLanguage(ResourceManager resources) {
        LANGUAGE.clear();
        // The game's own lang files are not here, only this key of theirs.
        LANGUAGE.put("options.generic_value", "%s: %s");
        resources.readJsonInEveryNamespace("lang/en_us.json").values().forEach(files -> files.forEach(file ->
                file.entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()))));
    }

    public String getString() {
        Object[] resolved = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return String.format(LANGUAGE.getOrDefault(key, key), resolved);
    }
}
