// Stand-in for the game's LivingEntity (class_1309): only the status effects it has.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1309 {
    /** Effects currently on the entity; the host adds and removes them. */
    public final Set<class_6880<class_1291>> effects = new HashSet<>();

    /** Whether the entity has the effect. */
    public boolean method_6059(class_6880<class_1291> effect) { return effects.contains(effect); }
}
