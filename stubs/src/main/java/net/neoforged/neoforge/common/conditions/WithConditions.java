// Plain stand-in for NeoForge 21.1: a value with the load conditions it was read with.
package net.neoforged.neoforge.common.conditions;

import java.util.List;

public record WithConditions<A>(List<ICondition> conditions, A carrier) {
}
