package std;

/**
 * Input reads the directional key flags of the game screen
 * and keeps the selected index over a group of items
 */

public abstract class Input extends Widget{

    public int selected;
    public int count;
    public byte key;
    public boolean keepPressed = true;

    public Input(gfx.ItemGroup panel){
        super(panel);
        // Starts as the group's item count; GridCursor replaces it with columns × rows.
        this.count = panel.items.size();
    }
    
    public base.Widget itemAt(int i){
        return ((gfx.ItemGroup)sprite).getItem(i);
    }

    /**
     * Later checks win: with left and down both held, key is 3.
     */
    public byte readKey(){
        key = -1;
        // The pressed flag is kept when keepPressed and cleared when not; repeat flags are never
        // changed here.
        if(base.GameScreen.leftPressed || base.GameScreen.leftRepeated){
            base.GameScreen.leftPressed = keepPressed;
            key = 0;
        }
        if(base.GameScreen.rightPressed || base.GameScreen.rightRepeated){
            base.GameScreen.rightPressed = keepPressed;
            key = 1;
        }
        if(base.GameScreen.upPressed || base.GameScreen.upRepeated){
            base.GameScreen.upPressed = keepPressed;
            key = 2;
        }
        if(base.GameScreen.downPressed || base.GameScreen.downRepeated){
            base.GameScreen.downPressed = keepPressed;
            key = 3;
        }
        return key;
    }
    
    public void onSelect(){
        ((gfx.ItemGroup)sprite).onSelect(selected);
    }

    public void onDeselect(){
        ((gfx.ItemGroup)sprite).onDeselect(selected);
    }

    /**
     * Clears only the pressed flag for that key; repeat flags stay.
     */
    public void clearFlag(byte key){
        switch(key){
            case 0:
                base.GameScreen.leftPressed = false;
                break;
            case 1:
                base.GameScreen.rightPressed = false;
                break;
            case 2:
                base.GameScreen.upPressed = false;
                break;
            case 3:
                base.GameScreen.downPressed = false;
                break;
            default: break;
        }
    }

}
