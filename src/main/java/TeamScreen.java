import std.Listener;
import std.Picker;

/**
 * The chosen entry is remembered in lastEntry. Return resets it to 0 so the next visit starts at the
 * top.
 */
public class TeamScreen
extends Screen
implements Listener
{

	public TeamScreen()
	{
	}

	
	public void route(Object source, int type)
	{
		if (source == dialog)
		{
			lastEntry = dialog.selected;
			switch (lastEntry)
			{
				// Squad selection
				case 0:
					// maxSwaps is static and shared, so it is set before opening scene 6 from
					// here.
					MatchSubstitutionScreen.maxSwaps = 0;
					forward((byte) 6);
					break;

				// Training
				case 1:
					forward((byte) 9);
					break;
				
				// Formation
				case 2:
					forward((byte) 10);
					break;
				
				// Return
				case 3:
					forward((byte) 2);
					lastEntry = 0;
					break;
			}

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
		canvas.titleLabel.setText("Team");

		dialog = canvas.createItem((byte) 23);
		dialog.listener = this;
		dialog.setPosition(
			canvas.centerX,
			canvas.scaleY(340));
		dialog.selected = lastEntry;

		uiStack.push(dialog);
	}

	Picker dialog;
	int lastEntry;

}
