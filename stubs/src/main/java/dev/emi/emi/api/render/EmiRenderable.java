// Plain stand-in for EMI 1.1: something EMI can draw.
package dev.emi.emi.api.render;
/**
 * No render method here, unlike EMI.
 */
public interface EmiRenderable {}
