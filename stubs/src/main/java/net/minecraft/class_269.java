// Stand-in for the game's Scoreboard (class_269): objectives, the objective in each display slot, scores by
// holder name and the team of each name. The host fills it through the plain-named setters.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<String, Map<class_266, class_267>> scores = new LinkedHashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();

    public Collection<class_266> method_1151() { return objectives.values(); }

    /** The objective shown in the slot, or null. */
    public class_266 method_1189(class_8646 slot) { return slots.get(slot); }

    /** Every holder with a score. */
    public Collection<class_9015> method_1178() {
        return scores.keySet().stream().<class_9015>map(name -> () -> name).toList();
    }

    /** The holder's score on the objective, or null. */
    public class_9013 method_55430(class_9015 holder, class_266 objective) {
        Map<class_266, class_267> of = scores.get(holder.method_5820());
        return of == null ? null : of.get(objective);
    }

    /** The team the name belongs to, or null. */
    public class_268 method_1164(String name) { return teams.get(name); }

    /** Host: the objective of that name, made if new; the display name is set either way. */
    public class_266 objective(String name, class_2561 displayName) {
        class_266 o = objectives.computeIfAbsent(name, n -> new class_266(n, displayName));
        o.displayName = displayName;
        return o;
    }

    /** Host: shows the objective in the slot (null clears it). */
    public void setDisplay(class_8646 slot, class_266 objective) {
        if (objective == null) slots.remove(slot); else slots.put(slot, objective);
    }

    /** Host: sets a holder's score on the objective; {@code display} may be null. */
    public void setScore(String holder, class_266 objective, int value, class_2561 display) {
        scores.computeIfAbsent(holder, h -> new LinkedHashMap<>()).put(objective, new class_267(value, display));
    }

    /** Host: puts the names into one team with the prefix and suffix. */
    public void setTeam(List<String> members, class_2561 prefix, class_2561 suffix) {
        class_268 team = new class_268(prefix, suffix);
        for (String m : members) teams.put(m, team);
    }
}
