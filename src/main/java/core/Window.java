package core;

/** A closeable interval to be used in implementing animation. */
public abstract class Window implements Lifecycle
{
	/** Whether this instance is still running; cleared to mark it for removal. */
	public boolean active;
	/** The <code>EntityList</code> that this <code>Window</code> is in. */
	public EntityList group;
	
	/** Frees the reference to this object from its <code>EntityList</code>. */
	public void detach()
	{
		group = null;
	}
	
	/**
	 * Marks this instance for pruning from its <code>EntityList</code>
	 */
	public void deactivate()
	{
		// This only sets a flag. EntityList.prune() later calls detach() and removes the element,
		// so deactivating during an update pass is allowed.
		active = false;
	}
	
	/** The primary task of this <code>Window</code>. */
	public abstract void update();
}
