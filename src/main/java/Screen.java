/**
 * Base of the game's scenes: the canvas they run on and its dialog stack, both set by
 * MainCanvas.addScene.
 */
public class Screen extends core.Controller {
  public MainCanvas canvas;
  public std.ScreenStack uiStack;

  /** Clears the popup layer, where scenes leave their own widgets. */
  public void release() {
    canvas.popupLayer.removeAll();
  }
}
