/*
 * Builds attribute ID strings for the per-spell and per-school variants of each Kind, as the scope
 * plus the kind suffix, then the namespace and the path. Namespaces and paths that break the
 * character or segment rules throw IllegalArgumentException. Kind also carries a default value: 0
 * for LEVEL and 1.0 for the three factor kinds.
 */
package net.dorvano.attributes_for_irons_spells.core;

import java.util.Objects;
import java.util.regex.Pattern;

public final class SpellAttributeIds {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9/._-]+");

    private SpellAttributeIds() {
    }

    public static String spell(String namespace, String path, Kind kind) {
        return build("spell", namespace, path, kind);
    }

    public static String school(String namespace, String path, Kind kind) {
        return build("school", namespace, path, kind);
    }

    private static String build(String scope, String namespace, String path, Kind kind) {
        // A null kind throws NullPointerException before the namespace and path are checked.
        Objects.requireNonNull(kind, "kind");
        validate(namespace, path);
        // Example: spell("ns", "fireball", COOLDOWN) gives "spell_cooldown/ns/fireball"; LEVEL has
        // an empty suffix and gives "spell/ns/fireball".
        return scope + kind.suffix + "/" + namespace + "/" + path;
    }

    private static void validate(String namespace, String path) {
        if (namespace == null || !NAMESPACE.matcher(namespace).matches()) {
            throw new IllegalArgumentException("Invalid resource namespace");
        }
        // Beyond the character set, the path may have no empty segment and no ".." segment. So
        // "/a", "a/", "a//b", ".." and "a/../b" throw, while "a..b" passes.
        if (path == null
                || !PATH.matcher(path).matches()
                || path.startsWith("/")
                || path.endsWith("/")
                || path.contains("//")
                || path.equals("..")
                || path.startsWith("../")
                || path.endsWith("/..")
                || path.contains("/../")) {
            throw new IllegalArgumentException("Invalid resource path");
        }
    }

    public enum Kind {
        LEVEL("", 0.0),
        COOLDOWN("_cooldown", 1.0),
        CAST_TIME("_cast_time", 1.0),
        COST("_cost", 1.0);

        private final String suffix;
        private final double defaultValue;

        Kind(String suffix, double defaultValue) {
            this.suffix = suffix;
            this.defaultValue = defaultValue;
        }

        public double defaultValue() {
            return defaultValue;
        }
    }
}
