/*
 * Drives the transfer market, the user's sale list and the news list by keys through one shared
 * midlet. open moves the in-game picker by the index difference and waits for the target scene,
 * and fire adds time for the choice animation before results are read. When a test fails,
 * backToMenu presses out until scene 2 runs. Tests that change static limits, club sale lists,
 * money or the news feed put the values back afterwards.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Spieler kaufen (7), Spieler verkaufen (8), News (17), from the in-game menu. */
public class TransferJobsTest {
    static midlet m;
    static final int FIRE = MicroEmuHarness.FIRE, UP = MicroEmuHarness.UP, DOWN = MicroEmuHarness.DOWN;

    @BeforeClass
    public static void league() throws Exception {
        m = MicroEmuHarness.toMainMenu();
        MicroEmuHarness.newLeague(m);
        fire(); // closes the "SAISONSTART!" news
    }

    /** After a failure: closes notices and leaves by Zurück until the in-game menu is back. */
    @After
    public void backToMenu() throws Exception {
        // Up to six rounds of two DOWN presses and a fire, stopping as soon as scene 2 runs.
        for (int i = 0; i < 6 && m.canvas.currentScene.index != 2; i++) {
            MicroEmuHarness.press(m, DOWN, 2);
            fire();
        }
    }

    /** From the in-game menu: moves the picker to the entry and fires; waits for the scene. */
    private static Screen open(int entry, int scene) throws Exception {
        MicroEmuHarness.waitScene(m, 2);
        int at = ((SaveGameScreen) m.canvas.currentScene).dialog.selected;
        // From selected index 0 with entry 3, this presses DOWN three times.
        MicroEmuHarness.press(m, entry > at ? DOWN : UP, Math.abs(entry - at));
        fire();
        MicroEmuHarness.waitScene(m, scene);
        return (Screen) m.canvas.currentScene;
    }

    /** Fire, with time for the choice animation (6 ticks) before the result is read. */
    private static void fire() throws Exception {
        MicroEmuHarness.press(m, FIRE);
        Thread.sleep(400);
    }

    private static String text(std.MenuPanel dialog) {
        // A dialog's message is the first line of the label selected in its scroll menu.
        return (String) ((gfx.Label) ((gfx.ScrollMenu) dialog.sprite).selected).lines.elementAt(0);
    }

    private static Team user() {
        return League.teams[League.userTeam];
    }

    @Test
    public void buyMovesMoneyPlayerAndShirtNumberAndRebuildsTheList() throws Exception {
        PlayerShop s = (PlayerShop) open(3, 7);
        MicroEmuHarness.press(m, UP); // from Zurück into the list
        // The list's selected row indexes the league transfer list.
        Integer id = (Integer) League.transferList.elementAt(s.playerList.selected);
        Player p = League.players[id.intValue()];
        Team seller = League.teams[p.teamIndex];
        int sellerMoney = seller.money, price = p.price, money = user().money;
        // Money equal to the price exercises the boundary case, and the balance must reach exactly
        // 0.
        user().money = price; // a price equal to the money is allowed
        fire();
        assertNotNull("asks before buying", s.buyDialog);
        fire(); // yes
        assertEquals(0, user().money);
        assertEquals(sellerMoney + price, seller.money);
        assertTrue(user().squad.contains(id));
        assertFalse(seller.squad.contains(id) || seller.forSale.contains(id));
        assertEquals(League.userTeam, p.teamIndex);
        Vector numbers = new Vector();
        // After the purchase no shirt number may occur twice in the squad.
        for (int i = 0; i < user().squad.size(); i++) {
            Integer n = new Integer(League.getPlayerAt(user(), i).number);
            assertFalse("shirt numbers unique", numbers.contains(n));
            numbers.addElement(n);
        }
        assertTrue(text(s.resultDialog).endsWith("KOMMT IN"));
        fire();
        // Closing the result rebuilds the list without the player, one row per remaining entry.
        assertFalse(League.transferList.contains(id));
        assertNotNull(s.playerList);
        assertEquals(League.transferList.size(), ((gfx.ListView) s.playerList.sprite).rowCount);
        user().money = money;
        fire(); // Zurück
        MicroEmuHarness.waitScene(m, 2);
    }

    @Test
    public void purchaseRefusedForMoneyFirstThenForAFullSquad() throws Exception {
        PlayerShop s = (PlayerShop) open(3, 7);
        MicroEmuHarness.press(m, UP);
        Player p = League.players[((Integer) League.transferList.elementAt(s.playerList.selected)).intValue()];
        int squad = user().squad.size(), rounds = League.maxSquadSize, money = user().money;
        // The squad is full and the money one short, so the money error must come first. With
        // exact money the squad error follows, and squad and money stay unchanged.
        League.maxSquadSize = squad; // squad full as well: money is checked first
        user().money = p.price - 1;
        fire();
        assertNull(s.buyDialog);
        assertTrue(text(s.errorDialog).startsWith("DU VERF"));
        fire();
        assertNull(s.errorDialog);
        user().money = p.price;
        fire();
        assertNull(s.buyDialog);
        assertTrue(text(s.errorDialog).startsWith("DEIN KADER"));
        fire();
        assertEquals(squad, user().squad.size());
        assertEquals(p.price, user().money);
        League.maxSquadSize = rounds;
        user().money = money;
        MicroEmuHarness.press(m, DOWN, 2); // out of the list to Zurück
        fire();
        MicroEmuHarness.waitScene(m, 2);
    }

    @Test
    public void emptyMarketShowsANoticeAndLeaves() throws Exception {
        // Every club's sale list except the user's is emptied, and all of them are restored at the
        // end.
        Vector[] kept = new Vector[League.teamCount];
        for (int i = 0; i < League.teamCount; i++) {
            kept[i] = League.teams[i].forSale;
            if (i != League.userTeam) League.teams[i].forSale = new Vector();
        }
        PlayerShop s = (PlayerShop) open(3, 7);
        assertNull(s.playerList);
        assertTrue(text(s.noPlayersDialog).startsWith("KEINE"));
        fire();
        MicroEmuHarness.waitScene(m, 2);
        for (int i = 0; i < League.teamCount; i++) League.teams[i].forSale = kept[i];
    }

    @Test
    public void sellListsWithAPriceAndUnlists() throws Exception {
        TransferScreen s = (TransferScreen) open(4, 8);
        gfx.ListView list = (gfx.ListView) s.squadList.sprite;
        Integer listed = (Integer) user().forSale.elementAt(0);
        // Rows already on the user's sale list carry state 2.
        assertEquals("listed rows marked", 2, ((gfx.Sprite) list.getItem(user().squad.indexOf(listed))).state);
        MicroEmuHarness.press(m, UP);
        int row = s.squadList.selected;
        Integer id = (Integer) user().squad.elementAt(row);
        assertFalse(user().forSale.contains(id));
        int price = League.players[id.intValue()].price;
        // Fire on an unlisted row lists the player and opens a price slider that starts at his
        // current price.
        fire();
        assertTrue(user().forSale.contains(id));
        std.Toggleable slider = (std.Toggleable) s.priceForm.itemAt(0);
        assertEquals(price, slider.getState());
        MicroEmuHarness.press(m, MicroEmuHarness.RIGHT, 2);
        // Two RIGHT presses raise the price by 100000 in total.
        assertEquals(price + 100000, slider.getState());
        fire();
        assertNull(s.priceForm);
        assertEquals(price + 100000, League.players[id.intValue()].price);
        // Column 1 of the row shows the new price as formatted money in upper case.
        assertEquals(std.Strings.formatMoney(price + 100000).toUpperCase(), ((gfx.Label) list.grid[row][1]).lines.elementAt(0));
        fire(); // a listed player: unlists him
        assertFalse(user().forSale.contains(id));
        assertNull(s.priceForm);
        MicroEmuHarness.press(m, DOWN); // leaves the list's last visible row
        fire();
        MicroEmuHarness.waitScene(m, 2);
    }

    @Test
    public void listingStopsAtTheLeagueLimit() throws Exception {
        int limit = League.maxForSale;
        // The limit set to the current count makes any new listing exceed it.
        League.maxForSale = user().forSale.size();
        TransferScreen s = (TransferScreen) open(4, 8);
        MicroEmuHarness.press(m, UP);
        Vector before = (Vector) user().forSale.clone();
        fire();
        assertNull(s.priceForm);
        assertEquals(before, user().forSale);
        assertTrue(text(s.errorPanel).startsWith("DU HAST BEREITS"));
        fire();
        assertNull(s.errorPanel);
        League.maxForSale = limit;
        MicroEmuHarness.press(m, DOWN);
        fire();
        MicroEmuHarness.waitScene(m, 2);
    }

    @Test
    public void newsListsHighlightsOpensAndNoticesWhenEmpty() throws Exception {
        // Two news items: kind 0 is shown highlighted (state 2), and kind 1 plain.
        MainCanvas.newsFeed.clearItems();
        MainCanvas.newsFeed.addItem(new MessageWindow((byte) 0, 0, "MEIN CLUB", "a"), false);
        MainCanvas.newsFeed.addItem(new MessageWindow((byte) 1, 0, "ANDERE", "b"), false);
        NewsScreen s = (NewsScreen) open(7, 17);
        gfx.ListView list = (gfx.ListView) s.newsList.sprite;
        assertEquals("headline", "MEIN CLUB", ((gfx.Label) list.grid[0][1]).lines.elementAt(0));
        assertEquals(2, ((gfx.Sprite) list.getItem(0)).state);
        assertEquals(0, ((gfx.Sprite) list.getItem(1)).state);
        MicroEmuHarness.press(m, UP);
        int row = s.newsList.selected;
        fire();
        // Fire opens the item on the selected row in the feed's own dialog, and the next fire
        // closes it.
        assertSame(MainCanvas.newsFeed.elementAt(row), MainCanvas.newsFeed.selectedItem);
        assertTrue(MainCanvas.uiStack.contains(MainCanvas.newsFeed.dialog));
        fire();
        assertFalse(MainCanvas.uiStack.contains(MainCanvas.newsFeed.dialog));
        MicroEmuHarness.press(m, DOWN, 2);
        fire();
        MicroEmuHarness.waitScene(m, 2);

        // With the feed empty, the screen builds no list and shows only a notice.
        MainCanvas.newsFeed.clearItems();
        s = (NewsScreen) open(7, 17);
        assertNull(s.newsList);
        assertTrue(text(s.noNewsWindow).startsWith("KEINE NEWS"));
        fire();
        MicroEmuHarness.waitScene(m, 2);
    }
}
