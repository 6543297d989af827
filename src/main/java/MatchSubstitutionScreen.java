import java.util.Vector;

import base.GameScreen;
import core.Window;
import gfx.Label;
import std.GridSelector;
import std.Listener;
import std.MenuPanel;

/**
 * Lets the user reorder their team's squad by swapping two entries, counting each swap against
 * maxSwaps.
 */
public class MatchSubstitutionScreen extends Screen implements Listener {
    public static byte swapCount;
    public static byte maxSwaps;

    GridSelector confirmButton;
    MenuPanel substituteButton;
    MenuPanel squadButton;
    int selectedIndex;

    public void route(Object obj, int itemIndex) {
        if (obj == squadButton) {
            uiStack.pop(confirmButton);
            uiStack.pop(squadButton);
            forward(canvas.previousScene.index);
        } else if (obj == confirmButton) {
            // A maxSwaps of 0 means no limit; at the limit only a notice opens and the current
            // selection is kept.
            if (maxSwaps > 0 && swapCount == maxSwaps) {
                substituteButton = canvas.createDialog((byte)25, 0, false);
                substituteButton.listener = this;
                substituteButton.addItem(new Label(MainCanvas.fontBold, "KEINE WEITEREN\nAUSWECHSLUNGEN MEHR\nMÖGLICH."));
                uiStack.register((Window)substituteButton);
                uiStack.push(substituteButton);
                return;
            }

            // Picking the marked item again clears the mark, a first pick marks it, and a second,
            // different pick swaps the two.
            if (itemIndex == selectedIndex) {
                confirmButton.deactivateItem(itemIndex);
                selectedIndex = -1;
            } else if (selectedIndex == -1) {
                confirmButton.activateItem(itemIndex);
                selectedIndex = itemIndex;
            } else {
                // The squad Vector and the grid swap together so the shown order keeps matching
                // squad order.
                Vector squad = League.teams[League.userTeam].squad;
                Integer tmp = (Integer)squad.elementAt(selectedIndex);
                squad.setElementAt((Integer)squad.elementAt(itemIndex), selectedIndex);
                squad.setElementAt(tmp, itemIndex);
                confirmButton.swapItems(selectedIndex, itemIndex);
                confirmButton.deactivateItem(selectedIndex);
                selectedIndex = -1;
                ++swapCount;
            }
        } else if (obj == substituteButton) {
            uiStack.pop(substituteButton);
        }
    }

    public void release() {
        confirmButton = null;
        squadButton = null;
        substituteButton = null;
        super.release();
    }

    public void enter() {
        canvas.titleLabel.setText("Kader");
        selectedIndex = -1;
        // swapCount is static and restarts at 0 on every enter; maxSwaps is left unchanged.
        swapCount = 0;

        // Panel titled with the user's team name
        squadButton = canvas.createDialog((byte)26, MainCanvas.headerHeight, true);
        squadButton.listener = this;
        squadButton.showText(League.teams[League.userTeam].name);
        squadButton.setPosition(2, 2);

        // Squad list of the user's team
        confirmButton = (GridSelector)ScreenFactory.getScreen((byte)42);
        confirmButton.listener = this;
        uiStack.register((Window)confirmButton);
        squadButton.select(confirmButton);

        uiStack.register((Window)squadButton);
        uiStack.push(squadButton);
    }
}
