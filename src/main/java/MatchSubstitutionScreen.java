/*
 * Shows the user's squad as a list in which two picks swap the two players' places in the team's
 * squad vector, counting each swap against an optional limit. enter builds the titled panel, puts
 * the list from asset 42 inside it and pushes the panel. route then takes events from the panel,
 * the list and the limit dialog. Closing the panel pops both and returns to the previous scene.
 * swapCount and maxSwaps are static, so every instance shares them.
 */
import java.util.Vector;

import gfx.Label;
import std.GridSelector;
import std.Listener;
import std.MenuPanel;

public class MatchSubstitutionScreen extends Screen implements Listener {
    /**
     * Counts swaps since the last enter and is compared with maxSwaps before each list tap is
     * handled.
     */
    public static byte swapCount;
    /**
     * Zero or below turns the limit off, because the check in route needs maxSwaps > 0.
     */
    public static byte maxSwaps;

    GridSelector squadList;
    MenuPanel noSubstitutionsWindow;
    MenuPanel squadWindow;
    /**
     * Index of the first picked item, or -1 while nothing is picked.
     */
    int selectedIndex;

    public void route(Object obj, int itemIndex) {
        if (obj == squadWindow) {
            uiStack.pop(squadList);
            uiStack.pop(squadWindow);
            forward(canvas.previousScene.index);
        } else if (obj == squadList) {
            // Once the limit is reached, every tap on the list opens a new dialog and leaves the
            // current pick as it is.
            if (maxSwaps > 0 && swapCount == maxSwaps) {
                noSubstitutionsWindow = canvas.createDialog((byte)25, 0, false);
                noSubstitutionsWindow.listener = this;
                noSubstitutionsWindow.addItem(new Label(MainCanvas.fontBold, "KEINE WEITEREN\nAUSWECHSLUNGEN MEHR\nMÖGLICH."));
                uiStack.register(noSubstitutionsWindow);
                uiStack.push(noSubstitutionsWindow);
                return;
            }

            // A second tap on the picked item only cancels the pick and does not count as a swap.
            if (itemIndex == selectedIndex) {
                squadList.deactivateItem(itemIndex);
                selectedIndex = -1;
            } else if (selectedIndex == -1) {
                squadList.activateItem(itemIndex);
                selectedIndex = itemIndex;
            } else {
                // itemIndex is used directly as a squad index, so list order must match squad
                // order; both are swapped here to keep them in step.
                Vector squad = League.teams[League.userTeam].squad;
                Integer tmp = (Integer)squad.elementAt(selectedIndex);
                squad.setElementAt(squad.elementAt(itemIndex), selectedIndex);
                squad.setElementAt(tmp, itemIndex);
                squadList.swapItems(selectedIndex, itemIndex);
                squadList.deactivateItem(selectedIndex);
                selectedIndex = -1;
                ++swapCount;
            }
        } else if (obj == noSubstitutionsWindow) {
            uiStack.pop(noSubstitutionsWindow);
        }
    }

    public void release() {
        squadList = null;
        squadWindow = null;
        noSubstitutionsWindow = null;
        super.release();
    }

    public void enter() {
        canvas.titleLabel.setText("Kader");
        selectedIndex = -1;
        // swapCount is static and restarts at 0 on every enter; maxSwaps is left unchanged.
        swapCount = 0;

        // Panel titled with the user's team name
        squadWindow = canvas.createDialog((byte)26, MainCanvas.headerHeight, true);
        squadWindow.listener = this;
        squadWindow.showText(League.teams[League.userTeam].name);
        squadWindow.setPosition(2, 2);

        // Squad list of the user's team
        squadList = (GridSelector)ScreenFactory.getAsset((byte)42);
        squadList.listener = this;
        uiStack.register(squadList);
        squadWindow.select(squadList);

        uiStack.register(squadWindow);
        uiStack.push(squadWindow);
    }
}
