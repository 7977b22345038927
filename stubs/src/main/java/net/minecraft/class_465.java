// Stand-in for the game's HandledScreen (class_465): a container screen over a screen handler; draws its slots
// and the hovered item's tooltip, and sends slot clicks to the interaction manager.
package net.minecraft;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T handler;
    @Nullable protected class_1735 field_2787;
    protected int field_2776;
    protected int field_2800;
    protected int field_2792 = 176;
    protected int field_2779 = 166;

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() { return handler; }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFFC6C6C6);
        ctx.method_51433(field_22793, method_25440().getString(), field_2776 + 8, field_2800 + 6, 0xFF404040, false);
        field_2787 = method_64240(mouseX, mouseY);
        // Slots are drawn relative to the panel: the matrix is moved to its corner meanwhile.
        ctx.method_51448().pushMatrix().translate(field_2776, field_2800);
        method_64508(ctx, mouseX, mouseY);
        ctx.method_51448().popMatrix();
        if (field_2787 != null && field_2787.method_7681()) {
            ctx.method_51434(field_22793, method_51454(field_2787.method_7677()), mouseX, mouseY);
        }
    }

    /** Draws every slot and its item, in panel coordinates. */
    protected void method_64508(class_332 ctx, int mouseX, int mouseY) {
        for (class_1735 slot : handler.field_7761) {
            int x = slot.field_7873, y = slot.field_7872;
            ctx.method_25294(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
            ctx.method_51445(slot.method_7677(), x, y);
            ctx.method_51431(field_22793, slot.method_7677(), x, y);
        }
    }

    protected List<class_2561> method_51454(class_1799 stack) { return class_332.tooltip(stack); }

    @Nullable
    protected class_1735 method_64240(double x, double y) {
        for (class_1735 slot : handler.field_7761) {
            double sx = x - field_2776 - slot.field_7873, sy = y - field_2800 - slot.field_7872;
            if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17) return slot;
        }
        return null;
    }

    /** A click on a slot goes to the interaction manager: shift-click is a quick move. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        class_1735 slot = method_64240(click.comp_4798(), click.comp_4799());
        if (slot == null) return false;
        // Bit 1 of the modifiers is GLFW's shift flag.
        class_1713 action = (click.comp_4800().comp_4797() & 1) != 0 ? class_1713.field_7794 : class_1713.field_7790;
        field_22787.field_1761.method_2906(handler.field_7763, slot.field_7874, click.method_74245(), action, field_22787.field_1724);
        return true;
    }

    /** Esc or the inventory key (E) closes the screen. */
    @Override
    public boolean method_25404(class_11908 input) {
        // 69 is GLFW's E key; the game checks the inventory key binding, so a rebound key does not
        // close this stub.
        if (input.comp_4795() == 69) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.field_7512 = field_22787.field_1724.inventoryHandler;
        super.method_25419();
    }
}
