import base.GameScreen;
import core.Window;
import gfx.ItemGroup;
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

    public void route(Object obj, int itemIndex) {
        if (obj == newsBackButton) {
            uiStack.pop(newsBackButton);
            // Both the list and its panel were registered as handlers, so both are removed.
            uiStack.pop(seasonButton);
            forward(canvas.previousScene.index);
        } else if (obj == seasonButton) {
            MainCanvas.newsFeed.showIndex(itemIndex);
        } else if (obj == noNewsButton) {
            uiStack.pop(noNewsButton);
            forward(canvas.previousScene.index);
        }
    }

    public void release() {
        newsBackButton = null;
        noNewsButton = null;
        seasonButton = null;
        super.release();
    }

    public void enter() {
        canvas.titleLabel.setText("News");
        // Each enter creates only one of the two dialogs, so only one of newsBackButton and
        // noNewsButton is set.
        int itemCount = MainCanvas.newsFeed.size();
        if (itemCount > 0) {
            newsBackButton = canvas.createDialog((byte)26, canvas.scaleY(67), true);
            newsBackButton.listener = this;
            newsBackButton.setPosition(2, 2);
            newsBackButton.showText("Saison");
            seasonButton = (GridSelector)ScreenFactory.getScreen((byte)44);
            seasonButton.listener = this;
            ((ListView)seasonButton.sprite).scrollToBottom();
            uiStack.register((Window)seasonButton);
            newsBackButton.select(seasonButton);
            uiStack.register((Window)newsBackButton);
            uiStack.push(newsBackButton);
            // List items match newsFeed entries by index; messages whose kind is 0 (the user's
            // club) are highlighted.
            for (int i = 0; i < itemCount; ++i) {
                if (((MessageWindow)MainCanvas.newsFeed.elementAt(i)).kind == 0) {
                    ((Item)((ItemGroup)seasonButton.sprite).getItem(i)).activate(false);
                }
            }
        } else {
            noNewsButton = canvas.createDialog((byte)26, 0, false);
            noNewsButton.listener = this;
            noNewsButton.addItem(new Label(MainCanvas.fontBold, "KEINE NEWS VORHANDEN."));
            uiStack.register((Window)noNewsButton);
            uiStack.push(noNewsButton);
        }
    }
}
