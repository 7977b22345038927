// Stand-in for the game's ChatHud (class_338): an added line is printed, with what clicking its parts does.
package net.minecraft;

public class class_338 {
    /** Host: the last line added (the example client's {@code chatpart} reads it). */
    public class_2561 last;

    /**
     * The game shows this line in the chat window; this stub only prints it with its click
     * actions.
     */
    public void method_1812(class_2561 message) {
        last = message;
        StringBuilder clicks = new StringBuilder();
        clicks(message, clicks);
        System.out.println("[chat] " + message.getString() + clicks);
    }

    private static void clicks(class_2561 part, StringBuilder out) {
        class_2558 click = part.method_10866().method_10970();
        if (click instanceof class_2558.class_10608 link) out.append(" <click open_url ").append(link.uri()).append('>');
        else if (click instanceof class_2558.class_10609 run) out.append(" <click run_command ").append(run.command()).append('>');
        else if (click instanceof class_2558.Other other) out.append(" <click ").append(other.action()).append(' ').append(other.value()).append('>');
        for (class_2561 sibling : part.method_10855()) clicks(sibling, out);
    }
}
