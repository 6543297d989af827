/*
 * Stores every news message in this vector and queues unread kind 0 messages in pending, showing
 * one at a time in a popup dialog. showLast opens the newest pending message; when its dialog
 * reports back through route, that message leaves the queue and the next newest opens, until none
 * remain.
 */
import java.util.Vector;

public class NewsFeed extends Vector implements std.Listener
{
	Vector pending = new Vector();
	MainCanvas game;
	std.MenuPanel dialog;
	MessageWindow selectedItem;

	public NewsFeed( MainCanvas game )
	{
		this.game = game;
	}

	public void route( Object object, int i )
	{
		MainCanvas.uiStack.pop(dialog);

		// Only the message opened from the end of the queue is consumed; a different one opened by
		// showIndex leaves the queue as it is.
		if (pending.size() > 0 && selectedItem == pending.lastElement())
		{
			pending.removeElement(selectedItem);
			selectedItem = null;
			showLast();
		}
	}

	public void addItem( MessageWindow news, boolean pendingItem )
	{
		// All messages join the full list, but only kind 0 messages flagged as pending are queued.
		if (news.kind == 0 && pendingItem)
			pending.addElement(news);

		addElement(news);
	}

	public void clearItems()
	{
		pending.removeAllElements();
		removeAllElements();
	}

	public void showItem( MessageWindow news )
	{
		selectedItem = news;
		dialog = game.createDialog((byte)25, 0, false);
		dialog.listener = this;
		dialog.showText("News");
		String text = news.text;

		if (news.title.length() > 0)
			text = news.title + "\n\n" + text;

		dialog.addItem(new gfx.Label(MainCanvas.fontBold, text));
		MainCanvas.uiStack.register(dialog);
		MainCanvas.uiStack.push(dialog);
	}

	public void showIndex( int index )
	{
		showItem((MessageWindow)elementAt(index));
	}

	public void showLast()
	{
		if (pending.size() > 0)
			showItem((MessageWindow)pending.lastElement());

	}
}
