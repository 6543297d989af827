/*
 * Starts the game to the main menu and checks three things: the canvas is on display, key 0 opens
 * a help dialog that fire closes, and key 9 toggles sound off and on again while the main menu
 * (scene 0) stays current.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The midlet starts MainCanvas, the intro passes by fire, the main menu takes keys; keys 0 and 9. */
public class StartTest {

    @Test
    public void startsThroughTheIntroToTheMainMenuAndTakesTheGlobalKeys() throws Exception {
        midlet m = MicroEmuHarness.toMainMenu();
        assertSame(m.canvas, javax.microedition.lcdui.Display.getDisplay(m).getCurrent());

        // The stack size before help is the baseline that closing the dialog must restore.
        int before = MainCanvas.uiStack.size();
        MicroEmuHarness.press(m, '0');
        Thread.sleep(500);
        assertNotNull(m.canvas.helpDialog);
        assertTrue(MainCanvas.uiStack.contains(m.canvas.helpDialog));
        MicroEmuHarness.press(m, MicroEmuHarness.FIRE);
        Thread.sleep(500);
        assertEquals(before, MainCanvas.uiStack.size());

        // enabled is private, so it is read by reflection. Two presses of 9 must bring it back to
        // true.
        java.lang.reflect.Field enabled = std.SoundPlayer.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertTrue(enabled.getBoolean(MainCanvas.soundManager));
        MicroEmuHarness.press(m, '9');
        assertFalse(enabled.getBoolean(MainCanvas.soundManager));
        MicroEmuHarness.press(m, '9');
        assertTrue(enabled.getBoolean(MainCanvas.soundManager));
        assertEquals(0, m.canvas.currentScene.index);
    }
}
