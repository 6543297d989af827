/**
 * Shows a tactic picker beside a pitch image with eleven numbered player markers. enter preselects
 * the user team's current tactic and builds one marker and one label per lineup position 0 to 10,
 * using League.getPlayerAt for each shirt number. Picking entry 9 returns to the previous scene,
 * and any other entry becomes the team's tactic and moves the markers at once. refreshMarkers
 * reads formation set 1 of that tactic as x,y byte pairs offset from the pitch's top-left corner,
 * and places each label 7 pixels above its marker.
 */
public class TacticsScreen extends Screen implements std.Listener
{
	std.Picker tacticsMenu;
	gfx.ImageSprite pitch;
	gfx.AnimatedSprite[] markers;
	gfx.Label[] numberLabels;

	public void route(Object source, int index)
	{
		if (source == tacticsMenu)
		{
			if (tacticsMenu.selected == 9)
			{
				uiStack.pop(tacticsMenu);
				forward(canvas.previousScene.index);
			}
			else
			{
				League.teams[League.userTeam].tactic = (byte)tacticsMenu.selected;
				refreshMarkers();
			}
		}
	}

	public void enter()
	{
		canvas.titleLabel.setText("Taktik");
		tacticsMenu = canvas.createItem((byte)17);
		tacticsMenu.listener = this;
		tacticsMenu.setPosition(canvas.scaleX(750), canvas.scaleY(202));
		tacticsMenu.selected = League.teams[League.userTeam].tactic;
		uiStack.push(tacticsMenu);
		pitch = (gfx.ImageSprite)ScreenFactory.getAsset((byte)4);
		canvas.popupLayer.addChild(pitch);
		pitch.setPosition(canvas.scaleX(300), canvas.scaleY(520));
		pitch.anchor = 3;
		markers = new gfx.AnimatedSprite[11];
		numberLabels = new gfx.Label[11];

		for (int i = 0; i < 11; ++i)
		{
			markers[i] = (gfx.AnimatedSprite)ScreenFactory.getAsset((byte)5);
			numberLabels[i] = new gfx.Label(MainCanvas.fontBold, new StringBuffer().append("").append(League.getPlayerAt(League.teams[League.userTeam], i).number).toString());
			canvas.popupLayer.addChild(markers[i]);
			canvas.popupLayer.addChild(numberLabels[i]);
			markers[i].anchor = 3;
			numberLabels[i].anchor = 3;
		}

		refreshMarkers();
	}

	public void release()
	{
		tacticsMenu = null;
		pitch = null;
		markers = null;
		numberLabels = null;
		base.ResourceLoader.clearImage(15);
		base.ResourceLoader.clearImage(16);
		super.release();
	}

	private void refreshMarkers()
	{
		byte[] formation = Team.formationSets[League.teams[League.userTeam].tactic][1];

		for (int i = 0; i < 11; ++i)
		{
			int j = i + i;
			markers[i].setPosition(pitch.left + formation[j], pitch.top + formation[j + 1]);
			numberLabels[i].setPosition(markers[i].left, markers[i].top - 7);
		}
	}
}
