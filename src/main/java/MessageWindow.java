/*
 * Holds one news entry and reads or writes it as a byte kind, an int matchday and two modified-UTF
 * strings. The stream constructor and save must keep the same field order, or later entries in the
 * stream misalign.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Eine Nachricht im News-Log. kind 0 concerns the user's club, 1 the other clubs.
 */
public class MessageWindow
{
	public byte kind;
	public int matchday;
	public String title;
	public String text;

	public MessageWindow(byte kind, int matchday, String title, String text)
	{
		this.kind = kind;
		this.matchday = matchday;
		this.title = title;
		this.text = text;
	}

	public MessageWindow(DataInputStream dis) throws IOException
	{
		kind = dis.readByte();
		matchday = dis.readInt();
		// writeUTF in save throws once a string encodes to more than 65535 bytes, so title and
		// text must stay below that to round-trip.
		title = dis.readUTF();
		text = dis.readUTF();
	}

	public void save(DataOutputStream dos) throws IOException
	{
		dos.writeByte(kind);
		dos.writeInt(matchday);
		dos.writeUTF(title);
		dos.writeUTF(text);
	}
}
