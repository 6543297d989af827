/*
 * Builds the user's weekly finance statement from League fields and the club's loan debt and
 * money. It lays these out as a two-column sheet of labels over a tiled background and shows the
 * sheet in a dialog that returns to the previous scene when closed. Headings are multi-line labels
 * at the left. Each amount label is placed on the row of its heading line, so heading text and
 * amount rows must change together. The sheet is 25 rows of lineHeight.
 */
import base.CachedContainer;
import base.ResourceLoader;
import gfx.Font;
import gfx.Label;
import gfx.TiledImage;
import std.Listener;
import std.MenuPanel;
import std.Strings;

public class WeeklyOverviewScreen extends Screen implements Listener {
    MenuPanel overviewWindow;
    
    public void route(Object obj, int itemIndex) {
        if (obj == overviewWindow) {
            uiStack.pop(overviewWindow);
            forward(canvas.previousScene.index);
        }
    }

    public void release() {
        overviewWindow = null;
        super.release();
    }

    public void enter() {
        canvas.titleLabel.setText("Situation");

        Font fontBold = MainCanvas.fontBold;
        int columnWidth = canvas.scaleX(840);
        // One pixel is added to the font's row height, and every row position below is a multiple
        // of this value.
        int lineHeight = fontBold.rowHeight + 1;
        overviewWindow = canvas.createDialog((byte)26, MainCanvas.headerHeight, true);
        overviewWindow.listener = this;
        overviewWindow.layoutAt(columnWidth, canvas.scaleY(538));
        overviewWindow.setPosition(2, 2);
        overviewWindow.showText("Wöchentliche Übersicht");

        // Setup background image
        CachedContainer container = new CachedContainer(columnWidth, lineHeight * 25);
        TiledImage bgTiles = new TiledImage(ResourceLoader.loadImage(6), 12, 15);
        // Rounds up so the tiles cover the container: a right edge of 100 gives (100 + 11) / 12 =
        // 9 tiles, 108 pixels.
        int tilesX = (container.right + 11) / 12;
        int tilesY = (container.bottom + 14) / 15;
        byte[] tiles = new byte[tilesX * tilesY];
        for (int i = 0; i < tiles.length; ++i) {
            tiles[i] = 4;
        }
        bgTiles.setTiles(tiles, tilesX, tilesY);
        container.addChild(bgTiles);

        Team team = League.teams[League.userTeam];
        // Sums fields filled by ClubSimulation; ticket and advertising income are only set by
        // settleMatchdayFinances when the user's club plays at home.
        int income = (League.ticketIncome + League.advertisingIncome + League.transferIncome + League.loanIncome);
        int expenses = (League.wageCosts + League.bonusCosts + League.transferCosts + League.loanCosts + League.otherCosts);
        
        Label[] labels = new Label[] {
            new Label(fontBold, "EINNAHMEN:"),
            new Label(fontBold, new StringBuffer().append("Karten".toUpperCase()).append("\n").append("WERBUNG").append("\n").append("TRANSFER").append("\n").append("Darlehen".toUpperCase()).append("\n").append("\n").append("GESAMT").toString()),
            new Label(fontBold, "AUSGABEN:"),
            new Label(fontBold, new StringBuffer().append("GEHÄLTER\n").append("Prämien".toUpperCase()).append("\n").append("TRANSFER").append("\n").append("Darlehen".toUpperCase()).append("\n").append("ETC.").append("\n").append("\n").append("GESAMT").toString()),
            new Label(fontBold, "OFFENE DARLEHEN\n\nALTES GUTHABEN\nWOCHENSALDO\n\nNEUES GUTHABEN"),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.ticketIncome)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.advertisingIncome)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.transferIncome)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.loanIncome)).append("$").toString()),
            new Label(fontBold, "----------"),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(income)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.wageCosts)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.bonusCosts)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.transferCosts)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.loanCosts)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.otherCosts)).append("$").toString()),
            new Label(fontBold, "----------"),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(expenses)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(team.loanDebt)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(League.previousMoney)).append("$").toString()),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(income - expenses)).append("$").toString()),
            new Label(fontBold, "----------"),
            new Label(fontBold, new StringBuffer().append(Strings.groupDigits(team.money)).append("$").toString())
        };

        // Indices 0 to 4 are headings, each placed on the row of its own first line.
        int idx = 0;
        labels[idx++].setPosition(0, 0);
        labels[idx++].setPosition(16, lineHeight * 2);
        labels[idx++].setPosition(0, lineHeight * 9);
        labels[idx++].setPosition(16, lineHeight * 11);
        labels[idx++].setPosition(0, lineHeight * 19);

        // Income amounts 5 to 10 go on rows 2 to 7, matching the six lines of the income heading;
        // index 9, the rule, sits on its blank row 6.
        while (idx <= 10) {
            labels[idx].setPosition(columnWidth, lineHeight * (idx - 3));
            ++idx;
        }
        // Expense amounts 11 to 17 use their index as the row, so 11 lands beside GEHÄLTER on row
        // 11 and the rule 16 on the blank row.
        while (idx <= 17) {
            labels[idx].setPosition(columnWidth, lineHeight * idx);
            ++idx;
        }
        // The open loan debt goes beside OFFENE DARLEHEN on row 19.
        labels[idx++].setPosition(columnWidth, lineHeight * 19);
        // Indices 19 to 22 go on rows 21 to 24: old balance, weekly balance, rule, and then
        // team.money as the new balance, read directly and not added up from the two values above.
        while (idx <= 22) {
            labels[idx].setPosition(columnWidth, lineHeight * (idx + 2));
            ++idx;
        }

        // Amounts sit at x = columnWidth, which is also the container's width, and all of them
        // share anchor 24.
        for (int i = 5; i < labels.length; ++i) {
            labels[i].anchor = 24;
        }
        for (int i = 0; i < labels.length; ++i) {
            container.addChild(labels[i]);
        }

        overviewWindow.addItem(container);
        uiStack.register(overviewWindow);
        uiStack.push(overviewWindow);
    }
}
