// Plain stand-in for JEI 19: something placed at a position.
package mezz.jei.api.gui.placement;
public interface IPlaceable<THIS extends IPlaceable<THIS>> {
    THIS setPosition(int x, int y);
}
