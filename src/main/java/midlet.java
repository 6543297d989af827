import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start class: creates the canvas on the first start and resumes it on later ones.
 */
public class midlet extends MIDlet
{
  MainCanvas canvas;

  public void startApp()
  {
    if (canvas == null) {
      canvas = new MainCanvas(this);
      Display.getDisplay(this).setCurrent(canvas);
      canvas.startThread();
    } else
      canvas.resume();
  }

  public void pauseApp()
  {
    canvas.pause();
  }

  public void destroyApp(boolean unconditional)
  {
    canvas.stopThread();
  }

  public void quit()
  {
    destroyApp(true);
    notifyDestroyed();
  }
}
