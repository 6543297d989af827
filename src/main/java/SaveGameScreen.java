import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import gfx.Label;
import std.Listener;
import std.MenuPanel;
import std.Picker;

/**
 * Main in-game menu. The chosen entry is kept in lastEntry so the picker reopens on it, and it goes
 * back to 0 after a save or after leaving with MainCanvas.gameOver set.
 */
public class SaveGameScreen
extends Screen
implements Listener
{

	public SaveGameScreen()
	{
	}

	
	public void route(Object source, int type)
	{
		// Only entries 0, 7 and 8 act while MainCanvas.gameOver is set. All the others do nothing
		// until it is cleared.
		if (source == dialog)
		{
			lastEntry = dialog.selected;
			switch (lastEntry)
			{
				// Table
				case 0:
					uiStack.pop(dialog);
					forward((byte) 3);
					break;

				// Matches
				case 1:
					if (!MainCanvas.gameOver)
					{
						uiStack.pop(dialog);
						forward((byte) 4);
					}
					break;
				
				// Team
				case 2:
					if (!MainCanvas.gameOver)
					{
						uiStack.pop(dialog);
						forward((byte) 5);
					}
					break;
				
				// Buy players
				case 3:
					if (!MainCanvas.gameOver)
					{
						uiStack.pop(dialog);
						forward((byte) 7);
					}
					break;
				
				// Sell players
				case 4:
					if (!MainCanvas.gameOver)
					{
						uiStack.pop(dialog);
						forward((byte) 8);
					}
					break;
				
				// Finances
				case 5:
					if (!MainCanvas.gameOver)
					{
						uiStack.pop(dialog);
						forward((byte) 11);
					}
					break;
				
				// Play the match
				case 6:
					if (!MainCanvas.gameOver)
					{
						uiStack.pop(dialog);
						forward((byte) 16);
					}
					break;

				case 7:
					uiStack.pop(dialog);
					forward((byte) 17);
					break;
				
				// Save
				case 8:
					if (!MainCanvas.gameOver)
					{
						confirmPrompt = canvas.createDialog((byte) 27, 0, false);
						confirmPrompt.listener = this;
						confirmPrompt.addItem(new Label(MainCanvas.fontBold,
							"VORHER GESPEICHERTES\n" +
							"SPIEL WIRD GELÖSCHT.\n" +
							"SPIEL SPEICHERN?"));
						uiStack.register(confirmPrompt);
						uiStack.push(confirmPrompt);
					}
					else
					{
						// With MainCanvas.gameOver set, Save leaves without saving and clears the
						// flag, so the next visit behaves normally.
						uiStack.pop(dialog);
						forward((byte) 0);

						lastEntry = 0;
						MainCanvas.gameOver = false;
					}
					break;
			}
		}
		else if (source == confirmPrompt)
		{
			// Unless the save fails, both windows close and the scene goes back to 0 afterwards.
			if (type == 0)
			{
				try
				{
					// The store is dropped first so that it holds exactly one record, the one
					// Continue reads. The exception when no store exists yet is ignored.
					RecordStore.deleteRecordStore("WSM");
				}
				catch (Exception ex)
				{
				}

				try
				{
					RecordStore store = RecordStore.openRecordStore("WSM", true);
					try
					{
					byte[] bytes;
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(buffer);
					// The whole League state is serialized into memory first and then written as a
					// single record.
					League.save(dataStream);
					bytes = buffer.toByteArray();
					store.addRecord(bytes, 0, bytes.length);

					buffer.reset();
					buffer.close();
					dataStream.close();
					}
					finally
					{
						store.closeRecordStore();
					}
				}
				catch (Exception ex)
				{
					// A failed save is logged and told in the news, and the in-game menu stays.
					ex.printStackTrace();
					uiStack.pop(confirmPrompt);
					MainCanvas.newsFeed.addItem(new MessageWindow((byte) 0, League.matchday, "SPIEL NICHT GESPEICHERT", "DER SPIELSTAND KONNTE\nNICHT GESPEICHERT\nWERDEN."), true);
					MainCanvas.newsFeed.showLast();
					return;
				}
			}

			uiStack.pop(confirmPrompt);
			uiStack.pop(dialog);
			forward((byte) 0);
			
			lastEntry = 0;
		}
	}

  
	public void release()
	{
		dialog = null;
		confirmPrompt = null;

		super.release();
	}

	
	public void enter()
	{
		// The matchday is stored zero-based and shown one-based, so 0 reads as "Spieltag 1".
		canvas.titleLabel.setText("Spieltag " + (League.matchday + 1));
		canvas.teamFlag.setFrame(League.userTeam);
		canvas.teamFlag.setEnabled(true);

		dialog = canvas.createItem((byte) 9);
		dialog.listener = this;
		dialog.setPosition(
			canvas.centerX,
			canvas.scaleY(200));
		dialog.selected = lastEntry;

		uiStack.push(dialog);

		MainCanvas.newsFeed.showLast();
		
		// The sound restarts only when coming from scene 0 or 1. Otherwise the
		// current playback continues.
		if (canvas.previousScene.index == 1 ||
			canvas.previousScene.index == 0)
		{
			MainCanvas.soundManager.stop();
			MainCanvas.soundManager.playClip(1, 1);
		}
	}

	Picker dialog;
	int lastEntry;
	
	MenuPanel confirmPrompt;

}
