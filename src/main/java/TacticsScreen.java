public class TacticsScreen extends Screen implements std.Listener
{
	std.Menu tacticsMenu;
	gfx.Picture pitch;
	gfx.Sprite[] markers;
	gfx.Label[] labels;

	public void onAction(Object source, int index)
	{
		if (source == tacticsMenu)
		{
			// Item 9 leaves the screen; every other item index is stored as the tactic number.
			if (tacticsMenu.selectedIndex == 9)
			{
				navigator.remove(tacticsMenu);
				goBack(((base.App)game).previousScene.id);
			}
			else
			{
				GameState.teams[GameState.currentTeam].tactic = (byte)tacticsMenu.selectedIndex;
				refreshMarkers();
			}
		}
	}

	public void enter()
	{
		screenManager.logo.setTitle("Taktik");
		tacticsMenu = screenManager.createItem((byte)17);
		((std.Component)tacticsMenu).listener = this;
		tacticsMenu.setPosition(screenManager.scaleX(750), screenManager.scaleY(202));
		// Menu items line up with tactic numbers, so the stored tactic preselects its own item.
		tacticsMenu.selectedIndex = GameState.teams[GameState.currentTeam].tactic;
		navigator.push(tacticsMenu);
		pitch = (gfx.Picture)Factory.getScreen((byte)4);
		screenManager.popupLayer.add(pitch);
		pitch.moveTo(screenManager.scaleX(300), screenManager.scaleY(520));
		pitch.anchor = 3;
		markers = new gfx.Sprite[11];
		labels = new gfx.Label[11];

		// One marker and one shirt number label for each of the 11 positions; refreshMarkers
		// places them.
		for (int i = 0; i < 11; ++i)
		{
			markers[i] = (gfx.Sprite)Factory.getScreen((byte)5);
			labels[i] = new gfx.Label(ScreenManager.fontBold, new StringBuffer().append("").append(GameState.getPlayerAt(GameState.teams[GameState.currentTeam], i).number).toString());
			screenManager.popupLayer.add(markers[i]);
			screenManager.popupLayer.add(labels[i]);
			markers[i].anchor = 3;
			labels[i].anchor = 3;
		}

		refreshMarkers();
	}

	public void release()
	{
		tacticsMenu = null;
		pitch = null;
		markers = null;
		labels = null;
		base.ImageCache.clearImage(15);
		base.ImageCache.clearImage(16);
		super.release();
	}

	private void refreshMarkers()
	{
		byte[] formation = TacticsData.formations[GameState.teams[GameState.currentTeam].tactic][1];

		for (int i = 0; i < 11; ++i)
		{
			// Formation holds x, y offset pairs from the pitch origin, two bytes per player:
			// player 3 reads bytes 6 and 7.
			int j = i + i;
			markers[i].moveTo(pitch.x + formation[j], ((core.Node)pitch).y + formation[j + 1]);
			// Each label sits 7 units above its marker.
			labels[i].moveTo(markers[i].x, ((core.Node)markers[i]).y - 7);
		}
	}
}
