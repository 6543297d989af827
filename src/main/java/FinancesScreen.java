import std.Listener;
import std.Picker;

/**
 * The chosen entry is remembered in lastEntry so the picker reopens on it. Return resets it to 0.
 */
public class FinancesScreen
extends Screen
implements Listener
{

	public FinancesScreen()
	{
	}

	
	public void route(Object source, int type)
	{
		if (source == dialog)
		{
			lastEntry = dialog.selected;
			switch (lastEntry)
			{
				// Balance
				case 0:
					forward((byte) 12);
					break;

				// Prices
				case 1:
					forward((byte) 13);
					break;
				
				// Bonuses
				case 2:
					forward((byte) 14);
					break;
				
				// Loan
				case 3:
					forward((byte) 15);
					break;
				
				// Return
				case 4:
					forward((byte) 2);
					lastEntry = 0;
					break;
			}

			// The picker is closed after every selection, including an unmatched index.
			uiStack.pop(dialog);
		}
	}

  
	public void release()
	{
		dialog = null;

		super.release();
	}

	
	public void enter()
	{
		canvas.titleLabel.setText("Finanzen");

		dialog = canvas.createItem((byte) 14);
		dialog.listener = this;
		dialog.setPosition(
			canvas.centerX,
			canvas.scaleY(290));
		dialog.selected = lastEntry;

		uiStack.push(dialog);
	}

	Picker dialog;
	int lastEntry;

}
