package net.minecraft.resources;

/** Stand-in for the game's resource id: a namespace and a path, "minecraft" when none is given. */
public record Identifier(String getNamespace, String getPath) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id)
                : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public Identifier withPath(String path) {
        return new Identifier(getNamespace, path);
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
