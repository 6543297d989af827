package gfx;

import base.Widget;
import std.Listener;
import std.Output;

/**
 *
 * Represents a binary option with 2 states
 *
 *
 */
public class ButtonPair extends TileGrid
{
    // definition
    public Object[] items;
    /**
     * One animator per item, each registered on the group's entities.
     */
    private std.Animator[] buttons;
    private int gap, height;

    // constructor
    public ButtonPair
    (int rS, int cS, byte reff, Output container, // general button group's stuff
    Widget[] rowP, Widget[] colP,
    int dR, int dC, int padC, byte wrapC,

    // pair specific stuff
    Object[] items, int gapX, int labelY)
    {
        // pass items to button group
        super(rS, cS, reff, container, rowP, colP, dR, dC, padC, wrapC);

        // store rest of stuff and pair buttons
        this.items = items;
        gap = gapX;
        height = labelY;
        buttons = new std.Animator[items.length];

        // travel items to bind buttons
        for (int i = 0; i < items.length; i++)
        {
            // set label
            ((Widget) items[i]).anchor = item.anchor;
            ((Widget) items[i]).setEnabled(false);
            addChild((Widget) items[i]);  // adopt button

            // store button on the fly (instead of modifying the parameter)
            buttons[i] = new std.Animator
            ((byte) 1, (Output) items[i],
             null, 0, std.Animator.PATTERN_TWO,
             4);

            entities.register(buttons[i]); // add listening to tickables
        }
    }

    // null pointers
    public void detach()
    {
        items = null;

        // delete all the previously created buttons
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].deactivate();
        }

        // now null the array
        buttons = null;
        super.detach();
    }

    // the button group's queueScroll method is overridden
    public void queueScroll(Listener listener, int Cr, byte type)
    {
        // disable both labels
        setButtonStates(false, false);

        // invoke parent method
        super.queueScroll(listener, Cr, type);
    }

    // method to (de)activate buttons
    // this call just moves them to the default positions and lets the caller decide the input state
    public void setButtonStates(boolean state0, boolean state1)
    {
        // prepare to position buttons with horizontal gap
        int buttonX = (item.right >> 1) - ((Widget) items[0]).right + gap;

        // same row, two positions
        ((Widget) items[0]).setPosition((item.left - buttonX), item.top + height);
        ((Widget) items[0]).setEnabled(state0);
        ((Widget) items[1]).setPosition((item.left + buttonX), item.top + height);
        ((Widget) items[1]).setEnabled(state1);
    }
}
