/*
 * Runs the main menu: enter() shows a header image and a horizontal picker, and route() acts on
 * the picked entry. New loads the league from a bundled resource and moves to scene 1. Continue
 * loads the league from the first record of the record store, posts a news message and moves to
 * scene 2. Help opens the help dialog, Credits builds an info popup and Exit quits. The infoDialog
 * field holds either the credits popup or the load-failure notice, and any event from it pops it.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import base.Container;
import gfx.TileGrid;
import gfx.ImageSprite;
import gfx.Label;
import std.Listener;
import std.MenuPanel;
import std.Picker;
import std.Strings;

/**
 * The game's main menu.
 */
public class MainMenuScreen
extends Screen
implements Listener
{

	public MainMenuScreen()
	{
	}
	
	
	public void route(Object source, int type)
	{
	// Any failure while loading, reading the store or building the popup leaves the menu as it
	// was, with a notice.
	try{
			if (source == menu)
			{
				switch (menu.selected)
				{
					case 0: // New
					{
						// Initialize league
						InputStream file = getClass().getResourceAsStream("/resources/equipos.bin");
						DataInputStream input = new DataInputStream(file);
						League.load(input);
						file.close();

						canvas.layoutMainScene();

						uiStack.pop(menu);
						forward((byte) 1);
						break;
					}

					case 1: // Continue
					{
						// Load game
						RecordStore record;
						// Passing true creates the store if it does not exist, so a first-time
						// Continue finds zero records instead of failing.
						record = RecordStore.openRecordStore("WSM", true);
						try
						{
						// With an empty store nothing happens: the menu stays open and the finally
						// block closes the store.
						if (record.getNumRecords() > 0)
						{
							RecordEnumeration recordEnum;
							// With no filter or comparator the enumeration covers every record in
							// no set order, and only the first id it yields is loaded.
							recordEnum = record.enumerateRecords(null, null, false);
							if (recordEnum.hasNextElement())
							{
								InputStream input;
								DataInputStream data;
								int recordId;
								recordId = recordEnum.nextRecordId();
								byte[] bytes = record.getRecord(recordId);
								input = new ByteArrayInputStream(bytes);
								data = new DataInputStream(input);
								League.load(data);
								data.close();
								input.reset();
								input.close();

								// The scenes are reset before the main scene is laid out.
								canvas.resetScenes();
								canvas.layoutMainScene();

								uiStack.pop(menu);

								// Show message
								Team userTeam = League.teams[League.userTeam];
								// The shown matchday is one-based: with League.matchday 4 the text
								// gets 5, followed by the user team's name.
								MessageWindow loadedMessage = new MessageWindow(
									(byte) 0, League.matchday,
									"SPIEL GELADEN",
									Strings.format(
									"DIE SAISON WIRD AM\n" +
									"a SPIELTAG FORTGESETZT\n" +
									"b.\n" +
									"\n" +
									"VIEL ERFOLG!", new Object[] { new Integer(League.matchday + 1), userTeam.name }));
								MainCanvas.newsFeed.addItem(loadedMessage, true);
								forward((byte) 2);
							}
						}
						}
						finally
						{
							// The store is closed even when loading throws.
							record.closeRecordStore();
						}
						break;
					}

					case 2: // Help
						canvas.showHelpDialog();
						break;
					
					case 3: // Credits
					{
						// Create info popup
						int width = canvas.scaleX(840);
						infoDialog = canvas.createDialog((byte) 26, 0, false);
						infoDialog.listener = this;
						infoDialog.layoutAt(width, canvas.scaleY(500));
						infoDialog.setPosition(3, 3);
						infoDialog.showText("Info");
						
						Container popupRoot;
						Label text;
						ImageSprite logo;
						ImageSprite bottomLogo;
						
						// Region content
						popupRoot = new Container();
						
						// 1. Top graphic
						logo = (ImageSprite)ScreenFactory.getAsset((byte) 1);
						// The x of width >> 1 with an HCENTER anchor centres the image in the
						// popup: a width of 240 gives x 120.
						logo.setPosition(width >> 1, 0);
						logo.anchor = Graphics.TOP | Graphics.HCENTER;
						popupRoot.addChild(logo);
						
						// 2. Text
						text = new Label(MainCanvas.fontBold,
							  "DESIGN AND PRODUCED BY:\n"
							+ "\n"
							+ "EXAMPLE STUDIO\n"
							+ "\n"
							+ "\n"
							+ "PUBLISHED BY:\n"
							+ "\n"
							+ "SAMPLE PUBLISHER AND EXAMPLE STUDIO\n"
							+ "\n"
							+ "\n"
							+ "PROJECT DIRECTOR:\n"
							+ "\n"
							+ "JOHN DOE\n"
							+ "JANE ROE\n"
							+ "\n"
							+ "\n"
							+ "PROGRAMING:\n"
							+ "\n"
							+ "RICHARD MILES\n"
							+ "JANE ROE\n"
							+ "\n"
							+ "\n"
							+ "GFXS:\n"
							+ "\n"
							+ "PETER SMITH\n"
							+ "\n"
							+ "\n"
							+ "SOUNDS AND MUSICS:\n"
							+ "\n"
							+ "ANNA BROWN\n"
							+ "\n"
							+ "\n"
							+ "TESTERS:\n"
							+ "\n"
							+ "MARK WHITE\n"
							+ "PAUL GREEN\n"
							+ "SARAH BLACK\n"
							+ "\n"
							+ "\n"
							+ "(C) COPYRIGHT 2005\n"
							+ "\n"
							+ "\n"
							+ "WWW.STUDIO.EXAMPLE\n"
							+ "WWW.PUBLISHER.EXAMPLE"
						);
						text.alignment = Graphics.HCENTER;
						// The text starts 8 pixels below the top of the upper image.
						text.setPosition(0, logo.top + 8);
						popupRoot.addChild(text);
						
						// 3. Bottom graphic
						bottomLogo = (ImageSprite)ScreenFactory.getAsset((byte) 47);
						// The bottom image sits below the text: with 46 lines, rowHeight 7 and
						// logo.top 0, y = 46 * 8 + 16 = 384.
						bottomLogo.setPosition(
							width >> 1,
							(text.lines.size() * (MainCanvas.fontBold.rowHeight + 1)) + (logo.top + 16));
						bottomLogo.anchor = Graphics.TOP | Graphics.HCENTER;
						popupRoot.addChild(bottomLogo);
						
						popupRoot.setSize(width, bottomLogo.bottom + bottomLogo.top);

						// Set region contents
						infoDialog.addItem(popupRoot);
						
						// Both this popup and the failure notice are registered before they are
						// pushed.
						uiStack.register(infoDialog);
						
						uiStack.push(infoDialog);
						break;
					}
					
					case 4: // Exit
						canvas.app.quit();
						break;
				}
			}
			else if (source == infoDialog)
				uiStack.pop(infoDialog);
	 }
	 catch(Exception ex)
	 {
		// The notice reuses infoDialog, so closing it goes through the same infoDialog branch that
		// pops it.
		infoDialog = canvas.createDialog((byte) 25, 0, false);
		infoDialog.listener = this;
		infoDialog.addItem(new Label(MainCanvas.fontBold, "DAS SPIEL KONNTE\nNICHT GELADEN\nWERDEN."));
		uiStack.register(infoDialog);
		uiStack.push(infoDialog);
	 }

	}

	public void release()
	{
		background = null;
		menu = null;
		infoDialog = null;
		
		super.release();
	}

	public void enter()
	{
		// The scene layer is emptied first, and the header image is added to the popup layer.
		canvas.sceneLayer.removeAll();

		background = (ImageSprite)ScreenFactory.getAsset((byte) 1);
		canvas.popupLayer.addChild(background);

		background.setPosition(
			canvas.centerX,
			canvas.scaleY(48));
		background.anchor = Graphics.TOP | Graphics.HCENTER;

		menu = canvas.createItem((byte) 8);
		menu.listener = this;
		// The x shifts left by half the row span so the entries sit centred on centerX: with 5
		// entries and stepX 40, x = centerX - (40 * 4 >> 1) = centerX - 80.
		menu.setPosition(
			canvas.centerX - ((((TileGrid) menu.sprite).stepX * (menu.count - 1)) >> 1),
			canvas.scaleY(410));

		uiStack.push(menu);
	}

	ImageSprite background;
	Picker menu;
	MenuPanel infoDialog;

}
