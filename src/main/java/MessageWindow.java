import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Eine Nachricht im News-Log. kind 0 concerns the user's club, 1 the other clubs; number is the
 * matchday.
 */
public class MessageWindow
{
	public byte kind;
	public int number;
	public String title;
	public String text;

	public MessageWindow(byte kind, int number, String title, String text)
	{
		this.kind = kind;
		this.number = number;
		this.title = title;
		this.text = text;
	}

	public MessageWindow(DataInputStream dis) throws IOException
	{
		kind = dis.readByte();
		number = dis.readInt();
		title = dis.readUTF();
		text = dis.readUTF();
	}

	public void save(DataOutputStream dos) throws IOException
	{
		dos.writeByte(kind);
		dos.writeInt(number);
		dos.writeUTF(title);
		dos.writeUTF(text);
	}
}
