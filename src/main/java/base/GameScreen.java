package base;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The abstract full-screen canvas that drives the game loop. Extends
 * com.nokia.mid.ui.FullCanvas and implements Runnable so the loop can run on its
 * own thread.
 *
 * 1. TICK LOOP (gameLoop) — enters the current scene, then, while running, calls
 *    update() on all tickables and the current scene, then tick(), each frame, followed by
 *    layers.tick() to repaint. Sleeps for the rest of frameMillis. When setScene()
 *    is called, the current scene is released and nextScene becomes current.
 *
 * 2. SCENE MANAGEMENT — scenes are registered with addScene() and selected by
 *    index with setScene(). pause(), resume(), stopThread() and startThread()
 *    control the loop's state.
 *
 * 3. INPUT — static boolean fields for key states (number keys 0, 1, 3, 7, 9 and
 *    game actions), set by keyPressed/keyReleased/keyRepeated. resetKeys() clears
 *    all states.
 */
public abstract class GameScreen extends FullCanvas implements Runnable {
    // === Input Key States ===
    // Each key has both a pressed and repeated variant.
    public static boolean downPressed;
    public static boolean fireRepeated;
    public static boolean gameAPressed;
    public static boolean gameARepeated;
    public static boolean gameBPressed;
    public static boolean gameBRepeated;
    public static boolean gameCPressed;
    public static boolean gameCRepeated;
    public static boolean gameDPressed;
    public static boolean gameDRepeated;
    public static boolean downRepeated;
    public static boolean firePressed;
    public static boolean leftPressed;
    public static boolean key0Pressed;
    public static boolean key0Repeated;
    public static boolean key1Pressed;
    public static boolean key1Repeated;
    public static boolean key3Pressed;
    public static boolean key3Repeated;
    public static boolean key7Pressed;
    public static boolean key7Repeated;
    public static boolean key9Pressed;
    public static boolean key9Repeated;
    public static boolean leftRepeated;
    public static boolean rightPressed;
    public static boolean rightRepeated;
    public static boolean upPressed;
    public static boolean upRepeated;

    /** The currently active scene. */
    public core.Controller currentScene;

    /** The most recently exited scene. */
    public core.Controller previousScene;

    /** The layer stack painted by paint() and repainted each tick. */
    public static LayerStack layers;

    /** Number of registered scenes. */
    byte sceneCount;

    /** The scene that becomes current after the current one is exited. Set by setScene(byte). */
    core.Controller nextScene;

    /** Set by setScene() to make the game loop leave the current scene. */
    volatile boolean sceneChanged;

    /** Loop state: 0 = stopped, 1 = running, 2 = paused. */
    volatile int state = 0;

    /** The scene registry, indexed by the index set in addScene(). */
    public core.Controller[] scenes;

    /** Target duration of a tick in milliseconds. */
    public static int frameMillis = 30;
    private volatile Thread thread;
    /**
     * addScene() gives every scene this same vector, so scenes change the list that gameLoop
     * iterates.
     */
    public static Vector tickables = new Vector();

    public GameScreen() {
        super();
        this.sceneChanged = false;
        this.sceneCount = 0;
        this.thread = null;
    }

    /** Requests a switch to the scene with the given index. The game loop exits the
     *  current scene and enters the new one. */
    public void setScene(byte scene) {
        // A slot that addScene() never filled holds null. Switching to it ends gameLoop once the
        // current scene has exited.
        this.nextScene = this.scenes[scene];
        this.sceneChanged = true;
    }

    /** Stops the base tick loop. */
    public synchronized void stopThread() {
        this.thread = null;
        // State 0 only stops ticking. gameLoop keeps running its inner loop until a scene change.
        this.state = 0; // IDLE
    }

    public void gameLoop() {
        // An interrupt during sleep ends the loop without a message. Any other exception leaves
        // the thread and is reported there.
        try {
            // The loop ends when a scene switch leaves nextScene null.
            while (this.currentScene != null) {
                // Enter the scene with a full redraw of every layer
                synchronized(this) {
                    // Each scene starts with a full redraw of every layer.
                    layers.redrawAll = true;
                    this.currentScene.enter();
                }

                while (!this.sceneChanged) {
                    // Ticks only run while the loop is running (state=1)
                    if (state == 1) {
                        long startTime = System.currentTimeMillis();

                        // This block holds the same lock as paint(), pause(), resume() and the
                        // thread controls, so game logic and painting never interleave.
                        synchronized(this) {
                            // The size is read once, so tickables added during this pass first run
                            // on the next frame.
                            int cnt = GameScreen.tickables.size();

                            for (int i = 0; i < cnt; i++)
                                ((core.Lifecycle)GameScreen.tickables.elementAt(i)).update();

                            this.currentScene.update();

                            this.tick();
                        }

                        // This must stay outside the synchronized block. serviceRepaints() waits
                        // for paint(), and paint() needs the same lock.
                        GameScreen.layers.tick();

                        Thread.yield();

                        // Sleep for the rest of the frame. For example, a start at 1000, a time of
                        // 1012 now and a 30 ms frame give 18 ms. An overrun gives no sleep.
                        long sleepTime = (startTime - System.currentTimeMillis()) + GameScreen.frameMillis;

                        if (sleepTime > 0)
                            Thread.sleep(sleepTime);
                    }
                }
                this.sceneChanged = false;

                synchronized(this) {
                    this.currentScene.release();
                }
                // previousScene holds the scene that has just run release().
                this.previousScene = this.currentScene;
                this.currentScene = this.nextScene;
            }

        } catch(InterruptedException ex) {}
    }

    /** Clears all key state flags. Called by resume(). */
    public void resetKeys() {
        this.key9Repeated = false;
        this.key9Pressed = false;
        this.key7Repeated = false;
        this.key7Pressed = false;
        this.key3Repeated = false;
        this.key3Pressed = false;
        this.key1Repeated = false;
        this.key1Pressed = false;
        this.key0Repeated = false;
        this.key0Pressed = false;
        this.downRepeated = false;
        this.downPressed = false;
        this.upRepeated = false;
        this.upPressed = false;
        this.rightRepeated = false;
        this.rightPressed = false;
        this.leftRepeated = false;
        this.leftPressed = false;
        this.fireRepeated = false;
        this.firePressed = false;
        this.gameDRepeated = false;
        this.gameDPressed = false;
        this.gameCRepeated = false;
        this.gameCPressed = false;
        this.gameBRepeated = false;
        this.gameBPressed = false;
        this.gameARepeated = false;
        this.gameAPressed = false;
    }

    /** Registers a core.Controller with this canvas. Sets its index, owner and
     *  tickables, then stores it in the scenes[] array. */
    public void addScene(core.Controller scene) {
        // index is the scene's slot in scenes[], which is what setScene() expects.
        scene.index = this.sceneCount;
        scene.host = this;
        scene.tickables = tickables;
        // scenes[] is not allocated in this class. It needs room for this slot before the call.
        this.scenes[this.sceneCount++] = scene;
    }

    /** Checked by the layer stack to decide whether layers have to copy their back
     *  buffers to the screen. */
    public boolean isDoubleBuffered() {
        // Returning false makes LayerStack copy every layer's backBuffer to the screen after
        // rendering.
        return false;
    }

    /** Sets the pressed flag of the key and of its game action. */
    protected void keyPressed(int keyCode) {
        // Both switches run for every key, so a number key that the device also maps to a game
        // action sets both flags.
        switch (keyCode)
        {
            // NUMBER KEYS
            case Canvas.KEY_NUM0:
                this.key0Pressed = true;
                break;
            case Canvas.KEY_NUM1:
                this.key1Pressed = true;
                break;
            case Canvas.KEY_NUM3:
                this.key3Pressed = true;
                break;
            case Canvas.KEY_NUM7:
                this.key7Pressed = true;
                break;
            case Canvas.KEY_NUM9:
                this.key9Pressed = true;
                break;
        }

        // GAME ACTION KEYS
        switch (this.getGameAction(keyCode))
        {
            case Canvas.UP:
                this.upPressed = true;
                break;
            case Canvas.LEFT:
                this.leftPressed = true;
                break;
            case Canvas.RIGHT:
                this.rightPressed = true;
                break;
            case Canvas.DOWN:
                this.downPressed = true;
                break;
            case Canvas.FIRE:
                this.firePressed = true;
                break;
            case Canvas.GAME_A:
                this.gameAPressed = true;
                break;
            case Canvas.GAME_B:
                this.gameBPressed = true;
                break;
            case Canvas.GAME_C:
                this.gameCPressed = true;
                break;
            case Canvas.GAME_D:
                this.gameDPressed = true;
                break;
        }
    }

    /** Clears the pressed and repeated flags of the key and of its game action. */
    protected void keyReleased(int keyCode) {
        switch (keyCode)
        {
            // NUMBER KEYS
            case Canvas.KEY_NUM0:
                // A release clears the repeated flag too, so a key that was held and then released
                // shows neither state.
                this.key0Repeated = false;
                this.key0Pressed = false;
                break;
            case Canvas.KEY_NUM1:
                this.key1Repeated = false;
                this.key1Pressed = false;
                break;
            case Canvas.KEY_NUM3:
                this.key3Repeated = false;
                this.key3Pressed = false;
                break;
            case Canvas.KEY_NUM7:
                this.key7Repeated = false;
                this.key7Pressed = false;
                break;
            case Canvas.KEY_NUM9:
                this.key9Repeated = false;
                this.key9Pressed = false;
                break;
        }

        // GAME ACTION KEYS
        switch (this.getGameAction(keyCode))
        {
            case Canvas.UP:
                this.upRepeated = false;
                this.upPressed = false;
                break;
            case Canvas.LEFT:
                this.leftRepeated = false;
                this.leftPressed = false;
                break;
            case Canvas.RIGHT:
                this.rightRepeated = false;
                this.rightPressed = false;
                break;
            case Canvas.DOWN:
                this.downRepeated = false;
                this.downPressed = false;
                break;
            case Canvas.FIRE:
                this.fireRepeated = false;
                this.firePressed = false;
                break;
            case Canvas.GAME_A:
                this.gameARepeated = false;
                this.gameAPressed = false;
                break;
            case Canvas.GAME_B:
                this.gameBRepeated = false;
                this.gameBPressed = false;
                break;
            case Canvas.GAME_C:
                this.gameCRepeated = false;
                this.gameCPressed = false;
                break;
            case Canvas.GAME_D:
                this.gameDRepeated = false;
                this.gameDPressed = false;
                break;
        }
    }

    /** Sets the repeated flag of the key and of its game action. */
    protected void keyRepeated(int keyCode) {
        switch (keyCode)
        {
            // NUMBER KEYS
            case Canvas.KEY_NUM0:
                // A repeat sets only the repeated flag. The pressed flag stays as keyPressed left
                // it until release.
                this.key0Repeated = true;
                break;
            case Canvas.KEY_NUM1:
                this.key1Repeated = true;
                break;
            case Canvas.KEY_NUM3:
                this.key3Repeated = true;
                break;
            case Canvas.KEY_NUM7:
                this.key7Repeated = true;
                break;
            case Canvas.KEY_NUM9:
                this.key9Repeated = true;
                break;
        }

        // GAME ACTION KEYS
        switch (this.getGameAction(keyCode))
        {
            case Canvas.UP:
                this.upRepeated = true;
                break;
            case Canvas.LEFT:
                this.leftRepeated = true;
                break;
            case Canvas.RIGHT:
                this.rightRepeated = true;
                break;
            case Canvas.DOWN:
                this.downRepeated = true;
                break;
            case Canvas.FIRE:
                this.fireRepeated = true;
                break;
            case Canvas.GAME_A:
                this.gameARepeated = true;
                break;
            case Canvas.GAME_B:
                this.gameBRepeated = true;
                break;
            case Canvas.GAME_C:
                this.gameCRepeated = true;
                break;
            case Canvas.GAME_D:
                this.gameDRepeated = true;
                break;
        }
    }

    /** Standard MIDP paint override. Delegates to layers.paintAll(g) if layers
     *  exist. */
    public synchronized void paint(Graphics g) {
        // Before layers is assigned, a paint draws nothing.
        if (layers != null)
            layers.paintAll(g);
    }

    public synchronized void pause() {
        this.state = 2; // PAUSED
    }

    public synchronized void resume() {
        // Key flags are cleared so that no key counts as held when ticking restarts.
        this.resetKeys(); // clear key states
        this.state = 1; // RUNNING
    }

    public abstract void run();

    /** Creates and starts the thread. */
    public synchronized void startThread() {
        this.thread = new Thread(this);
        this.thread.start();
        // The state is set after start(), so the new thread may briefly see its previous value.
        this.state = 1; // RUNNING
    }

    /** Override for per-tick logic. Called every tick after the tickables and the
     *  current scene, before layers.tick(). */
    public void tick() {
    }
}
