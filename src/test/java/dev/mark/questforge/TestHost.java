package dev.mark.questforge;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The stand-in host started in a run folder, with what it prints captured. */
public final class TestHost implements AutoCloseable {
    public final Path dir;
    public final Launcher launcher;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private final PrintStream original = System.out;

    public TestHost(Path dir) throws Exception {
        this.dir = dir;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                captured.write(b);
                original.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        launcher = Launcher.start(dir);
    }

    /** Runs the lines and returns what they printed. */
    public String run(String... lines) throws Exception {
        captured.reset();
        for (String line : lines) launcher.run(line);
        return captured.toString(StandardCharsets.UTF_8);
    }

    public String output() { return captured.toString(StandardCharsets.UTF_8); }

    /** Writes a file of the world data pack "test" in a run folder. */
    public static void dataFile(Path dir, String path, String json) throws IOException {
        Path file = dir.resolve("world/datapacks/test/data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Override
    public void close() throws Exception {
        launcher.stop();
        System.setOut(original);
    }
}
