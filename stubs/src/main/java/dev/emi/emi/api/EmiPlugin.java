// Plain stand-in for EMI 1.1: an EMI plugin.
package dev.emi.emi.api;
public interface EmiPlugin {
    void register(EmiRegistry registry);
}
