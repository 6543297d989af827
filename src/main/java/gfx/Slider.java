package gfx;

import base.Container;
import std.Toggleable;

public class Slider extends Container implements Toggleable
{
    // fields
    Label label;
    TiledImage bar;
    String prefix, suffix;
    int value; // stored current value
    int min, max, step;
    int travel, segments;

    // constructor
    public Slider(Font font,
                  String prefix, String suffix,
                  int rangeStart, int rangeEnd, int current, int step,
                  TiledImage bar, int width, int minX)
    {
        // store values
        this.prefix = prefix;
        this.suffix = suffix;
        min = rangeStart;
        max = rangeEnd;
        this.step = step;
        this.bar = bar; // do not clone

        // set tiles
        int center = width >> 1;
        int tiles = (center - minX) / bar.tileWidth;
        segments = tiles - 2;
        travel = segments * bar.tileWidth - 1;
        byte[] indices = new byte[tiles];
        // Tiles 0 and 1 are the end caps. The tiles between are filled by setState.
        indices[0] = 0;
        indices[tiles - 1] = 1;
        bar.setTiles(indices, tiles, 1);

        // prepare label
        label = new Label(font, prefix + rangeEnd + suffix);
        label.anchor = 24; // keep the number fixed on the right
        label.setPosition(center + minX, 0);
        addChild(label);

        // prepare bar
        bar.anchor = 20;
        // Centres the bar vertically on the label.
        bar.setPosition(center + minX, (label.bottom - bar.bottom) / 2);
        addChild(bar);

        // set state
        setState(current);

        // set size now
        setSize(width, label.bottom);
    }

    // null pointers
    public void detach()
    {
        prefix = null;
        suffix = null;
        label = null;
        bar = null;
        super.detach();
    }

    // toggleable
    public int getState()
    {
        return value;
    }

    /**
     * Lowers the value by one step, but only while it is above min.
     */
    public void stepDown()
    {
        if (canStepDown())
            setState(value - step);
        // no refresh(), it is done by setState()
    }

    public void stepUp()
    {
        if (canStepUp())
            setState(value + step);
        // no refresh(), it is done by setState()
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
        value = state;

        // update number
        label.setText(prefix + state + suffix);

        // update bar for each state
        int tilesOn = ((travel * (state - min)) / (max - min)) / bar.tileWidth + 1;
        int index = 1;

        // inner complete tiles
        for (; index < tilesOn; index++)
            (bar.tileIndices)[index] = 2;

        // border tile
        byte indexEmpty = (byte) (2 + bar.tileWidth);
        (bar.tileIndices)[index++] = (byte) // index is increased
                                     (indexEmpty - (travel * (state - min) / (max - min)) % bar.tileWidth);

        // outer tiles
        for (; index < segments + 1; index++)
            (bar.tileIndices)[index] = indexEmpty;

        // refresh the sprite
        bar.refresh();
    }
}
