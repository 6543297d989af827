public class PlayerShop extends Screen implements std.Listener
{
	std.ListBox playerList;
	std.Dialog ownedPlayersDialog;
	std.Dialog confirmDialog;
	std.Dialog buyDialog;
	std.Dialog noPlayersDialog;
	std.Dialog resultDialog;
	Integer playerIndex;
	Player player;

	public void onAction(Object source, int index)
	{
		if (source == ownedPlayersDialog)
		{
			navigator.remove(playerList);
			navigator.remove(ownedPlayersDialog);
			goBack(((base.App)game).previousScene.id);
		}
		else if (source == playerList)
		{
			// Transfer list entries are indices into GameState.players; the index is kept for the
			// purchase and the roster.
			playerIndex = (Integer)GameState.transferList.elementAt(index);
			player = GameState.players[playerIndex.intValue()];

			// Money is checked before squad size, and a price equal to the team's money is
			// allowed.
			if (player.price > GameState.teams[GameState.currentTeam].money)
			{
				confirmDialog = screenManager.createDialog((byte)25, 0, false);
				((std.Component)confirmDialog).listener = this;
				confirmDialog.addItem(new gfx.Label(ScreenManager.fontBold, "DU VERF\u00dcGST NICHT\n\u00dcBER AUSREICHENDE\nFINANZMITTEL."));
				navigator.addInput((core.InputHandler)confirmDialog);
				navigator.push(confirmDialog);
			}
			else if (GameState.teams[GameState.currentTeam].squad.size() >= GameState.maxSquadSize)
			{
				confirmDialog = screenManager.createDialog((byte)25, 0, false);
				((std.Component)confirmDialog).listener = this;
				confirmDialog.addItem(new gfx.Label(ScreenManager.fontBold, "DEIN KADER WEIST\nBEREITS DIE MAXIMALE\nSPIELERANZAHL AUF."));
				navigator.addInput((core.InputHandler)confirmDialog);
				navigator.push(confirmDialog);
			}
			else
			{
				buyDialog = screenManager.createDialog((byte)27, 0, false);
				((std.Component)buyDialog).listener = this;
				buyDialog.addItem(new gfx.Label(ScreenManager.fontBold, std.TextUtil.format("KAUFEN a F\u00dcR\nb$.\nBIST DU SICHER?", new Object[] {player.name.toUpperCase(), std.TextUtil.formatMoney(player.price)})));
				navigator.addInput((core.InputHandler)buyDialog);
				navigator.push(buyDialog);
			}
		}
		else if (source == confirmDialog)
		{
			// Error notices only close, which leaves the list open for another choice.
			navigator.remove(confirmDialog);
			screenManager.popupLayer.remove(confirmDialog.root);
			confirmDialog = null;
		}
		else if (source == buyDialog)
		{
			navigator.remove(buyDialog);
			screenManager.popupLayer.remove(buyDialog.root);
			buyDialog = null;

			// Only option 0 buys; any other answer just closes the question.
			switch (index)
			{
				case 0:
					GameState.teams[GameState.currentTeam].money -= player.price;
					GameState.transferVolume += player.price;
					// The seller is credited through player.team, so this must run before the team
					// is reassigned below.
					GameState.teams[player.team].money += player.price;
					Transfers.removePlayer(playerIndex);
					player.team = GameState.currentTeam;
					GameState.teams[GameState.currentTeam].squad.addElement(playerIndex);
					Transfers.raisePriority(player);
					resultDialog = screenManager.createDialog((byte)25, 0, false);
					((std.Component)resultDialog).listener = this;
					resultDialog.addItem(new gfx.Label(ScreenManager.fontBold, std.TextUtil.format("a KOMMT IN\nDEIN TEAM MIT DER\nTRIKOTNUMMER b.", new Object[] {player.name.toUpperCase(), new Integer(player.number)})));
					navigator.addInput((core.InputHandler)resultDialog);
					navigator.push(resultDialog);
					break;
			}
		}
		else if (source == noPlayersDialog)
		{
			navigator.remove(noPlayersDialog);
			goBack(((base.App)game).previousScene.id);
		}
		else if (source == resultDialog)
		{
			navigator.remove(resultDialog);
			navigator.remove(ownedPlayersDialog);
			navigator.remove(playerList);
			screenManager.popupLayer.remove(resultDialog.root);
			screenManager.popupLayer.remove(ownedPlayersDialog.root);
			resultDialog = null;
			ownedPlayersDialog = null;
			// Rebuilds the list so the bought player is gone; if none remain, the empty notice
			// appears, and closing it leaves the shop.
			loadPlayers();
		}
	}

	public void enter()
	{
		screenManager.logo.setTitle("Spieler kaufen");
		loadPlayers();
		open();
	}

	public void release()
	{
		ownedPlayersDialog = null;
		confirmDialog = null;
		buyDialog = null;
		noPlayersDialog = null;
		resultDialog = null;
		playerList = null;
		super.release();
	}

	/**
	 * refreshTransferList reports how many players can be bought; zero shows a notice instead of
	 * the list.
	 */
	private void loadPlayers()
	{
		if (GameState.refreshTransferList() > 0)
		{
			ownedPlayersDialog = screenManager.createDialog((byte)26, ScreenManager.headerHeight, true);
			((std.Component)ownedPlayersDialog).listener = this;
			ownedPlayersDialog.setOffset(2, 2);
			ownedPlayersDialog.showText("Vorhandene Spieler");
			playerList = (std.ListBox)Factory.getScreen((byte)41);
			((std.Component)playerList).listener = this;
			navigator.addInput((core.InputHandler)playerList);
			ownedPlayersDialog.addItem(playerList);
			navigator.addInput((core.InputHandler)ownedPlayersDialog);
			navigator.push(ownedPlayersDialog);
		}
		else
		{
			noPlayersDialog = screenManager.createDialog((byte)25, 0, false);
			((std.Component)noPlayersDialog).listener = this;
			noPlayersDialog.addItem(new gfx.Label(ScreenManager.fontBold, "KEINE TRANSFERIERBAREN\nSPIELER VORHANDEN."));
			navigator.addInput((core.InputHandler)noPlayersDialog);
			navigator.push(noPlayersDialog);
		}
	}
}
