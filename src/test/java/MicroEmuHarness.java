import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Headless, in-process MicroEmulator (Default device, RMS in memory) running the game's midlet.
 * The emulator keeps static state, so the pom gives every test class a JVM of its own.
 */
final class MicroEmuHarness {
    private static final NoUiDisplayComponent displayComponent = new NoUiDisplayComponent();

    private MicroEmuHarness() { }

    /** Starts the emulator and the midlet as the emulator does: startApp, then waits for the display. */
    static midlet start() throws Exception {
        EmulatorContext ctx = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) { return MicroEmuHarness.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        Common common = new Common(ctx);
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system"));
        common.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
        midlet m = new midlet();
        MIDletBridge.setCurrentMIDlet(m);
        MIDletBridge.getMIDletAccess(m).startApp();
        sync(m);
        return m;
    }

    /** Waits until the emulator's event thread has handled everything queued so far. */
    static void sync(MIDlet m) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(m).callSerially(new Runnable() { public void run() { done.countDown(); } });
        if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("emulator event thread did not respond");
    }

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /**
     * Key presses and releases through the emulator, as a user gives them: each key waits (up to 1 s) for a
     * running animation to end and is held for about three ticks, or until the game loop has taken it, then the
     * game gets time to react.
     */
    static void press(MIDlet m, int keyCode, int times) throws InterruptedException {
        DisplayAccess da = MIDletBridge.getMIDletAccess(m).getDisplayAccess();
        for (int i = 0; i < times; i++) {
            for (int w = 0; w < 40 && animating(); w++)
                Thread.sleep(25);
            da.keyPressed(keyCode);
            sync(m);
            for (int w = 0; w < 5 && held(keyCode); w++)
                Thread.sleep(20);
            da.keyReleased(keyCode);
            sync(m);
            Thread.sleep(250);
        }
    }

    /** Whether a move or fire animation is running: a key given now could be lost. */
    private static boolean animating() {
        Object[] running = MainCanvas.gameModel.toArray();
        for (int i = 0; i < running.length; i++)
            if (((std.Motion) running[i]).kind == 0 && ((std.Motion) running[i]).active) return true;
        return false;
    }

    private static boolean held(int keyCode) {
        switch (keyCode) {
            case FIRE: return base.GameScreen.firePressed;
            case UP: return base.GameScreen.upPressed;
            case DOWN: return base.GameScreen.downPressed;
            case LEFT: return base.GameScreen.leftPressed;
            case RIGHT: return base.GameScreen.rightPressed;
            case '0': return base.GameScreen.key0Pressed;
            case '9': return base.GameScreen.key9Pressed;
            default: return false;
        }
    }

    static void press(MIDlet m, int keyCode) throws InterruptedException {
        press(m, keyCode, 1);
    }

    /** Waits up to 20 s for the game loop to run the given scene, then lets it settle. */
    static void waitScene(midlet m, int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (m.canvas.currentScene.index != index) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("scene " + m.canvas.currentScene.index + ", expected " + index);
            Thread.sleep(50);
        }
        Thread.sleep(600);
    }

    /** Starts the game and skips the two splash screens with fire: the main menu is up. */
    static midlet toMainMenu() throws Exception {
        midlet m = start();
        waitScene(m, 18);
        press(m, FIRE);
        Thread.sleep(500);
        press(m, FIRE);
        waitScene(m, 0);
        return m;
    }

    /** From the main menu: Neue Liga, the name "A" ('#' confirms), the first club; the in-game menu is up. */
    static void newLeague(midlet m) throws Exception {
        press(m, FIRE);
        waitScene(m, 1);
        press(m, FIRE);
        press(m, DOWN, 3);
        press(m, RIGHT, 6);
        press(m, FIRE);
        Thread.sleep(600);
        press(m, FIRE);
        waitScene(m, 2);
    }
}
