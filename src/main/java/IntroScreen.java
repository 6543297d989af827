/**
 * Shows two splash images in turn, each for a fixed number of update calls or until fire is
 * pressed, then forwards to scene 0. The countdowns are static fields, and each is set to -1 once
 * its phase ends.
 */
public class IntroScreen extends Screen implements std.Listener {
  gfx.ImageSprite splash;
  /**
   * logoTicks times the first image (getAsset 49), and creditTicks times the second (getAsset 48).
   */
  static int logoTicks = 150;
  static int creditTicks = 400;
  
  public void route(Object item, int index) {
  }
  
  public void release() {
    // getAsset(0) is cached, so this adds the same background sprite that every other caller
    // receives.
    canvas.mainScreen.addItem((gfx.ImageSprite) ScreenFactory.getAsset((byte) 0));
    super.release();
  }
  
  public void enter() {
    splash = (gfx.ImageSprite) ScreenFactory.getAsset((byte) 49);    
    canvas.popupLayer.addChild(splash);
  }
  
  public void update() {
    if (logoTicks >= 0) {
      --logoTicks;
      // Keys are reset so that the same press does not also end the next phase. Setting logoTicks
      // to -1 sends later updates to the credit branch. Image 22 is freed only after its sprite is
      // removed.
      if ( logoTicks < 0 || base.GameScreen.firePressed) {
        canvas.resetKeys();
        logoTicks = -1;
        canvas.popupLayer.removeChild(splash);
        base.ResourceLoader.clearImage(22);
        this.splash = (gfx.ImageSprite) ScreenFactory.getAsset((byte) 48);
        canvas.popupLayer.addChild(splash);
        MainCanvas.soundManager.stop();
        MainCanvas.soundManager.playClip(0, 1);
      }
    }
    else if (creditTicks >= 0) {
      --creditTicks;
      // Image 21 is the one getAsset(48) loaded. splash is cleared before the scene changes.
      if ( creditTicks < 0 || base.GameScreen.firePressed) {
        canvas.resetKeys();
        creditTicks = -1;
        canvas.popupLayer.removeChild(splash);
        base.ResourceLoader.clearImage(21);
        splash = null;
        forward((byte) 0);
      }
    }
  }
} // end class
