/*
 * Holds one club's table figures, squad, tactic, training and finances, and reads or writes them
 * to a data stream. The stream constructor and save handle the same fields in the same order, so a
 * field added to one must be added to the other at the same position. Squad and transfer list are
 * Vectors of Integer player ids, stored by readIds and writeIds as a count byte followed by one
 * short per id. The static scale fields, interest rate and formation tables are shared by every
 * club and are not part of the stored record.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Ein Verein der Liga: Tabellenwerte, Kader, Taktik und Finanzen.
 * id and rank are not stored; League.load rebuilds them.
 */
public class Team
{
	/**
	 * The stream constructor does not set this, so it reads 0 until the league assigns it.
	 */
	public byte id; // Index in League.teams
	public String name; // Tabellenname, vom User umbenannt
	public String displayName; // Voller Name (Spielanzeige, Teamwahl)
	/**
	 * Also not read from the stream; 0 after construction until recomputed.
	 */
	public byte rank; // Tabellenplatz, 0-basiert
	public byte targetRank; // Saisonziel, 1-basiert

	public short points;
	public short wins;
	public short draws;
	public short losses;
	public short goalsFor;
	public short goalsAgainst;
	/**
	 * Sized League.matchCount on load and written without a length, so a save reads back correctly
	 * only while matchCount is the same as when it was written.
	 */
	public byte[] scoresByRound; // Tore je Spieltag

	/**
	 * Positions matter: moving an id changes who plays, and the order is written as is, so the
	 * saved bytes change too.
	 */
	public Vector squad; // Integer-Ids in League.players, Plätze 0-10 spielen
	public Vector forSale; // Transferliste des Vereins
	public byte tactic; // Index in GameData.formations
	/**
	 * Always exactly four bytes; the stream constructor reads them with readFully.
	 */
	public byte[] training; // TW/VT/MF/ST, zusammen höchstens 100

	public int money;
	public int budget;
	public int capacity; // Plätze im Stadion
	public int form;
	public int ticketPrice;
	public int advertising;
	public int winBonus;
	public int drawBonus;
	public int loanDebt;
	public int loanInstallment;
	public int loanInterest;
	public byte crisisCount;

	/**
	 * The scale fields are static, shared by every club, and neither read nor written by the
	 * stream methods.
	 */
	public static int feeScale;
	public static int wageScale;
	public static int bonusScale;
	public static int transferScale;
	public static int priceScale;
	/**
	 * The tests derive a loan's per-matchday interest as installment * interestRate / 100 with
	 * integer division, e.g. an installment of 3117 gives 155.
	 */
	public static int interestRate = 5; // Darlehenszinsen in Prozent

	/** Defensive and offensive weight per formation, in GameData.formations order. */
	public static final byte[][] formationWeights =
	{
		{ 55, 45 }, { 65, 35 }, { 50, 50 }, { 55, 45 }, { 70, 30 }, { 60, 40 }, { 50, 50 }, { 65, 35 }, { 60, 40 }
	};

	/**
	 * Per formation five sets of 11 (x, y) pixel offsets from the pitch centre, +y toward the
	 * team's own goal: 0 defensive, 1 middle, 2 attacking, 3 own kick-off, 4 opponent's kick-off.
	 */
	public static final byte[][][] formationSets =
	{
		{ // 4-3-3
			{ 0, 62, -33, 46, -11, 46, 11, 46, 33, 46, -24, 26, 0, 26, 24, 26, -24, 8, 0, 8, 24, 8 },
			{ 0, 60, -33, 36, -11, 36, 11, 36, 33, 36, -24, 12, 0, 12, 24, 12, -24, -14, 0, -14, 24, -14 },
			{ 0, 54, -33, 22, -11, 22, 11, 22, 33, 22, -24, -6, 0, -6, 24, -6, -24, -32, 0, -32, 24, -32 },
			{ 0, 62, -33, 40, -11, 40, 11, 40, 33, 40, -24, 20, 0, 20, 24, 20, -24, 2, -3, 2, 24, 2 },
			{ 0, 62, -33, 42, -11, 42, 11, 42, 33, 42, -24, 24, 0, 24, 24, 24, -24, 14, 0, 14, 24, 14 }
		},
		{ // 4-5-1
			{ 0, 62, -33, 46, -11, 46, 11, 46, 33, 46, -38, 26, -19, 26, 0, 26, 19, 26, 38, 26, 0, 8 },
			{ 0, 60, -33, 36, -11, 36, 11, 36, 33, 36, -38, 12, -19, 12, 0, 12, 19, 12, 38, 12, 0, -14 },
			{ 0, 54, -33, 22, -11, 22, 11, 22, 33, 22, -38, -6, -19, -6, 0, -6, 19, -6, 38, -6, 0, -32 },
			{ 0, 62, -33, 40, -11, 40, 11, 40, 33, 40, -38, 20, -19, 20, 0, 20, 19, 20, 38, 20, 2, 2 },
			{ 0, 62, -33, 42, -11, 42, 11, 42, 33, 42, -38, 24, -19, 24, 0, 24, 19, 24, 38, 24, 0, 14 }
		},
		{ // 3-4-3
			{ 0, 62, -24, 46, 0, 46, 24, 46, -33, 26, -11, 26, 11, 26, 33, 26, -24, 8, 0, 8, 24, 8 },
			{ 0, 60, -24, 36, 0, 36, 24, 36, -33, 12, -11, 12, 11, 12, 33, 12, -24, -14, 0, -14, 24, -14 },
			{ 0, 54, -24, 22, 0, 22, 24, 22, -33, -6, -11, -6, 11, -6, 33, -6, -24, -32, 0, -32, 24, -32 },
			{ 0, 62, -24, 40, 0, 40, 24, 40, -33, 20, -11, 20, 11, 20, 33, 20, -24, 2, -3, 2, 24, 2 },
			{ 0, 62, -24, 42, 0, 42, 24, 42, -33, 24, -11, 24, 11, 24, 33, 24, -24, 14, 0, 14, 24, 14 }
		},
		{ // 3-5-2
			{ 0, 62, -24, 46, 0, 46, 24, 46, -38, 26, -19, 26, 0, 26, 19, 26, 38, 26, -12, 8, 12, 8 },
			{ 0, 60, -24, 36, 0, 36, 24, 36, -38, 12, -19, 12, 0, 12, 19, 12, 38, 12, -12, -14, 12, -14 },
			{ 0, 54, -24, 22, 0, 22, 24, 22, -38, -6, -19, -6, 0, -6, 19, -6, 38, -6, -12, -32, 12, -32 },
			{ 0, 62, -24, 40, 0, 40, 24, 40, -38, 20, -19, 20, 0, 20, 19, 20, 38, 20, -4, 2, 4, 2 },
			{ 0, 62, -24, 42, 0, 42, 24, 42, -38, 24, -19, 24, 0, 24, 19, 24, 38, 24, -12, 14, 12, 14 }
		},
		{ // 5-4-1
			{ 0, 62, -38, 46, -19, 46, 0, 46, 19, 46, 38, 46, -33, 26, -11, 26, 11, 26, 33, 26, 0, 8 },
			{ 0, 60, -38, 36, -19, 36, 0, 36, 19, 36, 38, 36, -33, 12, -11, 12, 11, 12, 33, 12, 0, -14 },
			{ 0, 54, -38, 22, -19, 22, 0, 22, 19, 22, 38, 22, -33, -6, -11, -6, 11, -6, 33, -6, 0, -32 },
			{ 0, 62, -38, 40, -19, 40, 0, 40, 19, 40, 38, 40, -33, 20, -11, 20, 11, 20, 33, 20, 2, 2 },
			{ 0, 62, -38, 42, -19, 42, 0, 42, 19, 42, 38, 42, -33, 24, -11, 24, 11, 24, 33, 24, 0, 14 }
		},
		{ // 5-2-3
			{ 0, 62, -38, 46, -19, 46, 0, 46, 19, 46, 38, 46, -12, 26, 12, 26, -24, 8, 0, 8, 24, 8 },
			{ 0, 60, -38, 36, -19, 36, 0, 36, 19, 36, 38, 36, -12, 12, 12, 12, -24, -14, 0, -14, 24, -14 },
			{ 0, 54, -38, 22, -19, 22, 0, 22, 19, 22, 38, 22, -12, -6, 12, -6, -24, -32, 0, -32, 24, -32 },
			{ 0, 62, -38, 40, -19, 40, 0, 40, 19, 40, 38, 40, -12, 20, 12, 20, -24, 2, -3, 2, 24, 2 },
			{ 0, 62, -38, 42, -19, 42, 0, 42, 19, 42, 38, 42, -12, 24, 12, 24, -24, 14, 0, 14, 24, 14 }
		},
		{ // 4-2-4
			{ 0, 62, -33, 46, -11, 46, 11, 46, 33, 46, -12, 26, 12, 26, -33, 8, -11, 8, 11, 8, 33, 8 },
			{ 0, 60, -33, 36, -11, 36, 11, 36, 33, 36, -12, 12, 12, 12, -33, -14, -11, -14, 11, -14, 33, -14 },
			{ 0, 54, -33, 22, -11, 22, 11, 22, 33, 22, -12, -6, 12, -6, -33, -32, -11, -32, 11, -32, 33, -32 },
			{ 0, 62, -33, 40, -11, 40, 11, 40, 33, 40, -12, 20, 12, 20, -30, 2, -4, 2, 4, 2, 30, 2 },
			{ 0, 62, -33, 42, -11, 42, 11, 42, 33, 42, -12, 24, 12, 24, -33, 14, -11, 14, 11, 14, 33, 14 }
		},
		{ // 5-3-2
			{ 0, 62, -38, 46, -19, 46, 0, 46, 19, 46, 38, 46, -24, 26, 0, 26, 24, 26, -12, 8, 12, 8 },
			{ 0, 60, -38, 36, -19, 36, 0, 36, 19, 36, 38, 36, -24, 12, 0, 12, 24, 12, -12, -14, 12, -14 },
			{ 0, 54, -38, 22, -19, 22, 0, 22, 19, 22, 38, 22, -24, -6, 0, -6, 24, -6, -12, -32, 12, -32 },
			{ 0, 62, -38, 40, -19, 40, 0, 40, 19, 40, 38, 40, -24, 20, 0, 20, 24, 20, -4, 2, 4, 2 },
			{ 0, 62, -38, 42, -19, 42, 0, 42, 19, 42, 38, 42, -24, 24, 0, 24, 24, 24, -12, 14, 12, 14 }
		},
		{ // 4-4-2
			{ 0, 62, -33, 46, -11, 46, 11, 46, 33, 46, -33, 26, -11, 26, 11, 26, 33, 26, -12, 8, 12, 8 },
			{ 0, 60, -33, 36, -11, 36, 11, 36, 33, 36, -33, 12, -11, 12, 11, 12, 33, 12, -12, -14, 12, -14 },
			{ 0, 54, -33, 22, -11, 22, 11, 22, 33, 22, -33, -6, -11, -6, 11, -6, 33, -6, -12, -32, 12, -32 },
			{ 0, 62, -33, 40, -11, 40, 11, 40, 33, 40, -33, 20, -11, 20, 11, 20, 33, 20, -4, 2, 4, 2 },
			{ 0, 62, -33, 42, -11, 42, 11, 42, 33, 42, -33, 24, -11, 24, 11, 24, 33, 24, -12, 14, 12, 14 }
		}

	};

	/**
	 * Reads fields in exactly the order save writes them. readFully and the read calls throw
	 * EOFException when the stream ends early, so a cut-off record fails here rather than yielding
	 * a half-filled club.
	 */
	public Team(DataInputStream dis) throws IOException
	{
		name = League.readString(dis);
		displayName = League.readString(dis);
		targetRank = dis.readByte();
		points = dis.readShort();
		wins = dis.readShort();
		draws = dis.readShort();
		losses = dis.readShort();
		goalsFor = dis.readShort();
		goalsAgainst = dis.readShort();
		// The array length comes from League.matchCount at load time, not from the stream.
		scoresByRound = new byte[League.matchCount];
		dis.readFully(scoresByRound);
		squad = readIds(dis);
		forSale = readIds(dis);
		tactic = dis.readByte();
		training = new byte[4];
		dis.readFully(training);
		money = dis.readInt();
		budget = dis.readInt();
		capacity = dis.readInt();
		form = dis.readInt();
		ticketPrice = dis.readInt();
		advertising = dis.readInt();
		winBonus = dis.readInt();
		drawBonus = dis.readInt();
		loanDebt = dis.readInt();
		loanInstallment = dis.readInt();
		loanInterest = dis.readInt();
		crisisCount = dis.readByte();
	}

	/**
	 * Mirror of the stream constructor; keep both orders identical.
	 */
	public void save(DataOutputStream dos) throws IOException
	{
		League.writeString(dos, name);
		League.writeString(dos, displayName);
		dos.writeByte(targetRank);
		dos.writeShort(points);
		dos.writeShort(wins);
		dos.writeShort(draws);
		dos.writeShort(losses);
		dos.writeShort(goalsFor);
		dos.writeShort(goalsAgainst);
		// write(byte[]) emits all array bytes with no length prefix, matching readFully on load.
		dos.write(scoresByRound);
		writeIds(dos, squad);
		writeIds(dos, forSale);
		dos.writeByte(tactic);
		dos.write(training);
		dos.writeInt(money);
		dos.writeInt(budget);
		dos.writeInt(capacity);
		dos.writeInt(form);
		dos.writeInt(ticketPrice);
		dos.writeInt(advertising);
		dos.writeInt(winBonus);
		dos.writeInt(drawBonus);
		dos.writeInt(loanDebt);
		dos.writeInt(loanInstallment);
		dos.writeInt(loanInterest);
		dos.writeByte(crisisCount);
	}

	/** A count byte, then one short player id per entry. */
	private static Vector readIds(DataInputStream dis) throws IOException
	{
		Vector ids = new Vector();
		// The count is read as a signed byte, so zero or a negative value gives an empty list;
		// lists longer than 127 entries do not read back intact.
		for (int i = dis.readByte(); i > 0; i--)
		{
			// readShort sign-extends, so only ids 0..32767 return with the same value.
			ids.addElement(new Integer(dis.readShort()));
		}
		return ids;
	}

	private static void writeIds(DataOutputStream dos, Vector ids) throws IOException
	{
		// writeByte keeps only the low 8 bits of the size, which together with the signed read
		// limits each list to 127 entries.
		dos.writeByte(ids.size());
		for (int i = 0; i < ids.size(); i++)
		{
			// Every element must be an Integer or the cast fails; writeShort keeps the low 16
			// bits.
			dos.writeShort(((Integer)ids.elementAt(i)).intValue());
		}
	}
}
