// Stand-in for the host (Minecraft): Identifier, "namespace:path", compared by value.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path" (no namespace means minecraft); null when either part has a bad character. */
    public static class_2960 method_12829(String raw) {
        int colon = raw.indexOf(':');
        String ns = colon >= 0 ? raw.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? raw.substring(colon + 1) : raw;
        if (ns.isEmpty()) ns = "minecraft";
        if (!ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new class_2960(ns, path);
    }

    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = method_12829(namespace + ":" + path);
        if (id == null) throw new IllegalArgumentException("Invalid identifier " + namespace + ":" + path);
        return id;
    }

    public String method_12832() { return path; }
    public String method_12836() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 id && id.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * Identifiers are ordered by the whole "namespace:path" string here; Minecraft compares the
     * path first and the namespace only on a tie.
     */
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
