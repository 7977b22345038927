// Stand-in for the game's ConfirmLinkScreen (class_407): asks before opening a link; Enter or a click on
// "Open" opens it (printed), Esc or "Cancel" goes back to the parent.
package net.minecraft;

public class class_407 extends class_437 {
    private final class_437 parent;
    private final String url;

    private class_407(class_437 parent, String url) {
        super(class_2561.method_43470("Open link?"));
        this.parent = parent;
        this.url = url;
    }

    public static void method_49623(class_437 parent, String url) {
        class_310.method_1551().method_1507(new class_407(parent, url));
    }

    private void answer(boolean open) {
        if (open) System.out.println("[link] " + url);
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
        ctx.method_27534(field_22793, method_25440(), field_22789 / 2, field_22790 / 2 - 30, 0xFFFFFFFF);
        ctx.method_27534(field_22793, class_2561.method_43470(url), field_22789 / 2, field_22790 / 2 - 15, 0xFFAAAAAA);
        ctx.method_27534(field_22793, class_2561.method_43470("[Open]        [Cancel]"), field_22789 / 2, field_22790 / 2 + 10, 0xFFFFFFFF);
    }

    /** The left half of the screen is "Open", the right half "Cancel". */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Any click answers, even one outside the text; the game's screen reacts only to its two
        // buttons.
        answer(click.comp_4798() < field_22789 / 2.0);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 257) {
            answer(true);
            return true;
        }
        if (input.comp_4795() == 256) {
            answer(false);
            return true;
        }
        return false;
    }
}
