/**
 * Turns a byte id into a ready widget: menus built from label arrays by createMenu, slider forms
 * built by createForm, button panels built by createPanel, scrolling tables built by
 * createScrollList, plus buttons, sprites and fonts. The data comes from GameData and from
 * League's state at call time. Every label uses the font from getAsset(6), so builders call back
 * into getAsset and rely on its cache. Ids that reach the end of the switch without returning get
 * their assetCache entry, which is null if nothing stored it.
 */
public class ScreenFactory {
  /**
   * The size of 50 covers ids 0 to 49. getAsset indexes this array before its switch, so any other
   * id throws ArrayIndexOutOfBoundsException.
   */
  static Object[] assetCache = new Object[50];
  
  // Helper methods
  private static gfx.Sprite createIcon(int frames) {
    // Both rows hold one entry per frame; the first is filled with 0x03 and the second with 0x00.
    // They become the frame-spot table for an 8 x 14 sprite cut from image 4. The icon starts on
    // frame 1.
    byte[][] framespots = new byte[2][frames];
    gfx.ByteRuns.fillSegment(framespots[0], 0, framespots[0].length, (byte) 0x03);
    gfx.ByteRuns.fillSegment(framespots[1], 0, framespots[1].length, (byte) 0x00);
    gfx.Sprite icon = new gfx.Sprite(base.ResourceLoader.loadImage(4), 8, 14, framespots, frames, 1, std.Output.DEFAULT_MAP);
    icon.setFrame((byte) 0x01);
    return icon;
  }
  
  /**
   * Builds one Label per string and a cursor icon. When markers is true, each row also gets its
   * own visible icon set to frame 0, while the cursor keeps frame 1 from createIcon. Only the
   * new-game menu (id 8) passes true.
   */
  private static std.Picker createMenu(String[] labels, boolean markers, int indent, int lineHeight, int iconFrames) {
    base.Widget[] items = new base.Widget[labels.length];
    for (int i = 0; i < labels.length; ++i) {
      items[i] = new gfx.Label((gfx.Font) getAsset((byte) 6), labels[i]);
    }
    gfx.Sprite cursor = createIcon(iconFrames);
    gfx.Sprite[] markerIcons = null;
    if (markers) {
      markerIcons = new gfx.Sprite[labels.length];
      for (int i = 0; i < markerIcons.length; ++i) {
        markerIcons[i] = createIcon(iconFrames);
        markerIcons[i].setFrame((byte) 0x00);
        markerIcons[i].setVisible( true );
      }
    }
    gfx.TileGrid menuGroup = new gfx.TileGrid(0, -1, (byte) 0, cursor, items, markerIcons, indent, lineHeight, 4, (byte) 17 );
    return new std.Picker(menuGroup);
  }
  
  /**
   * Each row whose enabled flag is true becomes a LabeledSlider that takes the next entry of
   * suffixes, minValues, maxValues, values and steps; other rows become Labels. For sponsorEnabled
   * {true, true, false}, rows 0 and 1 take entries 0 and 1, and row 2 becomes a plain label.
   * enabled must be at least as long as labels.
   */
  private static std.ToggleSelector createForm(boolean[] enabled, String[] labels,
                                               String[] suffixes, int[] minValues, int[] maxValues,
                                               int[] values, int[] steps, int lineHeight,
                                               int iconFrames) {
    base.Widget items[] = new base.Widget[labels.length];
    int slider = 0;
    gfx.Font font = (gfx.Font) getAsset((byte) 6);
    for (int i = 0; i < labels.length; i++) {
      if (enabled[i]) {
        items[i] = new gfx.LabeledSlider(font, labels[i], suffixes[slider], minValues[slider], maxValues[slider],
                                         values[slider], steps[slider]);
        slider++;
      } else {
         items[i] = new gfx.Label(font, labels[i]);
      } //endif  
    } //end for
    gfx.ButtonPair pair = new gfx.ButtonPair(0, -1, (byte) 0,
                                     ScreenFactory.createIcon(iconFrames), items, null,
                                     0, lineHeight, 4,
                                     (byte) 17,
                                     ScreenFactory.getAssets(GameData.spriteIds),
                                     3, 3);
    return new std.ToggleSelector(pair);
  }
  
  /* fonts and the background image are cached once built;
     every other entry is built anew on each call.
   */
  public static Object getAsset(byte id) {
    // The cache is checked before the switch, so fonts and the background load only once even
    // though every label calls getAsset(6).
    if (assetCache[id] != null) {
      return assetCache[id];
    }
    switch (id) {
      case 0:
        // Cases 0, 6 and 7 store their result and break to the final return. Every other case
        // returns directly, so its result is never cached.
        assetCache[id] = new gfx.ImageSprite(base.ResourceLoader.loadImage(18));
        break;
      case 1:
        return new gfx.ImageSprite( base.ResourceLoader.loadImage( 13 ) );
      case 2:
        return new gfx.ImageSprite( base.ResourceLoader.loadImage ( 1 ) );
      case 3:
        // Built fresh on each call, so it uses League.teamCount and League.flagFrames as they are
        // at that moment.
        return new gfx.AnimatedSprite(base.ResourceLoader.loadImage(17), 30, 30, League.teamCount, League.flagFrames);
      case 4:
        return new gfx.ImageSprite( base.ResourceLoader.loadImage( 15 ) );
      case 5:
        return new gfx.AnimatedSprite(base.ResourceLoader.loadImage(16), 4, 4, 4, GameData.pairTable);

      case 6:
        assetCache[id] = new gfx.Font(base.ResourceLoader.loadImage(2), '"', base.ResourceLoader.loadBytes(0), 12);
        break; // main font
      case 7:
        assetCache[id] = new gfx.Font(base.ResourceLoader.loadImage(3), '!', base.ResourceLoader.loadBytes(1), 7);
        break; //font 2

      case 8:
        return createMenu(GameData.newGameLabels, true, 12, 20, 14);
      case 9:
        return createMenu(GameData.tabMenuLabels, false, 0, 16, 16);
      case 10: {
        gfx.Font menuFont = (gfx.Font) getAsset((byte) 6);
        base.Widget[] items = new base.Widget[GameData.positionLabels.length];
        int itemCount = 0;
        // itemCount picks the suffix for enabled rows only. Each slider runs from 0 to 100 in
        // steps of 1, starts at 0, and gets its own TiledImage from image 14.
        for (int i = 0; i < items.length; i++) {
          if (GameData.positionEnabled[i]) {
            items[i] = new gfx.Slider(menuFont, GameData.positionLabels[i], GameData.percentSuffixes[itemCount], 0, 100, 0, 1, new gfx.TiledImage(base.ResourceLoader.loadImage(14), 8, 7), 176, 12);
            itemCount++;
          } else {
            items[i] = new gfx.Label(menuFont, GameData.positionLabels[i]);
          }
        }
        return new std.ToggleSelector(new gfx.ButtonPair(-1, -1, (byte) 0, createIcon(22), items, null, 0, 20, 4, (byte) 3, getAssets(GameData.spriteIds), 3, 0));
      }
      case 11:
        // A single price slider that runs from 0 to moneyLimit in moneySteps, starting at 0.
        // TransferScreen sets the player's current price after building it.
        return createForm(GameData.okEnabled, GameData.okLabels, GameData.dollarLabel, new int[] { 0 }, GameData.moneyLimit, new int[] { 0 }, GameData.moneySteps, 20, 12);
      case 12:
        // The starting values are the user team's current ticket price and advertising, read on
        // each call.
        return createForm(GameData.sponsorEnabled, GameData.sponsorLabels, GameData.currencySuffixes, new int[] { 0, 0 }, GameData.sponsorLimits, new int[] { League.teams[League.userTeam].ticketPrice, League.teams[League.userTeam].advertising }, GameData.sponsorSteps, 20, 20);
      case 13:
        return createForm(GameData.winBonusEnabled, GameData.winBonusLabels, GameData.bonusSuffixes, new int[] { 0, 0 }, GameData.bonusLimits, new int[] { League.teams[League.userTeam].winBonus, League.teams[League.userTeam].drawBonus }, GameData.bonusSteps, 20, 21);
      case 14:
        return createMenu(GameData.financeLabels, false, 0, 16, 15);
      case 15:
        // The loan slider's minimum and starting value are both 6000.
        return createForm(GameData.loanEnabled, GameData.loanLabels, GameData.loanSuffixes, new int[] { 6000 }, GameData.loanMax, new int[] { 6000 }, GameData.loanSteps, 24, 18);
      case 17:
        return createMenu(GameData.formations, false, 0, 12, 8);
      case 18:
        return createMenu(GameData.startMenuLabels, false, 0, 16, 12);
      case 19:
        return createMenu(GameData.optionLabels, false, 0, 16, 12);
      case 20:
        return createMenu(GameData.continueMenuLabels, false, 0, 12, 12);
      case 21:
        return createMenu(GameData.resultLabels, false, 0, 16, 16);
      case 22:
        // The speed slider runs from 1 to 10 in steps of 1 and starts at 1.
        return createForm(GameData.speedEnabled, GameData.matchMenuLabels, GameData.speedSuffixes, new int[] { 1 }, GameData.speedMax, new int[] { 1 }, GameData.speedSteps, 16, 17);
      case 23:
        return createMenu(GameData.trainingLabels, false, 0, 16, 14);
      case 24:
        return createPanel(GameData.emptyData);
      case 25:
        return createPanel(GameData.okButtonIds);
      case 26:
        return createPanel(GameData.backButtonIds);
      case 27:
        return createPanel(GameData.confirmButtonIds);
      case 28:
        return createPanel(GameData.browseButtonIds);
      case 29:
        return new gfx.Button(base.ResourceLoader.loadImage(9), 19, 10, 2, std.Output.DEFAULT_MAP);
      case 30:
        return new gfx.Button(base.ResourceLoader.loadImage(10), 48, 10, 2, std.Output.DEFAULT_MAP);
      case 31:
        return new gfx.Button(base.ResourceLoader.loadImage(11), 49, 10, 2, std.Output.DEFAULT_MAP);
      case 32:
        return new gfx.Button(base.ResourceLoader.loadImage(12), 45, 10, 2, std.Output.DEFAULT_MAP);
      case 33:
        return new gfx.Button(base.ResourceLoader.loadImage(19), 25, 10, 2, std.Output.DEFAULT_MAP);
      case 34:
        return new gfx.Button(base.ResourceLoader.loadImage(0), 25, 10, 2, std.Output.DEFAULT_MAP);
      case 35:
      case 36:
      case 37:
      case 38: {
        gfx.AnimatedSprite spangle = new gfx.AnimatedSprite(base.ResourceLoader.loadImage(7), 9, 9, 5, GameData.tilePairs);
        spangle.setFrame((byte) (id - 35), (byte) 0);
        return spangle;
      }
      case 39: {
        // The 14 requested rows may be cut by createScrollList's screen limit. The list is wrapped
        // before layoutPages is called.
        gfx.ListView list = createScrollList(League.buildMatchdayTable(), 14);
        std.Widget control = new std.Widget(list);
        list.layoutPages();
        return control;
      }
      case 40: {
        gfx.ListView list = createScrollList(League.buildResultsTable(League.matchday), 8);
        std.Widget control = new std.Widget(list);
        list.layoutPages();
        return control;
      }
      case 41: {
        gfx.ListView list = createScrollList(League.buildBudgetTable(), League.transferList.size());
        std.GridSelector selector = new std.GridSelector(list);
        list.layoutPages();
        return selector;
      }
      case 42: {
        gfx.ListView list = createScrollList(League.buildSquadTable(), League.teams[League.userTeam].squad.size());
        std.GridSelector selector = new std.GridSelector(list);
        // Cases 42 and 43 set frameBases and frameOrder on the list before layoutPages is called.
        list.frameBases = new byte[] { 6, 12 };
        list.frameOrder = new byte[] { 11, 0, -1, 1 };
        list.layoutPages();
        return selector;
      }
      case 43: {
        gfx.ListView list = createScrollList(League.buildTransferTable(), League.teams[League.userTeam].squad.size());
        std.GridSelector selector = new std.GridSelector(list);
        list.frameBases = new byte[] { 6, 12 };
        list.frameOrder = new byte[] { 11, 0, -1, 1 };
        list.layoutPages();
        return selector;
      }
      case 44: {
        gfx.ListView list = createScrollList(League.buildNewsTable(), MainCanvas.newsFeed.size());
        std.GridSelector selector = new std.GridSelector(list);
        list.frameBases = new byte[] { 12 };
        // The page is reset to 0 before layout.
        list.page = 0;
        list.layoutPages();
        return selector;
      }
      case 45: {
        gfx.Panel panel = new gfx.Panel(2, 1, (byte) 0, new gfx.AnimatedSprite(base.ResourceLoader.loadImage(5), 26, 27, 2, std.Output.DEFAULT_MAP),
                                        new gfx.TiledImage(base.ResourceLoader.loadImage(17), 30, 30, League.flagFrames[0], 4, 4), 4, 4);
        panel.moveStep = 6;
        return new std.SelectorCursor(panel);
      }
      case 46: {
        // 7 x 4 grid of letters A-Z plus two extra glyphs
        int columns = 7;
        int rows = 4;
        gfx.Font font = (gfx.Font) getAsset((byte) 6);
        base.Container container = new base.Container();
        for (int i = 0; i < 28; i++) {
          String letter = "" + (char) (65 + i);
          // 65 + i gives 'A' through 'Z' for i from 0 to 25. Indices 26 and 27 would give the two
          // characters after 'Z', so they are replaced.
          switch (i) {
          case 26:
            letter = "\"";
            break;
          case 27:
            letter = "#";
            break;
          default:
            break;
          }
          base.Widget label = new gfx.Label(font, letter);
          label.anchor = 3;
          // Cells are 18 pixels, offset by 9. For example, i = 9 ('J') is column 2 and row 1, so
          // it goes to (45, 27).
          label.setPosition(i % columns * 18 + 9, i / columns * 18 + 9);
          container.addChild(label);
        }
        // The container is 7 * 18 by 4 * 18, which is 126 x 72.
        container.setSize(columns * 18, rows * 18);
        return new std.SelectorCursor(new gfx.Panel(1, 2, (byte) 0, createIcon(2), container, columns, rows));
      }
      case 47:
        return new gfx.ImageSprite(base.ResourceLoader.loadImage(20));
      case 48:
        return new gfx.ImageSprite(base.ResourceLoader.loadImage(21));
      case 49:
        return new gfx.ImageSprite(base.ResourceLoader.loadImage(22));
      default:
        break;
    } // end switch

    return assetCache[id];
  } //end method

  /**
   * Results keep the order of ids. Each entry is cached or fresh according to getAsset's rules for
   * that id.
   */
  public static Object[] getAssets(byte[] ids) {
    Object[] assets = new Object[ids.length];
    for (int i = 0; i < ids.length; ++i) {
      assets[i] = getAsset(ids[i]);
    }
    return assets;
  }

  // list as wide as the panel, with no more rows than fit on screen
  private static gfx.ListView createScrollList(std.TextItemList model, int rows) {
    // The width is rounded down to a multiple of 8; for example, a panelWidth of 237 gives 232. h
    // counts the 8-pixel rows above footerY. A footerY of 100 gives 12 rows, so a request for 14
    // becomes 12 and the list is 96 pixels high.
    int w = (MainCanvas.panelWidth / 8) * 8;
    int h = MainCanvas.footerY / 8;
    if (rows > h) {
      rows = h;
    }
    return new gfx.ListView(model, base.ResourceLoader.loadImage(8), 8,
                                8, 2, 0, (byte) 0, w, rows * 8);
  } //end method

  private static std.MenuPanel createPanel(byte[] buttonIds) {
    // Each call builds new buttons from buttonIds and four new control sprites, placed using
    // controlOffsetsX and controlOffsetsY.
    gfx.ScrollMenu menu = new gfx.ScrollMenu(GameData.frameWidths, GameData.frameOffsets, base.ResourceLoader.loadImage(6), 12, 15, (gfx.Font) ScreenFactory.getAsset((byte) 6),
                                         ScreenFactory.getAssets(buttonIds), ScreenFactory.getAssets(GameData.controlIds), GameData.controlOffsetsX, GameData.controlOffsetsY, (byte) 0 );
    return new std.MenuPanel(menu);
  }

} // end class
