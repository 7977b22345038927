// Stand-in for the game's MerchantScreen (class_492): a merchant's trade screen, its offers as a plain list of seven
// rows left of the trade slots; a click on a row selects that offer (sent to the server, printed), the wheel scrolls.
package net.minecraft;

public class class_492 extends class_465<class_1728> {
    private static final int ROWS = 7;
    /** The selected offer and the first offer shown. */
    private int field_19161;
    private int field_19163;

    public class_492(class_1728 handler, class_2561 title) {
        super(handler, title);
        field_2792 = 276;
    }

    /** Sends the selected offer to the server; the handler switches to it. */
    private void method_2496() {
        System.out.println("[server] select trade " + field_19161);
        handler.method_20215(field_19161);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        class_1916 offers = handler.method_17438();
        for (int r = 0; r < ROWS && field_19163 + r < offers.size(); r++) {
            int i = field_19163 + r, x = field_2776 + 5, y = field_2800 + 18 + r * 20;
            class_1914 o = offers.get(i);
            ctx.method_25294(x, y, x + 88, y + 20, i == field_19161 ? 0xFFFFFFFF : 0xFF9C9C9C);
            ctx.method_25294(x + 1, y + 1, x + 87, y + 19, 0xFF6F6F6F);
            ctx.method_51445(o.method_19272(), x + 5, y + 2);
            ctx.method_51431(field_22793, o.method_19272(), x + 5, y + 2);
            ctx.method_51445(o.method_8247(), x + 35, y + 2);
            ctx.method_51431(field_22793, o.method_8247(), x + 35, y + 2);
            ctx.method_51433(field_22793, "→", x + 55, y + 6, o.method_8255() ? 0xFFFF5555 : 0xFFFFFFFF, false);
            ctx.method_51445(o.method_8250(), x + 68, y + 2);
            ctx.method_51431(field_22793, o.method_8250(), x + 68, y + 2);
            if (o.method_8255()) ctx.method_25294(x, y, x + 88, y + 20, 0x70202020);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double x = click.comp_4798() - field_2776 - 5, y = click.comp_4799() - field_2800 - 18;
        int i = field_19163 + (int) Math.floor(y / 20);
        if (x >= 0 && x < 88 && y >= 0 && y < ROWS * 20 && i < handler.method_17438().size()) {
            field_19161 = i;
            method_2496();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        int max = Math.max(0, handler.method_17438().size() - ROWS);
        field_19163 = class_3532.method_15340(field_19163 - (int) Math.signum(vertical), 0, max);
        return true;
    }
}
