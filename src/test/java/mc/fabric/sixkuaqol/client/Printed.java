package mc.fabric.sixkuaqol.client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Captures what the stand-in game prints (one line an event) while part of a test runs. */
public final class Printed {
    private Printed() {}

    public interface Step {
        void run() throws Exception;
    }

    public static String during(Step step) throws Exception {
        return capture(false, step);
    }

    /** What the mod logs meanwhile (SLF4J's simple logger writes to standard error). */
    public static String logged(Step step) throws Exception {
        return capture(true, step);
    }

    private static String capture(boolean err, Step step) throws Exception {
        PrintStream old = err ? System.err : System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed during the step reaches the buffer.
        PrintStream to = new PrintStream(out, true, StandardCharsets.UTF_8);
        if (err) System.setErr(to); else System.setOut(to);
        try {
            step.run();
        } finally {
            // The old stream is restored even when the step throws.
            if (err) System.setErr(old); else System.setOut(old);
        }
        // Read only after the old stream is back, so nothing else is written into the buffer.
        return out.toString(StandardCharsets.UTF_8);
    }
}
