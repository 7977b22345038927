// Stand-in for the game's MerchantScreen (class_492): a merchant's trade screen.
package net.minecraft;

public class class_492 extends class_465<class_1728> {
    public class_492(class_1728 handler, class_2561 title) {
        super(handler, title);
        field_2792 = 276;
    }
}
