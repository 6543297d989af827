/*
 * Holds the whole league state in static fields (teams, players, schedule, current matchday, the
 * user's team and the finance figures) and turns it into TextItemList tables for display. load
 * reads a DataInputStream in a fixed order, derives matchCount and matchesPerDay from teamCount,
 * then fills in team ids, each player's teamIndex and the initial transferList, and ranks the
 * teams with sortTeams. save writes the same fields in the same order, so the two methods must
 * change together. The table builders read shared state: sortedIndex from sortTeams, transferList
 * from load or collectForSale, and matchday and selectedMatch from selectMatchday.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import std.TextItemList;
import std.Strings;

/**
 * Liga / Spielstand.
 * Verwaltet Teams, Spieler, Spielplan, Spieltag, Tabellen und Transferlisten.
 */
public class League 
{
	
	/**
	 * Erstellt die Tabelle zum aktuellen Spieltag.
	 */
	public static TextItemList buildMatchdayTable()
	{
	    TextItemList table = new TextItemList();
	
	    // matchday is 0-based, and the title shows it 1-based: matchday 0 gives "SPIELTAG 1".
	    table.title = ("Spieltag").toUpperCase() + " " + (matchday + 1);
	
		// headers, columnWidths and columnAnchors need one entry per column, because grid rows are built
		// with items.length cells.
		table.headers = new String[] { "Pos", "TEAM", "Pkt", "SP", "S", "N", "T+", "T-" };
	    table.columnWidths = new byte[] { 2, 8, 2, 2, 2, 2, 2, 2 };
	    table.columnAnchors = new byte[] { 24, 20, 24, 24, 24, 24, 24, 24 };
	    table.grid = new Object[teamCount][table.headers.length];
	    for(int j = 0; j < teamCount; j++)
	    {
	        // Row j is rank j+1 only if sortTeams has run since the last result change, because
	        // the row order comes from sortedIndex.
	        Team team = teams[sortedIndex[j]];
	        Object row[] = table.grid[j];
	        row[0] = new Integer(j + 1); // Rang
	        row[1] = (team.name).toUpperCase(); // Name
	        row[2] = new Integer(team.points);
	        // Games played is the sum of wins, losses and draws. Draws have no column of their
	        // own.
	        row[3] = new Integer(team.wins + team.losses + team.draws); // Spiele
	        row[4] = new Integer(team.wins);
	        row[5] = new Integer(team.losses);
	        row[6] = new Integer(team.goalsFor);
	        row[7] = new Integer(team.goalsAgainst);
	    }
	    
	    table.font = MainCanvas.fontBold;
	
	    return table;
	}
	
	/**
	 * Erstellt Liste der transferierbaren Spieler des Users
	 */
	public static TextItemList buildTransferTable()
	{
	    TextItemList table = new TextItemList();
	
		table.title = "TRANSFERIERBARE SPIELER";

		table.headers = new String[] { 
		        "SPIELER", "PREIS", "POS", "SPD", "STR", "QTY", "AGE"
		    };
	    table.columnWidths = new byte[] { 8, 7, 3, 3, 3, 3, 3 };
	    table.columnAnchors = new byte[] { 20, 24, 20, 24, 24, 24, 24 };
	    // Lists every id in the user team's squad, and each id indexes League.players.
	    Vector players = teams[userTeam].squad;
	    // One row per squad entry, in squad order. Each entry is an Integer id into
	    // League.players.
	    table.grid = new Object[players.size()][table.headers.length];
	    for(int j = 0; j < players.size(); j++)
	    {
	        Player player = League.players[((Integer)players.elementAt(j)).intValue()];
	        Object row[] = table.grid[j];
	        row[0] = (player.name).toUpperCase(); // Name
	        row[1] = (Strings.formatMoney(player.price)).toUpperCase(); // Preis
	        row[2] = Labels.positionNames[player.positionIndex]; // Pos
	        row[3] = new Integer(player.speed);
	        row[4] = new Integer(player.strength);
	        row[5] = new Integer(player.quality); // Overall
	        row[6] = new Integer(player.age);
	    }
	
	    table.font = MainCanvas.fontBold;
	
	    return table;
	}

	/**
	 * Spieler, die andere Teams zum Transfer anbieten
	 */
	public static Vector transferList; 

	public static int refreshTransferList()
	{
		// Rebuilds the list from the other teams' offers and returns its size, which is at most
		// 40.
		transferList = collectForSale(userTeam);
		return transferList.size();
	}
	
	public static Vector collectForSale(int team)
	{
	  // The Vector is cleared and refilled in place, so it must already exist; load creates it.
	  // The same object is returned.
	  transferList.removeAllElements();
	  for(int j = 0; j < teamCount; j++)
	  {
	    // The given team's own offers are skipped; refreshTransferList passes the user's team.
	    if(j != team)
	    {
	        Vector players = teams[j].forSale;
	        for(int k = 0; k < players.size(); k++)
	        {
				transferList.addElement(players.elementAt(k));
       	        // Filling stops at 40 entries. Offers from teams later in the index order are then
       	        // left out.
       	        if(transferList.size() == 40)
	            {
	                return transferList;
	            }
	        }
	
	    }
	  }
	
	  return transferList;
	}


	public static TextItemList buildSquadTable()
	{
	    TextItemList table = new TextItemList();
	
		table.title = "Team".toUpperCase();
	
	    table.headers = new String[] { 
	        "N", "SPIELER", "POS", "SPD", "STR", "QTY", "AGE"
	    };
	     
	    table.columnWidths = new byte[] { 2, 8, 3, 3, 3, 3, 3 }; 
	    table.columnAnchors = new byte[] { 24, 20, 20, 24, 24, 24, 24 };
	    Vector players = teams[userTeam].squad;
	    table.grid = new Object[players.size()][table.headers.length];
	    for(int j = 0; j < players.size(); j++)
	    {
	        Player player = League.players[((Integer)players.elementAt(j)).intValue()];
	        Object row[] = table.grid[j];
	        // The "N" column shows the player's shirt number.
	        row[0] = new Integer(player.number); // #
	        row[1] = (player.name).toUpperCase(); // Name
	        row[2] = Labels.positionNames[player.positionIndex]; // Pos
	        row[3] = new Integer(player.speed);
	        row[4] = new Integer(player.strength);
	        row[5] = new Integer(player.quality); // Overall
	        row[6] = new Integer(player.age);
	    }
	
	    table.font = MainCanvas.fontBold;
	
	    return table;
	}
	
		
	/**
	 * Erstellt die Liste der Neuigkeiten
	 */
	public static TextItemList buildNewsTable()
	{
	    TextItemList table = new TextItemList();
	
	    table.title = ("World Soccer League").toUpperCase();
	
	    table.headers = new String[] { "T", "News".toUpperCase()};
		table.columnWidths = new byte[] { 2, 17 };
		table.columnAnchors = new byte[] { 24, 20 };

	    // Rows follow newsFeed order. The first column is each message's matchday, shown 1-based.
	    int j = MainCanvas.newsFeed.size();
	    table.grid = new Object[j][table.headers.length];
	    for(int k = 0; k < j; k++)
	    {
	        MessageWindow msgWindow = (MessageWindow)MainCanvas.newsFeed.elementAt(k);
	        Object row[] = table.grid[k];
	        row[0] = new Integer(msgWindow.matchday + 1); // Index
	        row[1] = msgWindow.title;
	        
	    }
	
	    table.font = MainCanvas.fontBold;
	
	    return table;
	}

	public static TextItemList buildResultsTable(int resultIndex) // index = round to display
	{
	    TextItemList table;
	    table = new TextItemList();
	    Team team1;
	    Team team2;
	    // resultIndex is a 0-based round, shown 1-based in the title.
	    table.title = ("Spieltag").toUpperCase() + " " + (resultIndex+1);
	    table.headers = new String[] { "HEIM", "", "", "GAST" };
	    table.columnWidths = new byte[]{ 8, 2, 2, 8 };
	    table.columnAnchors = new byte[]{ 24, 24, 20, 20 };

	    table.grid = new Object[matchesPerDay][table.headers.length];
	    for(int j = 0; j < matchesPerDay; j++)
	    {
	        team1 = teams[schedule[resultIndex][j][0]]; // Heim
	        team2 = teams[schedule[resultIndex][j][1]]; // Gast
	        Object row[] = table.grid[j];
	        row[0] = (team1.name).toUpperCase();
	        // Scores come from each team's scoresByRound entry for that round: home on the left,
	        // away on the right.
	        row[1] = new Integer(team1.scoresByRound[resultIndex]);
	        row[2] = new Integer(team2.scoresByRound[resultIndex]);
	        row[3] = (team2.name).toUpperCase();
	    }
	
	    table.font = MainCanvas.fontBold;
	
	    return table;
	}
	
	public static TextItemList buildBudgetTable()
	{
	    TextItemList table;
	    table = new TextItemList();
	    Player player;
	
	    table.title = "VORHANDENES BUDGET " + Strings.groupDigits(teams[userTeam].money) + "$";
	    table.headers = new String[] { "SPIELER", "PREIS", "TEAM", "POS", "SPD", "STR", "QTY", "AGE"};
	    table.columnWidths = new byte[] { 8, 7, 8, 3, 3, 3, 3, 3 };
	    table.columnAnchors = new byte[] { 20, 24, 20, 20, 24, 24, 24, 24 };
	    // Rows follow transferList as it was last filled, by load (every team, no cap) or by
	    // collectForSale (other teams, at most 40).
	    table.grid = new Object[transferList.size()][table.headers.length];
	    for(int i = 0; i < transferList.size(); i++)
	    {
	        player = players[((Integer)transferList.elementAt(i)).intValue()];
	        Object row[] = table.grid[i];
	        row[0] = (player.name).toUpperCase();
	        row[1] = (Strings.formatMoney(player.price)).toUpperCase();
	        // The selling team is found through player.teamIndex, which load sets from the squads.
	        row[2] = (teams[player.teamIndex].name).toUpperCase();
	        row[3] = Labels.positionNames[player.positionIndex];

	        row[4] = new Integer(player.speed);
	        row[5] = new Integer(player.strength);
	        row[6] = new Integer(player.quality); // Overall
	        row[7] = new Integer(player.age);
	        
	    }
	
	    table.font = MainCanvas.fontBold;
	    return table;
	}
	    
    public static int teamCount; // Anzahl Teams
    public static int[][][] schedule; // Spielplan: schedule[Spieltag][Partie][Heim/Gast/Flag]
    public static int maxSquadSize; // Maximale Spieleranzahl im Kader
	public static int matchCount; // Anzahl Spieltage
	public static int matchesPerDay; // No. matches per matchday (teamCount halved)

    public static Team teams[]; // Teams
    public static byte sortedIndex[]; // Index der sortierten Teams

    public static Player players[]; // Spieler
    public static int otherCosts;
    public static byte selectedMatch; // Index des Spiels des Users im Spieltag
    public static byte matchday; // Aktueller Spieltag
    public static byte userTeam; // Id des steuerbaren Teams
    public static int maxForSale;

    public static int maxSubstitutions;
    public static int loanCosts;
    public static int wageCosts;

    public static int transferCosts;
    public static int previousMoney;
    public static int bonusCosts;
    public static int loanIncome;
    public static int advertisingIncome;
    public static int transferIncome;
    public static int ticketIncome;

	public static byte[][] flagFrames;

    /**
     * Reads the third schedule entry of a match on the current matchday.
     */
    public static int getMatchFlag(int match) { return schedule[matchday][match][2]; }

    public static Team homeTeamAt(int matchday, int match) { return teams[schedule[matchday][match][0]]; }
    public static Team awayTeamAt(int matchday, int match) { return teams[schedule[matchday][match][1]]; }
    public static Team homeTeamOn(int match) { return homeTeamAt(matchday, match); }
    public static Team awayTeamOn(int match) { return awayTeamAt(matchday, match); }
    public static Team currentHomeTeam() { return homeTeamAt(matchday, selectedMatch); }
    public static Team currentAwayTeam() { return awayTeamAt(matchday, selectedMatch); }
	
	/**
	 * Sets the current matchday and finds the first match involving the user's team. If no match
	 * does, selectedMatch keeps its previous value.
	 */
	public static void selectMatchday(int matchday)
	{
	    League.matchday = (byte)matchday;

		// Partie des Users im Spieltag suchen
		Team userTeam = teams[League.userTeam];
	
		for(byte i = 0; i < matchesPerDay; i++) 
		{		
			// Compares ids, which load sets equal to each team's array index.
			if(teams[schedule[matchday][i][0]].id == userTeam.id ||
			   teams[schedule[matchday][i][1]].id == userTeam.id
			  )
			{
				selectedMatch = i;
				break;
			}
		}
	}

	/**
	 * Packs the ranking order into one int: points from bit 16 up, the win-loss difference shifted
	 * by 8, then the goal difference. Example: 10 points, 3 wins, 1 loss, 8 goals for and 5
	 * against gives 655360 + 512 + 3 = 655875.
	 */
	private static int rankingKey(int i)
	{
	    return (teams[i].points << 16) + (((teams[i].wins - teams[i].losses) << 8) + teams[i].goalsFor - teams[i].goalsAgainst);
	}

	/**
	 * Selection sort from the back. For each position i from teamCount-1 down to 1, it finds the
	 * lowest key among positions 0..i and swaps it into i, so the highest key ends at position 0.
	 * The strict < keeps, among equal lowest keys, the one found first in the scan down from i.
	 */
	public static void sortTeams()
	{
	    byte lowestIndex;
	    for(byte i = (byte)(teamCount - 1); i > 0; i--)
	    {
	        lowestIndex = i;
	        int lowestKey = rankingKey(sortedIndex[lowestIndex]);
   	        for(byte j = (byte)(i - 1); j >= 0; j--)
	        {
	            int key = rankingKey(sortedIndex[j]);
	            if(key < lowestKey)
	            {
	                lowestIndex = j;
	                lowestKey = rankingKey(sortedIndex[lowestIndex]);
	            }
	        }
	
	        byte oldIndex = sortedIndex[i];
	        sortedIndex[i] = sortedIndex[lowestIndex];
	        sortedIndex[lowestIndex] = oldIndex;
	        // rank is the sorted position, so 0 means first place.
	        teams[sortedIndex[i]].rank = i;
	    }
	
	    // The loop never reaches position 0, so that team's rank is set here.
	    teams[sortedIndex[0]].rank = 0;
	}

	public static Player getPlayerAt(Team team, int index)
	{
	    return players[((Integer)team.squad.elementAt(index)).intValue()];
	}
	
	public static String readString(DataInputStream dis) throws IOException
	{
	    StringBuffer stringbuffer = new StringBuffer();
	    // The length prefix is one signed byte, so a byte value of 128 or more counts as negative
	    // and reads an empty string. Each character is one byte cast to char, and only values 0 to
	    // 127 map unchanged.
	    byte len = dis.readByte();
	    for(byte j = 0; j < len; j++)
	    {
	        stringbuffer.append((char)dis.readByte());
	
	    }
	
	    return stringbuffer.toString();
	}
	
	/**
	 * The read order must mirror save exactly. An IOException goes to the caller before the setup
	 * below runs.
	 */
	public static void load(DataInputStream dis) throws IOException
	{
	    {
	        // teamCount comes first because it sizes flagFrames, matchAppeal, teams and the
	        // per-day match count.
	        teamCount = dis.readByte();
			
			// A single frame row maps team c to frame c.
			flagFrames = new byte[1][teamCount];
			{
				for(int c = 0; c < teamCount; c++) flagFrames[0][c] = (byte)c;
			}

			// Every team meets every other team twice. Example: 18 teams give 34 matchdays with 9
			// matches each.
			matchCount = (teamCount - 1) << 1;
			matchesPerDay = teamCount >> 1;
			ClubSimulation.matchAppeal = new int[matchesPerDay];
			
	        teams = new Team[teamCount];
	        for(int i = 0; i < teamCount; i++)
	        {
	        	teams[i] = new Team(dis);
	        }
	
	        short numPlayers = dis.readShort();
	        players = new Player[numPlayers];
	        for(int k = 0; k < numPlayers; k++)
	        {
	        	players[k] = new Player(dis);
	        }
	
	        int rounds = dis.readByte();
	        // The round count is read from the stream; it is not taken from matchCount.
	        schedule = new int[rounds][matchesPerDay][3];
	        for(int i = 0; i < rounds; i++)
	        {
	            for(int k = 0; k < matchesPerDay; k++)
	            {
	                schedule[i][k][0] = dis.readByte();
	                schedule[i][k][1] = dis.readByte();
	                schedule[i][k][2] = dis.readByte();
	            }
	
	        }
			
			maxSquadSize = dis.readByte();

            maxForSale = dis.readByte();
            maxSubstitutions = dis.readByte();
            Player.ageLimit = dis.readByte();
            Team.feeScale = dis.readInt(); 
            Team.wageScale = dis.readInt(); 
            Team.bonusScale = dis.readInt(); 
			Team.transferScale = dis.readInt();
			Team.priceScale = dis.readInt();

	        matchday = dis.readByte(); // Spieltag
	        userTeam = dis.readByte(); // Spielerteam
	        selectedMatch = dis.readByte(); // PartyIndex des Users

	        ticketIncome = dis.readInt();
	        advertisingIncome = dis.readInt();
	        transferIncome = dis.readInt();
	        wageCosts = dis.readInt();
	        bonusCosts = dis.readInt();
	        transferCosts = dis.readInt();
			previousMoney = dis.readInt();
			loanIncome = dis.readInt();

			loanCosts = dis.readInt();
			otherCosts = dis.readInt();

			int logs = dis.readInt();
			// The feed is cleared first, so a load replaces the messages instead of adding to
			// them.
			MainCanvas.newsFeed.clearItems();
			for(int i = 0; i < logs; i++) 
			{
				MainCanvas.newsFeed.addItem(new MessageWindow(dis), false);
			}
	    }
	
	    // This setup runs only after every read above has succeeded. It rebuilds derived state
	    // that is not stored.
	    sortedIndex = new byte[teamCount];
		transferList = new Vector();
	    for(int i = 0; i < teamCount; i++)
	    {
	        teams[i].id = (byte)i;
	        sortedIndex[i] = (byte)i;
	        teams[i].rank = sortedIndex[i]; // initial rank
	
	        Vector players = teams[i].squad;
	        for(int k = 0; k < players.size(); k++)
	        {
	            int playerId = ((Integer)players.elementAt(k)).intValue();
	            Player player = League.players[playerId];
	            // teamIndex is not saved; it is rebuilt from squad membership on every load.
	            player.teamIndex = (byte)i;
	        }
	        players = teams[i].forSale;
	        for(int k = 0; k < players.size(); k++) 
			{
				// Unlike collectForSale, this includes the user's own team and has no 40-entry
				// cap.
				transferList.addElement(players.elementAt(k));
			} 	
	    }
	
	    // Ranks come from the loaded results right away, so the matchday table is ordered without
	    // any extra call.
	    sortTeams();
	}
	
	/**
	 * Writes in the same order load reads. An IOException goes to the caller.
	 */
	public static void save(DataOutputStream dos) throws IOException
	{
	    {
	        dos.writeByte(teamCount);
	        for(int savingTeam = 0; savingTeam < teamCount; savingTeam++)
	        {
	        	teams[savingTeam].save(dos);
	        }
	
	        // The player count is written as a short, and the round count below as a byte.
	        dos.writeShort(players.length);
	        for(int i = 0; i < players.length; i++)
	        {
	        	players[i].save(dos);
	        }
	
	        // matchCount is written as the round count that load reads back into rounds.
	        dos.writeByte(matchCount);
	        for(int i = 0; i < matchCount; i++)
	        {
	            for(int k = 0; k < matchesPerDay; k++)
	            {
	                dos.writeByte(schedule[i][k][0]);
	                dos.writeByte(schedule[i][k][1]);
	                dos.writeByte(schedule[i][k][2]);
	            }
	
	        }

			dos.writeByte(maxSquadSize);
		
            dos.writeByte(maxForSale);
            dos.writeByte(maxSubstitutions);
            dos.writeByte(Player.ageLimit);
		    dos.writeInt(Team.feeScale);
		    dos.writeInt(Team.wageScale);
		    dos.writeInt(Team.bonusScale);
			dos.writeInt(Team.transferScale);
			dos.writeInt(Team.priceScale);

	        dos.writeByte(matchday); // Spieltag
	        dos.writeByte(userTeam); // Spielerteam
	        dos.writeByte(selectedMatch); // PartyIndex des Users

	        dos.writeInt(ticketIncome);
	        dos.writeInt(advertisingIncome);
	        dos.writeInt(transferIncome);
	        dos.writeInt(wageCosts);
	        dos.writeInt(bonusCosts);
	        dos.writeInt(transferCosts);
			dos.writeInt(previousMoney);
			dos.writeInt(loanIncome);

			dos.writeInt(loanCosts);
			dos.writeInt(otherCosts);
			
			int logs = MainCanvas.newsFeed.size();
			dos.writeInt(logs);
			for(int i = 0; i < logs; i++) 
			{
				MessageWindow win = (MessageWindow)MainCanvas.newsFeed.elementAt(i);
				win.save(dos);
			}
	    }
	}
	
	/**
	 * writeByte keeps only the low 8 bits of the length and of each char, matching the
	 * one-byte-per-char format that readString reads.
	 */
	public static void writeString(DataOutputStream dos, String str) throws IOException
	{
	    int len = str.length();
	    dos.writeByte(len);
	    for(int i = 0; i < len; i++)
	    {
	        dos.writeByte(str.charAt(i));
	    }
	
	}
	
	
}
