// Plain stand-in for NeoForge 21.1: marker for events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
