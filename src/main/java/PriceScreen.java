public class PriceScreen extends Screen implements std.Listener
{
	std.SliderMenu menu;

	public void onAction(Object source, int nIndex)
	{
		// Only action 0 on the menu is handled; any other action leaves both sliders unsaved.
		if (source == menu && nIndex == 0)
			switch (menu.selectedIndex)
			{
				// Item 2 confirms: both slider values are stored for the current team before the
				// menu is removed and the previous scene restored.
				case 2:
					GameState.teams[GameState.currentTeam].primaryPrice = ((std.Slider)menu.itemAt(0)).getState();
					GameState.teams[GameState.currentTeam].secondaryPrice = ((std.Slider)menu.itemAt(1)).getState();
					navigator.remove(menu);
					goBack(((base.App)game).previousScene.id);
					break;
			}

	}

	public void enter()
	{
		screenManager.logo.setTitle("Preise");
		menu = (std.SliderMenu)screenManager.createItem((byte)12);
		((std.Component)menu).listener = this;
		menu.setPosition(screenManager.centerX, screenManager.scaleY(336));
		navigator.push(menu);
		open();
	}

	public void release()
	{
		menu = null;
		super.release();
	}
}
