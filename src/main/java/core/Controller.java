package core;

import java.util.Vector;

import base.GameScreen;

/** Top-level controller. */
public abstract class Controller implements Lifecycle
{
	/** The GameScreen that this Controller is attached to */
	public GameScreen host;
	/** The index of this Controller in the GameScreen's scenes */
	public byte index;
	/** The current state of this Controller */
	public byte state;
	/** The canvas's tickables, set by addScene */
	public Vector tickables;
	
	/**
	 * Forwards the call to <code>host.setScene()</code>
	 *@param which
	 * the new scene to set to be active.
	 *@see GameScreen#setScene(byte)
	 */
	public void forward(final byte which)
	{
		// host is never assigned in this class, so it must be set before forward() is called.
		host.setScene(which);
	}
	
	/** Does nothing. */
	public void enter()
	{ }
	
	/** Does nothing. */
	public void release()
	{ }
	
	/** Does nothing. */
	public void update()
	{ }
}
