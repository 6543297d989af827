/*
 * Lists the news feed when it has entries and otherwise shows a one-line notice. Closing either
 * dialog returns to the previous scene. Picking a list item asks the feed to show the entry at the
 * same index, so list positions must stay aligned with newsFeed order.
 */
import gfx.ItemGroup;
import gfx.Label;
import gfx.ListView;
import std.GridSelector;
import std.Item;
import std.Listener;
import std.MenuPanel;

public class NewsScreen extends Screen implements Listener {
    GridSelector newsList;
    MenuPanel newsWindow;
    MenuPanel noNewsWindow;

    public void route(Object obj, int itemIndex) {
        if (obj == newsWindow) {
            uiStack.pop(newsWindow);
            uiStack.pop(newsList);
            forward(canvas.previousScene.index);
        } else if (obj == newsList) {
            // The list index is passed on unchanged, relying on item i of asset 44 being newsFeed
            // entry i.
            MainCanvas.newsFeed.showIndex(itemIndex);
        } else if (obj == noNewsWindow) {
            uiStack.pop(noNewsWindow);
            forward(canvas.previousScene.index);
        }
    }

    public void release() {
        newsWindow = null;
        noNewsWindow = null;
        newsList = null;
        super.release();
    }

    public void enter() {
        canvas.titleLabel.setText("News");
        // Each enter creates only one of the two dialogs, so only one of newsWindow and
        // noNewsWindow is set.
        int itemCount = MainCanvas.newsFeed.size();
        if (itemCount > 0) {
            newsWindow = canvas.createDialog((byte)26, canvas.scaleY(67), true);
            newsWindow.listener = this;
            newsWindow.setPosition(2, 2);
            newsWindow.showText("Saison");
            newsList = (GridSelector)ScreenFactory.getAsset((byte)44);
            newsList.listener = this;
            ((ListView)newsList.sprite).scrollToBottom();
            uiStack.register(newsList);
            newsWindow.select(newsList);
            uiStack.register(newsWindow);
            uiStack.push(newsWindow);
            // List items match newsFeed entries by index; messages whose kind is 0 (the user's
            // club) are highlighted.
            for (int i = 0; i < itemCount; ++i) {
                // The cast assumes every newsFeed entry is a MessageWindow.
                if (((MessageWindow)MainCanvas.newsFeed.elementAt(i)).kind == 0) {
                    ((Item)((ItemGroup)newsList.sprite).getItem(i)).activate(false);
                }
            }
        } else {
            noNewsWindow = canvas.createDialog((byte)26, 0, false);
            noNewsWindow.listener = this;
            noNewsWindow.addItem(new Label(MainCanvas.fontBold, "KEINE NEWS VORHANDEN."));
            uiStack.register(noNewsWindow);
            uiStack.push(noNewsWindow);
        }
    }
}
