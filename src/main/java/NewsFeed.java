import java.util.Vector;

public class NewsFeed extends Vector implements std.Listener
{
	Vector pending = new Vector();
	ScreenManager game;
	std.Dialog dialog;
	NewsItem selectedItem;

	public NewsFeed( ScreenManager game )
	{
		this.game = game;
	}

	public void onAction( Object object, int i )
	{
		ScreenManager.uiStack.remove(dialog);

		// Closing the dialog of the newest pending item drops it and opens the next one, so
		// pending items show newest first until none remain.
		if (pending.size() > 0 && selectedItem == pending.lastElement())
		{
			pending.removeElement(selectedItem);
			selectedItem = null;
			showLast();
		}
	}

	public void addItem( NewsItem news, boolean pendingItem )
	{
		// Only kind 0 items flagged as pending are queued for display; every item still joins the
		// feed.
		if (news.kind == 0 && pendingItem)
			pending.addElement(news);

		addElement(news);
	}

	public void clearItems()
	{
		pending.removeAllElements();
		removeAllElements();
	}

	public void showItem( NewsItem news )
	{
		selectedItem = news;
		dialog = game.createDialog((byte)25, 0, false);
		((std.Component)dialog).listener = this;
		dialog.showText("News");
		String text = news.text;

		if (news.title != "")
			text = news.title + "\n\n" + text;

		dialog.addItem(new gfx.Label(ScreenManager.fontBold, text));
		ScreenManager.uiStack.addInput((core.InputHandler)dialog);
		ScreenManager.uiStack.push(dialog);
	}

	public void showIndex( int index )
	{
		showItem((NewsItem)elementAt(index));
	}

	public void showLast()
	{
		// Does nothing when no item is pending.
		if (pending.size() > 0)
			showItem((NewsItem)pending.lastElement());

	}
}
