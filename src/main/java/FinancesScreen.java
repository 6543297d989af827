import std.Listener;
import std.Picker;

/**
 * The chosen entry is remembered in step so the picker reopens on it. Return resets it to 0.
 */
public class FinancesScreen
extends Screen
implements Listener
{

	public FinancesScreen()
	{
	}

	
	public void handleEvent(Object source, int type)
	{
		if (source == dialog)
		{
			step = dialog.selected;
			switch (step)
			{
				// Balance
				case 0:
					setScene((byte) 12);
					break;

				// Positions
				case 1:
					setScene((byte) 13);
					break;
				
				// Diary
				case 2:
					setScene((byte) 14);
					break;
				
				// Income
				case 3:
					setScene((byte) 15);
					break;
				
				// Return
				case 4:
					setScene((byte) 2);
					step = 0;
					break;
			}

			// The picker is closed after every selection, including an unmatched index.
			navigator.close(dialog);
		}
	}

  
	public void release()
	{
		dialog = null;

		super.release();
	}

	
	public void start()
	{
		screenManager.logo.setText("Finanzen");

		dialog = screenManager.createItem((byte) 14);
		dialog.listener = this;
		dialog.setPosition(
			screenManager.centerX,
			screenManager.scaleY(290));
		dialog.selected = step;

		navigator.show(dialog);
	}

	Picker dialog;
	int step;

}
