/**
 * Screen for taking out a loan.
 *
 * <p>A {@link std.ToggleSelector} lets the user pick an amount; a
 * {@link std.MenuPanel} asks for confirmation before the loan is booked
 * on {@code League.teams[League.userTeam]} and the debt label is refreshed.
 */
public class LoanScreen extends Screen implements std.Listener {

	/** The toggle selector presented to the user. */
	std.ToggleSelector menu;

	/** Label showing the current outstanding loan total. */
	gfx.Label debtLabel;

	/** Loan amount chosen in the selector. */
	int loanAmount;

	/** Confirmation dialog for the chosen amount. */
	std.MenuPanel dialog;

	/**
	 * {@inheritDoc}
	 *
	 * <p>For the selector, option 0 asks for confirmation of the chosen
	 * amount and option 1 returns to the previous screen.
	 * For the dialog, confirming books the loan; the dialog is closed either way.
	 */
	public void route(Object source, int result) {
		if (source == menu)
		{
			if (result == 0)
			{
				switch (menu.selected)
				{
				case 0:
					loanAmount = ((std.Toggleable)menu.itemAt(0)).getState();
					dialog = canvas.createDialog((byte)27, 0, false);
					dialog.listener = this;
					// The format arguments are the digit-grouped amount and the number of
					// remaining matches.
					dialog.addItem(new gfx.Label(MainCanvas.fontBold, std.Strings.format("EIN DARLEHEN AUFNEHMEN\nIN H\u00d6HE VON a$.\nBIST DU SICHER?", new Object[]{std.Strings.groupDigits(loanAmount), new Integer(League.matchCount - League.matchday)})));
					uiStack.register(dialog);
					uiStack.push(dialog);
					break;
				case 1:
					uiStack.pop(menu);
					forward(canvas.previousScene.index);
					break;
				default:
					break;
				}
			}
		}
		else if (source == dialog)
		{
			switch (result)
			{
			case 0:
				// Only confirmation books the loan. The dialog is removed after every result.
				Team team = League.teams[League.userTeam];
				team.money += loanAmount;
				int remaining = League.matchCount - League.matchday;
				// Installment and interest are truncated, and the full amount is credited at once.
				// Example: 100000 over 10 matches at a rate of 5 gives installment 10000, interest
				// 500 and debt 105000.
				int installment = loanAmount / remaining;
				int interest = installment * Team.interestRate / 100;
				int total = (installment + interest) * remaining;
				League.loanIncome += loanAmount;
				team.loanInstallment += installment;
				team.loanInterest += interest;
				team.loanDebt += total;
				// The label is refreshed only after the debt total changes.
				updateDebtLabel();
				break;
			default:
				break;
			}

			uiStack.pop(dialog);
		}

	}

	/**
	 * {@inheritDoc} Releases both layers before chaining up.
	 */
	public void release() {
		dialog = null;
		menu = null;
		debtLabel = null;
		super.release();
	}

	/**
	 * {@inheritDoc} Creates the debt label and the toggle selector.
	 */
	public void enter() {
		canvas.titleLabel.setText("Darlehen");
		debtLabel = new gfx.Label(MainCanvas.mainFont);
		updateDebtLabel();
		canvas.popupLayer.addChild(debtLabel);
		debtLabel.setPosition(canvas.centerX, canvas.scaleY(212));
		debtLabel.anchor = 17;
		menu = (std.ToggleSelector)canvas.createItem((byte)15);
		menu.listener = this;
		menu.setPosition(canvas.centerX, canvas.scaleY(400));
		uiStack.push(menu);
	}

	/**
	 * Rebuilds the debt label text from the current team state.
	 */
	private void updateDebtLabel() {
		debtLabel.setText(new StringBuffer().append("Offenes Darlehen = ").append(std.Strings.groupDigits(League.teams[League.userTeam].loanDebt)).append("$").toString());
	}

}
