// Plain stand-in for Minecraft 1.21.1: render types, by name.
package net.minecraft.client.renderer;
import net.minecraft.resources.ResourceLocation;
public class RenderType {
    private static final RenderType GUI = new RenderType("gui"), GHOST = new RenderType("gui_ghost_recipe_overlay");
    private final String name;
    private RenderType(String name) { this.name = name; }
    public static RenderType gui() { return GUI; }
    public static RenderType guiGhostRecipeOverlay() { return GHOST; }
    /**
     * Each call makes a new instance here, while Minecraft caches one per texture.
     */
    public static RenderType entitySolid(ResourceLocation texture) { return new RenderType("entity_solid[" + texture + "]"); }
    @Override public String toString() { return name; }
}
