/*
 * Label whose text shows a number between a prefix and a suffix, stepped through the Toggleable
 * interface. The constructor stores prefix and suffix before setState, because setState builds the
 * text from them. stepUp and stepDown change the value only while it is strictly inside max or
 * min.
 */
package gfx;

import std.Strings;
import std.Toggleable;

public class LabeledSlider extends Label implements Toggleable
{
    // component widgets
    String prefix, suffix;
    int value;
    int min, max, step;

    public LabeledSlider
    (Font font, String prefix, String suffix,
    int rangeStart, int rangeEnd, int current, int step)
    {
        // create Label
        super(font);

        // store values
        this.prefix = prefix;
        this.suffix = suffix;
        min = rangeStart;
        max = rangeEnd;
        this.step = step;

        // fit slider
        setState(current);
    }

    // null pointers
    public void detach()
    {
        prefix = null;
        suffix = null;
        super.detach();
    }

    // toggleable
    public int getState()
    {
        return value;
    }

    public void stepDown()
    {
        if (canStepDown())
            setState(value - step);
    }

    public void stepUp()
    {
        if (canStepUp())
            setState(value + step);
    }

    public boolean canStepDown()
    {
        return value > min;
    }

    public boolean canStepUp()
    {
        return value < max;
    }

    public void setState(int state)
    {
        // The value is stored as given: with max 10 and step 4, stepUp from 8 passes canStepUp and
        // sets 12.
        value = state;

        // update text
        setText(prefix + Strings.groupDigits(state) + suffix);
    }
}
