import std.Listener;
import std.Picker;

/**
 * The chosen entry is remembered in step. Return resets it to 0 so the next visit starts at the
 * top.
 */
public class TeamScreen
extends Screen
implements Listener
{

	public TeamScreen()
	{
	}

	
	public void handleEvent(Object source, int type)
	{
		if (source == dialog)
		{
			step = dialog.selected;
			switch (step)
			{
				// Squad selection
				case 0:
					// maxSwaps is static and shared, so it is set before opening scene 6 from
					// here.
					MatchSubstitutionScreen.maxSwaps = 0;
					setScene((byte) 6);
					break;

				// Players
				case 1:
					setScene((byte) 9);
					break;
				
				// Formation
				case 2:
					setScene((byte) 10);
					break;
				
				// Return
				case 3:
					setScene((byte) 2);
					step = 0;
					break;
			}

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
		screenManager.logo.setText("Team");

		dialog = screenManager.createItem((byte) 23);
		dialog.listener = this;
		dialog.setPosition(
			screenManager.centerX,
			screenManager.scaleY(340));
		dialog.selected = step;

		navigator.show(dialog);
	}

	Picker dialog;
	int step;

}
