// Plain stand-in for EMI 1.1: a widget's rectangle.
package dev.emi.emi.api.widget;
public record Bounds(int x, int y, int width, int height) {}
