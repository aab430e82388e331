// Plain stand-in for Minecraft 1.21.1: a player's hunger.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    /**
     * Only nutrition is added; saturation is ignored here, unlike Minecraft.
     */
    public void eat(FoodProperties food) { foodLevel = Math.min(20, foodLevel + food.nutrition()); }
    public boolean needsFood() { return foodLevel < 20; }
}
