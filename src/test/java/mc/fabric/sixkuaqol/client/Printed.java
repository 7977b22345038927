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
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            step.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
