/**
 * Screen that lets the user set the team's two bonus values.
 *
 * <p>Both values are read back from a {@link std.ToggleSelector} and
 * stored on {@code League.teams[League.userTeam]} when option 2 is confirmed.
 */
public class BonusScreen extends Screen implements std.Listener {

	/** Selector holding both bonus values. */
	std.ToggleSelector dialog;

	/** {@inheritDoc} Saves bonus selections to the active team and navigates back. */
	public void route(Object source, int result) {
		if (source == dialog && result == 0)
		{
			switch (dialog.selected)
			{
			// Only option 2 saves, and cancelling leaves both bonuses unchanged. Item 0 feeds
			// winBonus and item 1 feeds drawBonus, which UnitGroup weights toward
			// opposite tiers.
			case 2:
				League.teams[League.userTeam].winBonus = ((std.Toggleable)dialog.itemAt(0)).getState();
				League.teams[League.userTeam].drawBonus = ((std.Toggleable)dialog.itemAt(1)).getState();
				uiStack.pop(dialog);
				forward(canvas.previousScene.index);
				break;
			default:
				break;
			}
		}

	}

	/** {@inheritDoc} Releases the dialog then chains up. */
	public void release() {
		dialog = null;
		super.release();
	}

	/** {@inheritDoc} Creates the bonus selector and focuses it. */
	public void enter() {
		canvas.titleLabel.setText("Pr\u00e4mien");
		dialog = (std.ToggleSelector)canvas.createItem((byte)13);
		dialog.listener = this;
		dialog.setPosition(canvas.centerX, canvas.scaleY(336));
		uiStack.push(dialog);
	}

}
