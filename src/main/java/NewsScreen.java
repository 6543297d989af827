import base.GameScreen;
import core.InputHandler;
import gfx.ItemContainer;
import gfx.Label;
import gfx.ListView;
import std.GridSelector;
import std.Item;
import std.Listener;
import std.MenuPanel;

/**
 * Shows the posted news as a list, or a single notice when there is none.
 */
public class NewsScreen extends Screen implements Listener {
    GridSelector seasonButton;
    MenuPanel newsBackButton;
    MenuPanel noNewsButton;

    public void handleEvent(Object obj, int itemIndex) {
        if (obj == newsBackButton) {
            navigator.remove(newsBackButton);
            // Both the list and its panel were registered as handlers, so both are removed.
            navigator.remove(seasonButton);
            setScreen(((GameScreen)game).previousScene.backScreen);
        } else if (obj == seasonButton) {
            MainCanvas.eventHandler.select(itemIndex);
        } else if (obj == noNewsButton) {
            navigator.remove(noNewsButton);
            setScreen(((GameScreen)game).previousScene.backScreen);
        }
    }

    public void dispose() {
        newsBackButton = null;
        noNewsButton = null;
        seasonButton = null;
        super.dispose();
    }

    public void build() {
        canvas.logo.setText("News");
        // Each build creates only one of the two dialogs, so only one of newsBackButton and
        // noNewsButton is set.
        int itemCount = MainCanvas.eventHandler.size();
        if (itemCount > 0) {
            newsBackButton = canvas.createDialog((byte)26, canvas.scaleY(67), true);
            newsBackButton.listener = this;
            newsBackButton.move(2, 2);
            newsBackButton.showText("Saison");
            seasonButton = (GridSelector)ScreenFactory.getScreen((byte)44);
            seasonButton.listener = this;
            ((ListView)seasonButton.list).reset();
            navigator.addHandler((InputHandler)seasonButton);
            newsBackButton.addChild(seasonButton);
            navigator.addHandler((InputHandler)newsBackButton);
            navigator.addLayer(newsBackButton);
            // List items match eventHandler entries by index; messages whose status is 0 are shown
            // as unread.
            for (int i = 0; i < itemCount; ++i) {
                if (((MessageWindow)MainCanvas.eventHandler.elementAt(i)).status == 0) {
                    ((Item)((ItemContainer)seasonButton.list).getItem(i)).setRead(false);
                }
            }

            show();
        } else {
            noNewsButton = canvas.createDialog((byte)26, 0, false);
            noNewsButton.listener = this;
            noNewsButton.addItem(new Label(MainCanvas.fontBold, "KEINE NEWS VORHANDEN."));
            navigator.addHandler((InputHandler)noNewsButton);
            navigator.addLayer(noNewsButton);
        }
    }
}
