/**
 * Screen that lets the user set the team's two bonus values.
 *
 * <p>Both values are read back from a {@link std.ToggleSelector} and
 * stored on {@code GameState.teams[GameState.userTeam]} when option 2 is confirmed.
 */
public class BonusScreen extends Screen implements std.Listener {

	/** Selector holding both bonus values. */
	std.ToggleSelector dialog;

	/** {@inheritDoc} Saves bonus selections to the active team and navigates back. */
	public void onResult(Object source, int result) {
		if (source == dialog && result == 0)
		{
			switch (dialog.selection)
			{
			// Only option 2 saves, and cancelling leaves both bonuses unchanged. Item 0 feeds
			// primaryBonus and item 1 feeds secondaryBonus, which UnitGroup weights toward
			// opposite tiers.
			case 2:
				GameState.teams[GameState.userTeam].primaryBonus = ((std.Toggleable)dialog.getItem(0)).getValue();
				GameState.teams[GameState.userTeam].secondaryBonus = ((std.Toggleable)dialog.getItem(1)).getValue();
				navigator.remove(dialog);
				switchTo(((base.MenuNode)owner).previousScene.screen);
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
	public void open() {
		canvas.logo.setText("Pr\u00e4mien");
		dialog = (std.ToggleSelector)canvas.createItem((byte)13);
		dialog.listener = this;
		dialog.setPosition(canvas.centerX, canvas.scale(336));
		navigator.add(dialog);
		finishSetup();
	}

}
