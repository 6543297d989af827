package gfx;

import base.GameScreen;
import base.Widget;
import core.EntityList;
import std.Selectable;
import std.Handler;
import std.Listener;
import std.Output;

import javax.microedition.lcdui.Image;

/**
 *
 * Includes a scrollable item group and several graphic widgets at its sides.
 *
 */
public class ScrollMenu extends EdgeMover
{
    // definition
    private int[] margins;
    private int[] borders;
    private int padX = 6, padY = 6; // free space around the content

    // child buttons
    private std.Animator[] buttons;
    /**
     * Control label i is placed with offsetsX[i] and offsetsY[i] and enabled by bit i of the key
     * mask.
     */
    private Object[] controlLabels;
    private byte[] offsetsX, offsetsY;
    private EntityList entities;

    // constructor
    public ScrollMenu(int[] marginsAndBorders, int[] borderThickness,
            Image frame, int tileWidth, int tileHeight,
            Font controlFont, Object[] items,
            Object[] controlLabels,
            byte[] controlOffsetsX, byte[] controlOffsetsY,
            byte tickerIndex)
    {
        // store definition
        margins = marginsAndBorders;
        borders = borderThickness;

        // store controlLabels
        this.controlLabels = controlLabels;
        offsetsX = controlOffsetsX;
        offsetsY = controlOffsetsY;

        // store entities
        entities = (EntityList) GameScreen.tickables.elementAt(tickerIndex);

        // create frame
        setHead(new TiledImage(frame, tileWidth, tileHeight));

        // prepare title label
        Label label = new Label(controlFont);
        label.setPosition(marginsAndBorders[0], borderThickness[0]);
        setFocused(label);

        // store items
        for (int i = 0; i < items.length; i++)
            addItem((Widget) items[i]);

        // each control label has its own button
        buttons = new std.Animator[controlLabels.length];
        for (int i = 0; i < controlLabels.length; i++)
        {
            // prepare variables at first
            Widget widget;
            widget = (Widget) controlLabels[i];
            // 24 is TOP|RIGHT, so controls are positioned by their right edge.
            widget.anchor = 24;

            // add widget to this menu (after the items)
            addChild(widget);

            // bind the control Button to the control label
            buttons[i] = new std.Animator
            ((byte) 1, (Output) controlLabels[i],
             null, 0, std.Animator.BLINK_LOOP,
             4);

            // store the button
            entities.register(buttons[i]);
        }
    }

    // accessing
    public void bindButton(Listener listener, int action, int itemIndex)
    {
        // add an animator that targets the item
        entities.register(new std.Animator
            ((byte) 0, (Output) getItem(itemIndex),
             listener, action, std.Animator.FIRE_FLASH, 1));
    }

    public void detach()
    {
        margins = null;
        borders = null;
        controlLabels = null;
        offsetsX = null;
        offsetsY = null;

        entities = null;
        // Cancel the buttons so the ticker stops driving them.
        for (int i = 0; i < buttons.length; i++)
            buttons[i].deactivate();

        buttons = null;
        super.detach();
    }

    // focus event handlers
    public void onDeselect(int index)
    {
        ((Selectable) getItem(index)).deselect();
    }

    public void onSelect(int index)
    {
        ((Selectable) getItem(index)).select();
    }

    /**
     * Moves the focus look from focus to newFocus, then notifies the listener. It always reports
     * success.
     */
    public boolean moveFocus(Listener listener, int sender, byte code, int focus, int newFocus)
    {
        // update indicator
        ((Selectable) getItem(focus)).deselect();
        ((Selectable) getItem(newFocus)).select();

        listener.route(this, sender);
        return true;
    }

    public void layout()
    {
        // cache frame
        TiledImage frame = (TiledImage) headItem;
        Widget item; // to help with list accesses

        // calculate widths
        // item width plus separation
        int itemWidth = margins[3] - 4; // avoids looping until last, to not have blank space
        for (int i = 0; i < items.size(); i++)
            // 4 is the thickness of the blank space between items
            itemWidth += ((item = (Widget) items.elementAt(i)).right) + 4;

        // keep a copy of the content height
        // include the margins
        int allWidth = ((selected.right + margins[1]) + margins[2]) + (padX << 1);
        int allHeight = (selected.bottom + borders[1]) - borders[2] + (padY << 1);

        // take tile width in mind
        allWidth = itemWidth > allWidth?itemWidth:allWidth;
        // Round up to whole tiles: 50 px with 16 px tiles gives 4 tiles and 64 px.
        int tilesH = ((allWidth - 1) / frame.tileWidth) + 1;
        int tilesV = ((allHeight - 1) / frame.tileHeight) + 1;
        setSize(tilesH * frame.tileWidth, tilesV * frame.tileHeight);

        // adjust position of content
        // set position considering margins and padding
        selected.setPosition
         (margins[1] + padX + ((right - allWidth) >> 1),
          borders[1] + padY + ((bottom - allHeight) >> 1));

        // set tiles and adjust to new size
        byte[] tiles = new byte[tilesH * tilesV];
        ByteRuns.fillBands(tiles, tilesH, tilesV, (byte) 0);
        frame.setTiles(tiles, tilesH, tilesV);

        // initial position of first item
        int itemX = margins[3], itemY = bottom + borders[2] + borders[3];

        // arrange items
        for (int i = 0; i < items.size(); i++)
        {
            // shortcut
            item = (Widget) items.elementAt(i);
            item.setPosition(itemX, itemY);
            itemX += item.right + 4; // item separation
        }

        // arrange controls
        itemX = right - margins[2];
        for (int i = 0; i < controlLabels.length; i++)
            ((Widget) controlLabels[i]).setPosition
                (offsetsX[i] + itemX, offsetsY[i] + itemY);

        // refresh
        refreshStates();
    }

    public void refreshStates()
    {
        // start with none
        byte mask = 0, bit = 1;

        if (areaSet)
        {
            // block-key mask
            mask = scrollMask();
        }
        else if (selected instanceof Handler)
        {
            // key mask
            mask = ((Handler) selected).scrollMask();
        }

        // travel all control labels
        for (int i = 0; i < controlLabels.length; i++)
        {
            // get state according to mask
            ((Widget) controlLabels[i]).setEnabled((mask & bit) != 0);
            bit <<= 1;
        }
    }

    // movement
    public void moveDown(int period, Listener listener, int sender)
    {
        // The last argument is period / moveStep: 40 and 8 give 5, and a period below moveStep
        // gives 0. The remainder, period % moveStep, is moved at once, so current moves the whole
        // period.
        entities.register(new std.LinearMotion
             ((byte) 0, current, listener, sender, 0, -moveStep,
                  period / moveStep));
        current.setPosition(current.left, current.top - period % moveStep);
    }

    public void moveLeft(int period, Listener listener, int sender)
    {
        entities.register(new std.LinearMotion
             ((byte) 0, current, listener, sender, moveStep, 0,
                  period / moveStep));
        current.setPosition(current.left + period % moveStep, current.top);
    }

    public void moveRight(int period, Listener listener, int sender)
    {
        entities.register(new std.LinearMotion
             ((byte) 0, current, listener, sender, -moveStep, 0,
                  period / moveStep));
        current.setPosition(current.left - period % moveStep, current.top);
    }

    public void moveUp(int period, Listener listener, int sender)
    {
        entities.register(new std.LinearMotion
             ((byte) 0, current, listener, sender, 0, moveStep, period / moveStep));
        current.setPosition(current.left, current.top + period % moveStep);
    }

    // more additions
    public void addAndLayout(Widget child)
    {
        // add to actual children
        super.setSelected(child);

        // perform layout
        layout();
    }




    // modifying
    public void setPadding(int x, int y)
    {
        padX = x;
        padY = y;
    }

    /**
     * The header must be the Label set in the constructor.
     */
    public void setTitle(String s)
    {
        // set title
        ((Label) focused).setText(s);
    }
}
