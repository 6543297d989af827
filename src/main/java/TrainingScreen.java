public class TrainingScreen extends Screen implements std.Listener
{
  std.SliderMenu menu;

    public void onAction(Object o, int i)
    {
        if (o == menu) {
            // Any action other than 0 rebalances the sliders; action 0 acts on the selected menu
            // item.
            if (i != 0) {
                // Starting at -100 makes total the excess over 100, and starting at -1 makes
                // activeCount the number of other non-zero sliders.
                int total = -100;
                int activeCount = -1;
                int j;

                for (j = 0; j < 4; ++j) {
                    int value = ((std.Slider) menu.itemAt(j)).getState();


                    if (value > 0) {
                        ++activeCount;
                    }

                    total += value;
                }


                // The values may add up to at most 100; the excess is taken from the other non-zero values
                if (total > 0) {
                    // Excess per slider, rounded up. Example: 51, 30, 20, 0 gives total 1,
                    // activeCount 2, j 1, leaving 51, 29, 19, so the sum can end below 100.
                    j = (total + activeCount - 1) / activeCount;
                    int leftover = 0;

                    for (int k = 0; k < 4; ++k) {
                        if (k != menu.selectedIndex) {
                            std.Slider item = (std.Slider) menu.itemAt(k);

                            if (item.getState() > 0) {
                                int val = item.getState() - j - leftover;


                                if (val >= 0) {
                                    item.setState(val);
                                    leftover = 0;
                                } else {
                                    item.setState(0);
                                    // A slider too small to give its share drops to 0, and the
                                    // shortfall is taken from the next non-zero slider.
                                    leftover = -val;
                                }
                            }
                        }
                    }


                    // Shortfall left after the last slider comes off the selected one. Example:
                    // 70, 38, 2 gives j 5, then 33, 0 with leftover 3, so the selected slider
                    // becomes 67.
                    if (leftover > 0) {
                        std.Slider selected = (std.Slider) menu.itemAt(menu.selectedIndex);

                        selected.setState(selected.getState() - leftover);
                    }
                }
            } else {
                switch (menu.selectedIndex) {
                    case 4:
                        for (int m = 0; m < 4; ++m) {
                            GameState.teams[GameState.currentTeam].training[m] = (byte)((std.Slider) menu.itemAt(m)).getState();
                        }

                        navigator.remove(menu);
                        goBack(((base.App) game).previousScene.id);
                    default:
                }
            }
        }
    }

	public void enter()
	{
		screenManager.logo.setTitle("Training");
		menu = (std.SliderMenu)screenManager.createItem((byte)10);
		((std.Component)menu).listener = this;
		menu.setPosition(screenManager.centerX, screenManager.scaleY(288));
		navigator.push(menu);

		// Sliders start from the team's stored training values.
		for (int i = 0; i < 4; ++i)
			((std.Slider)menu.itemAt(i)).setState(GameState.teams[GameState.currentTeam].training[i]);

		open();
	}

	public void release()
	{
		menu = null;
		super.release();
	}
}
