/**
 * Sets the user team's ticket price and advertising with a toggle menu; choosing entry 2 saves
 * toggles 0 and 1 to the team, closes the menu and returns to the previous scene.
 */
public class PriceScreen extends Screen implements std.Listener
{
	std.ToggleSelector menu;

	public void route(Object source, int nIndex)
	{
		if (source == menu && nIndex == 0)
			switch (menu.selected)
			{
				case 2:
					League.teams[League.userTeam].ticketPrice = ((std.Toggleable)menu.itemAt(0)).getState();
					League.teams[League.userTeam].advertising = ((std.Toggleable)menu.itemAt(1)).getState();
					uiStack.pop(menu);
					forward(canvas.previousScene.index);
					break;
			}

	}

	public void enter()
	{
		canvas.titleLabel.setText("Preise");
		menu = (std.ToggleSelector)canvas.createItem((byte)12);
		menu.listener = this;
		menu.setPosition(canvas.centerX, canvas.scaleY(336));
		uiStack.push(menu);
	}

	public void release()
	{
		menu = null;
		super.release();
	}
}
