/*
 * Splits a namespace/path string at its first slash and checks each half against lowercase ID
 * character sets. Bad input returns empty instead of throwing; format joins the two parts without
 * any checks.
 */
package net.dorvano.attributes_for_irons_spells.core;

import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Parses and formats resource IDs written in the slash-separated form namespace/path.
 */
public final class SlashResourceId {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9/._-]+");

    private SlashResourceId() {
    }

    public static Optional<Parts> parse(String raw) {
        if (raw == null) {
            return Optional.empty();
        }

        // The first slash is the separator, so "mod/a/b" gives namespace "mod" and path "a/b"; a
        // leading or trailing slash, or no slash at all, gives empty.
        int separator = raw.indexOf('/');
        if (separator <= 0 || separator == raw.length() - 1) {
            return Optional.empty();
        }

        String namespace = raw.substring(0, separator);
        String path = raw.substring(separator + 1);
        // Uppercase letters or any character outside these sets in either part also give empty.
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            return Optional.empty();
        }
        return Optional.of(new Parts(namespace, path));
    }

    public static String format(String namespace, String path) {
        return namespace + "/" + path;
    }

    public record Parts(String namespace, String path) {
    }
}
