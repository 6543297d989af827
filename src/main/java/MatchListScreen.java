/*
 * Shows the matches of one matchday in a dialog, starting on the current matchday. Event type 0
 * closes it and returns to the previous scene, 1 pages forward and 2 pages back, wrapping at both
 * ends.
 */
import gfx.ItemGroup;
import std.Item;
import std.Listener;
import std.MenuPanel;
import std.Widget;

public class MatchListScreen
extends Screen
implements Listener
{

	public MatchListScreen()
	{
	}

	
	public void route(Object source, int type)
	{
		if (source == menu)
		{
			switch (type)
			{
				case 0:
					uiStack.pop(list);
					uiStack.pop(menu);
					forward(canvas.previousScene.index);
					break;

				case 1:
					// The index wraps: with matchCount 34, day 33 steps to 0, and day 0 steps back
					// to 33.
					if (shownMatchday < League.matchCount - 1)
						shownMatchday++;
					else
						shownMatchday = 0;
					showMatchday(shownMatchday);
					break;

				case 2:
					if (shownMatchday > 0)
						shownMatchday--;
					else
						shownMatchday = League.matchCount - 1;
					showMatchday(shownMatchday);
					break;
			}
		}
	}
	
	
	public void release()
	{
		menu = null;
		list = null;

		super.release();
	}
	

	public void enter()
	{
		canvas.titleLabel.setText("Spiele");
		// The list starts on the current matchday. menu must exist before showMatchday, which
		// attaches the list to it.
		shownMatchday = League.matchday;
		
		menu = canvas.createDialog((byte) 28, MainCanvas.headerHeight, true);
		menu.listener = this;
		menu.setPosition(2, 2);
		menu.showText("World Soccer League");

		showMatchday(shownMatchday);
		uiStack.register(menu);
		uiStack.push(menu);
	}

	
	private void showMatchday(int day)
	{
		// League is switched to the shown day only while the list is built, then set back, so the
		// current matchday is left unchanged.
		byte previousMatchday = League.matchday;
		
		League.selectMatchday(day);
		
		// The old list is popped before its replacement is registered.
		if (list != null)
			uiStack.pop(list);
		list = (Widget)ScreenFactory.getAsset((byte) 40);
		uiStack.register(list);
		menu.select(list);
		((Item)((ItemGroup)list.sprite).getItem(League.selectedMatch)).activate(false);
		
		League.selectMatchday(previousMatchday);
	}
	
	MenuPanel menu;
	Widget list;
	int shownMatchday;

}
