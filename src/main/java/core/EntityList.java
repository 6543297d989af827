package core;

import java.util.Vector;

/** A collection that runs animation tasks. */
public class EntityList extends Vector implements Lifecycle
{
	/**
	 * Adds the argument to this instance's elements, so that it will be called
	 * and garbage-collected as needed.
	 *@param element
	 *     the <code>Window</code> to begin running.
	 */
	public void register(final Window element)
	{
		// group is overwritten, so an element belongs to the last list that registered it.
		// Registering it twice adds a second entry, which updates twice per pass.
		element.active = true;
		element.group = this;
		super.addElement(element);
	}
	
	/**
	 * Removes inactive elements from this instance.
	 */
	public void prune()
	{
		Window curElement;
		int i = 0;
		// The index advances only for kept elements, because removeElementAt shifts the later ones
		// down.
		while (i < size()) {
			curElement = (Window) elementAt(i);
			if (curElement.active) {
				++i;
			} else {
				curElement.detach();
				removeElementAt(i);
			}
		}
	}
	
	/**
	 * Deactivates this instance's elements in reverse order.
	 */
	public void removeAllElements()
	{
		// Elements are only flagged here. They stay in the list until the next prune().
		int i = size() - 1;
		while (i >= 0) {
			((Window) elementAt(i)).deactivate();
			--i;
		}
	}
	
	/**
	 * Deactivates the given element. Just forwards the call to the
	 * <code>Window</code> method of the same name.
	 *@param element
	 *      the <code>Window</code> to expire.
	 *@see Window#deactivate()
	 */
	public void deactivate(final Window element)
	{
		element.deactivate();
	}
	
	/**
	 * Generic implementation of the update step, which will cause each of this
	 * instance's elements to do their jobs.
	 * 
	 * @see Window#update()
	 */
	public void update()
	{
		int i;
		// The size is read once, so windows registered during this pass wait for the next update.
		// prune() then drops any that deactivated.
		int size = size();
		Window curElement;
		for (i = 0; i < size; ++i) {
			curElement = (Window) elementAt(i);
			if (curElement.active) {
				curElement.update();
			}
		}
		prune();
	}
}
