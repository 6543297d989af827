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
    public Object[] buttons;
    /**
     * One animator per item, each registered on the group's entities.
     */
    private std.Animator[] animators;
    private int gap, labelY;

    // constructor
    public ButtonPair
    (int x, int y, byte which, Output frameImage, // general button group's stuff
    Widget[] newTiles, Widget[] newExtraTiles,
    int indent, int lineHeight, int speed, byte justify,

    // pair specific stuff
    Object[] buttons, int gapX, int labelY)
    {
        // pass the tiles to the button group
        super(x, y, which, frameImage, newTiles, newExtraTiles, indent, lineHeight, speed, justify);

        // store rest of stuff and pair buttons
        this.buttons = buttons;
        gap = gapX;
        this.labelY = labelY;
        animators = new std.Animator[buttons.length];

        // travel buttons to bind animators
        for (int i = 0; i < buttons.length; i++)
        {
            // set label
            ((Widget) buttons[i]).anchor = item.anchor;
            ((Widget) buttons[i]).setEnabled(false);
            addChild((Widget) buttons[i]);  // adopt button

            // store button on the fly (instead of modifying the parameter)
            animators[i] = new std.Animator
            ((byte) 1, (Output) buttons[i],
             null, 0, std.Animator.BLINK_LOOP,
             4);

            entities.register(animators[i]); // add listening to tickables
        }
    }

    // null pointers
    public void detach()
    {
        buttons = null;

        // delete all the previously created animators
        for (int i = 0; i < animators.length; i++)
        {
            animators[i].deactivate();
        }

        // now null the array
        animators = null;
        super.detach();
    }

    // the button group's queueScroll method is overridden
    public void queueScroll(Listener listener, int id, byte dir)
    {
        // disable both labels
        setButtonStates(false, false);

        // invoke parent method
        super.queueScroll(listener, id, dir);
    }

    // method to (de)activate buttons
    // this call just moves them to the default positions and lets the caller decide the input state
    public void setButtonStates(boolean state0, boolean state1)
    {
        // prepare to position buttons with horizontal gap
        int buttonX = (item.right >> 1) - ((Widget) buttons[0]).right + gap;

        // same row, two positions
        ((Widget) buttons[0]).setPosition((item.left - buttonX), item.top + labelY);
        ((Widget) buttons[0]).setEnabled(state0);
        ((Widget) buttons[1]).setPosition((item.left + buttonX), item.top + labelY);
        ((Widget) buttons[1]).setEnabled(state1);
    }
}
