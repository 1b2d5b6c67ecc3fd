// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public static ResourceLocation parse(String location) {
        // A leading colon leaves an empty namespace that throws here, where Minecraft falls back
        // to minecraft.
        int colon = location.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", location)
                : new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation o && namespace.equals(o.namespace) && path.equals(o.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
