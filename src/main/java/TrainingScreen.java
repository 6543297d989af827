/**
 * Edits the user team's four training values with a toggle menu and keeps their sum at most 100.
 * When a toggle reports a change through a non-zero index, the excess over 100 is divided, rounded
 * up, by one less than the number of non-zero toggles. Each other non-zero toggle loses that
 * share, a toggle too small drops to 0 and passes its shortfall to the next, and any remainder
 * comes off the changed toggle. For example, 50, 30, 40, 0 with the first changed gives an excess
 * of 20, a share of 10, and 50, 20, 30, 0. Entry 4 saves the values and goes back.
 */
public class TrainingScreen extends Screen implements std.Listener
{
  std.ToggleSelector menu;

    public void route(Object o, int i)
    {
        if (o == menu) {
            if (i != 0) {
                int total = -100;
                int activeCount = -1;
                int j;

                for (j = 0; j < 4; ++j) {
                    int value = ((std.Toggleable) menu.itemAt(j)).getState();


                    if (value > 0) {
                        ++activeCount;
                    }

                    total += value;
                }


                // The values may add up to at most 100; the excess is taken from the other non-zero values
                if (total > 0) {
                    j = (total + activeCount - 1) / activeCount;
                    int leftover = 0;

                    for (int k = 0; k < 4; ++k) {
                        if (k != menu.selected) {
                            std.Toggleable item = (std.Toggleable) menu.itemAt(k);

                            if (item.getState() > 0) {
                                int val = item.getState() - j - leftover;


                                if (val >= 0) {
                                    item.setState(val);
                                    leftover = 0;
                                } else {
                                    item.setState(0);
                                    leftover = -val;
                                }
                            }
                        }
                    }


                    if (leftover > 0) {
                        std.Toggleable selected = (std.Toggleable) menu.itemAt(menu.selected);

                        selected.setState(selected.getState() - leftover);
                    }
                }
            } else {
                switch (menu.selected) {
                    case 4:
                        for (int m = 0; m < 4; ++m) {
                            League.teams[League.userTeam].training[m] = (byte)((std.Toggleable) menu.itemAt(m)).getState();
                        }

                        uiStack.pop(menu);
                        forward(canvas.previousScene.index);
                    default:
                }
            }
        }
    }

	public void enter()
	{
		canvas.titleLabel.setText("Training");
		menu = (std.ToggleSelector)canvas.createItem((byte)10);
		menu.listener = this;
		menu.setPosition(canvas.centerX, canvas.scaleY(288));
		uiStack.push(menu);

		for (int i = 0; i < 4; ++i)
			((std.Toggleable)menu.itemAt(i)).setState(League.teams[League.userTeam].training[i]);
	}

	public void release()
	{
		menu = null;
		super.release();
	}
}
