// Stand-in for the game's TradeOffer (class_1914): what a merchant asks (one or two stacks), what it gives,
// and whether it is used up.
package net.minecraft;

public final class class_1914 {
    private final class_1799 firstBuy;
    private final class_1799 secondBuy;
    private final class_1799 sell;
    private final int uses;
    private final int maxUses;

    /** Host: {@code secondBuy} may be the empty stack. */
    public class_1914(class_1799 firstBuy, class_1799 secondBuy, class_1799 sell, int uses, int maxUses) {
        this.firstBuy = firstBuy; this.secondBuy = secondBuy; this.sell = sell; this.uses = uses; this.maxUses = maxUses;
    }

    /** The first price as asked. */
    public class_1799 method_8246() { return firstBuy; }

    /** The first price as shown; there are no discounts here, so the same stack. */
    public class_1799 method_19272() { return firstBuy; }

    public class_1799 method_8247() { return secondBuy; }

    public class_1799 method_8250() { return sell; }

    /** Out of stock: used as often as it may be. */
    public boolean method_8255() { return uses >= maxUses; }
}
