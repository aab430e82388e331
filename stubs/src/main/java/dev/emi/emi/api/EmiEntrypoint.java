// Plain stand-in for EMI 1.1: marks an EMI plugin class.
package dev.emi.emi.api;
import java.lang.annotation.*;
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmiEntrypoint {}
