// Stand-in for NeoForge's loader (FML): reads the key = "value" lines of every META-INF/neoforge.mods.toml
// on the class path, for the loader (mods, dependencies) and the Mixin agent (mixin configs).
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ModsToml {
    private static final Pattern VALUE = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");

    private ModsToml() {
    }

    /** One key = "value" line, with the [section] or [[section]] header it stands under. */
    record Entry(String section, String key, String value) {
    }

    /** The entries of each mods file, by the file's URL. */
    static Map<URL, List<Entry>> read() throws IOException {
        Map<URL, List<Entry>> files = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            List<Entry> entries = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String section = "";
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().startsWith("[")) {
                        section = line.trim().replace(" ", "");
                    }
                    Matcher value = VALUE.matcher(line);
                    if (value.find()) {
                        entries.add(new Entry(section, value.group(1), value.group(2)));
                    }
                }
            }
            files.put(url, entries);
        }
        return files;
    }
}
