package core;

/** Anything that does its work once per frame. */
public interface Lifecycle
{
	/** Does one frame's work. */
	void update();
}
