import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Ein Spieler. teamIndex is not stored; League.load rebuilds it from the squads.
 */
public class Player
{
	public String name;
	public byte positionIndex; // 0..3, Labels.positionNames
	public byte number; // Trikotnummer, im Verein eindeutig
	public byte speed;
	public byte strength;
	public byte quality;
	public byte age;
	public int price; // Preis auf der Transferliste
	public int baseFee; // Marktwert
	public short goals;
	public byte waiting; // Spieltage auf der Transferliste eines anderen Vereins
	public byte teamIndex; // Index des Vereins in League.teams

	public static byte ageLimit;
	public static int maxWaiting = 6;

	public Player(DataInputStream dis) throws IOException
	{
		name = League.readString(dis);
		positionIndex = dis.readByte();
		number = dis.readByte();
		speed = dis.readByte();
		strength = dis.readByte();
		quality = dis.readByte();
		age = dis.readByte();
		price = dis.readInt();
		baseFee = dis.readInt();
		goals = dis.readShort();
		waiting = dis.readByte();
	}

	public void save(DataOutputStream dos) throws IOException
	{
		League.writeString(dos, name);
		dos.writeByte(positionIndex);
		dos.writeByte(number);
		dos.writeByte(speed);
		dos.writeByte(strength);
		dos.writeByte(quality);
		dos.writeByte(age);
		dos.writeInt(price);
		dos.writeInt(baseFee);
		dos.writeShort(goals);
		dos.writeByte(waiting);
	}
}
