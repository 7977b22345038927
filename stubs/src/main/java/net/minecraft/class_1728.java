// Stand-in for the game's MerchantScreenHandler (class_1728): two payment slots, the result slot and the player's
// slots, and the merchant's offers.
package net.minecraft;

public class class_1728 extends class_1703 {
    private final class_1916 offers;

    public class_1728(int syncId, class_1916 offers) {
        super(syncId);
        this.offers = offers;
        field_7761.add(new class_1735(0, 136, 37));
        field_7761.add(new class_1735(1, 162, 37));
        field_7761.add(new class_1735(2, 220, 37));
        addPlayerSlots(108, 84);
    }

    public class_1916 method_17438() { return offers; }

    /**
     * Switches to an offer. There is no server to fill the result slot, so it is filled here: a copy of the offer's
     * sell stack when the offer is in stock and the player's slots hold its price (same item and data, enough in
     * all), else empty. The price stays where it is; nothing is traded.
     */
    public void method_20215(int index) {
        class_1914 o = offers.get(index);
        boolean paid = !o.method_8255() && holds(o.method_19272()) && holds(o.method_8247());
        method_7611(2).method_7673(paid ? o.method_8250().method_7972() : class_1799.field_8037);
    }

    private boolean holds(class_1799 price) {
        int n = 0;
        for (class_1735 s : field_7761.subList(3, field_7761.size()))
            if (class_1799.method_31577(s.method_7677(), price)) n += s.method_7677().method_7947();
        return n >= price.method_7947();
    }
}
