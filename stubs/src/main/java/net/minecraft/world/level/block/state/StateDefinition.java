// Plain stand-in for Minecraft 1.21.1: every state of one owner.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<S> states;

    private StateDefinition(List<S> states) { this.states = states; }

    public S any() { return states.get(0); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // Properties are added without checks. Minecraft rejects a second property with the
            // same name and a property with fewer than two values.
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos)
                    for (Comparable<?> v : p.getPossibleValues()) {
                        Map<Property<?>, Comparable<?>> m = new HashMap<>(c);
                        m.put(p, v);
                        next.add(m);
                    }
                combos = next;
            }
            Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
            List<S> states = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                S s = factory.apply(owner, Map.copyOf(c));
                s.table = table;
                table.put(c, s);
                states.add(s);
            }
            return new StateDefinition<>(List.copyOf(states));
        }
    }
}
