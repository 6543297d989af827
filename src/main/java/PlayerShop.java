/**
 * Runs the player purchase screen: loadPlayers refreshes the transfer list and shows it in a
 * picker, or shows a notice when it is empty. Picking an entry finds the player through the index
 * stored in the transfer list, then shows an error if the user's team lacks the money or the squad
 * is full, or else asks for confirmation. Confirming with option 0 pays the selling team, adds the
 * price to transfer costs, moves the player into the user's squad with a unique shirt number and
 * reports it. Closing that report reloads the list.
 */
public class PlayerShop extends Screen implements std.Listener
{
	std.GridSelector playerList;
	std.MenuPanel availablePlayersDialog;
	std.MenuPanel errorDialog;
	std.MenuPanel buyDialog;
	std.MenuPanel noPlayersDialog;
	std.MenuPanel resultDialog;
	Integer playerIndex;
	Player player;

	public void route(Object source, int index)
	{
		if (source == availablePlayersDialog)
		{
			uiStack.pop(playerList);
			uiStack.pop(availablePlayersDialog);
			forward(canvas.previousScene.index);
		}
		else if (source == playerList)
		{
			// Transfer list entries are indices into League.players; the index is kept for the
			// purchase and the roster.
			playerIndex = (Integer)League.transferList.elementAt(index);
			player = League.players[playerIndex.intValue()];

			if (player.price > League.teams[League.userTeam].money)
			{
				errorDialog = canvas.createDialog((byte)25, 0, false);
				errorDialog.listener = this;
				errorDialog.addItem(new gfx.Label(MainCanvas.fontBold, "DU VERF\u00dcGST NICHT\n\u00dcBER AUSREICHENDE\nFINANZMITTEL."));
				uiStack.register(errorDialog);
				uiStack.push(errorDialog);
			}
			else if (League.teams[League.userTeam].squad.size() >= League.maxSquadSize)
			{
				errorDialog = canvas.createDialog((byte)25, 0, false);
				errorDialog.listener = this;
				errorDialog.addItem(new gfx.Label(MainCanvas.fontBold, "DEIN KADER WEIST\nBEREITS DIE MAXIMALE\nSPIELERANZAHL AUF."));
				uiStack.register(errorDialog);
				uiStack.push(errorDialog);
			}
			else
			{
				buyDialog = canvas.createDialog((byte)27, 0, false);
				buyDialog.listener = this;
				buyDialog.addItem(new gfx.Label(MainCanvas.fontBold, std.Strings.format("KAUFEN a F\u00dcR\nb$.\nBIST DU SICHER?", new Object[] {player.name.toUpperCase(), std.Strings.groupDigits(player.price)})));
				uiStack.register(buyDialog);
				uiStack.push(buyDialog);
			}
		}
		else if (source == errorDialog)
		{
			uiStack.pop(errorDialog);
			canvas.popupLayer.removeChild(errorDialog.sprite);
			errorDialog = null;
		}
		else if (source == buyDialog)
		{
			uiStack.pop(buyDialog);
			canvas.popupLayer.removeChild(buyDialog.sprite);
			buyDialog = null;

			switch (index)
			{
				case 0:
					League.teams[League.userTeam].money -= player.price;
					League.transferCosts += player.price;
					// The seller is credited through player.teamIndex, so this must run before the team
					// is reassigned below.
					League.teams[player.teamIndex].money += player.price;
					ClubSimulation.removePlayer(playerIndex);
					player.teamIndex = League.userTeam;
					League.teams[League.userTeam].squad.addElement(playerIndex);
					ClubSimulation.ensureUniqueNumber(player);
					resultDialog = canvas.createDialog((byte)25, 0, false);
					resultDialog.listener = this;
					resultDialog.addItem(new gfx.Label(MainCanvas.fontBold, std.Strings.format("a KOMMT IN\nDEIN TEAM MIT DER\nTRIKOTNUMMER b.", new Object[] {player.name.toUpperCase(), new Integer(player.number)})));
					uiStack.register(resultDialog);
					uiStack.push(resultDialog);
					break;
			}
		}
		else if (source == noPlayersDialog)
		{
			uiStack.pop(noPlayersDialog);
			forward(canvas.previousScene.index);
		}
		else if (source == resultDialog)
		{
			uiStack.pop(resultDialog);
			uiStack.pop(availablePlayersDialog);
			uiStack.pop(playerList);
			canvas.popupLayer.removeChild(resultDialog.sprite);
			canvas.popupLayer.removeChild(availablePlayersDialog.sprite);
			resultDialog = null;
			availablePlayersDialog = null;
			loadPlayers();
		}
	}

	public void enter()
	{
		canvas.titleLabel.setText("Spieler kaufen");
		loadPlayers();
	}

	public void release()
	{
		availablePlayersDialog = null;
		errorDialog = null;
		buyDialog = null;
		noPlayersDialog = null;
		resultDialog = null;
		playerList = null;
		super.release();
	}

	private void loadPlayers()
	{
		if (League.refreshTransferList() > 0)
		{
			availablePlayersDialog = canvas.createDialog((byte)26, MainCanvas.headerHeight, true);
			availablePlayersDialog.listener = this;
			availablePlayersDialog.setPosition(2, 2);
			availablePlayersDialog.showText("Vorhandene Spieler");
			playerList = (std.GridSelector)ScreenFactory.getAsset((byte)41);
			playerList.listener = this;
			uiStack.register(playerList);
			availablePlayersDialog.select(playerList);
			uiStack.register(availablePlayersDialog);
			uiStack.push(availablePlayersDialog);
		}
		else
		{
			noPlayersDialog = canvas.createDialog((byte)25, 0, false);
			noPlayersDialog.listener = this;
			noPlayersDialog.addItem(new gfx.Label(MainCanvas.fontBold, "KEINE TRANSFERIERBAREN\nSPIELER VORHANDEN."));
			uiStack.register(noPlayersDialog);
			uiStack.push(noPlayersDialog);
		}
	}
}
