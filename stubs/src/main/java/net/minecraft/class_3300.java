// Stand-in for the host (Minecraft): ResourceManager over the enabled data packs' data/ folders, later packs over earlier ones.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    private final List<Path> dataDirs;

    public class_3300(List<Path> dataDirs) {
        this.dataDirs = dataDirs;
    }

    /** Every file under data/<namespace>/<dir>/, keyed "namespace:dir/relative/path". */
    public Map<class_2960, class_3298> method_14488(String dir, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        for (Path data : dataDirs) {
            // Only folders are read in this stub, so a data pack given as a zip file adds nothing,
            // unlike the game, which also reads zipped data packs.
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path start = ns.resolve(dir);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = dir + "/" + start.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_12829(ns.getFileName().toString().replace("/", "") + ":" + path);
                            if (id != null && filter.test(id)) found.put(id, new class_3298(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
