// Plain stand-in for EMI 1.1: a widget in a recipe display.
package dev.emi.emi.api.widget;
/**
 * Has no render, which EMI's Widget declares abstract.
 */
public abstract class Widget {
    public abstract Bounds getBounds();
}
