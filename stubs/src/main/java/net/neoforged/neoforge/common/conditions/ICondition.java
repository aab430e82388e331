// Plain stand-in for NeoForge 21.1: a load condition on data (NeoForge's conditional codecs are not rebuilt here).
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
