// Plain stand-in for Minecraft 1.21.1: the in-process client: player, level, screen, toasts, sounds, font, colours.
package net.minecraft.client;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;
public class Minecraft {
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;
    public final Font font = new Font();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    private final ToastComponent toasts = new ToastComponent(this);
    private final SoundManager soundManager = new SoundManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();
    public static Minecraft getInstance() { if (instance == null) instance = new Minecraft(); return instance; }
    public void join(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
    }
    public void leave() { setScreen(null); player = null; level = null; }
    public void tick() { if (screen != null) screen.tick(); }
    public void setScreen(@Nullable Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (old != null) old.removed();
        // Screens always get a fixed 480 by 270 size here, where Minecraft uses the window's
        // scaled size; null only closes the screen, while Minecraft shows the title screen when no
        // level is loaded.
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
    public ToastComponent getToasts() { return toasts; }
    public SoundManager getSoundManager() { return soundManager; }
    public MobEffectTextureManager getMobEffectTextures() { return mobEffectTextures; }
    public ItemColors getItemColors() { return itemColors; }
    public BlockColors getBlockColors() { return blockColors; }
}
