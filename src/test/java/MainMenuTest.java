/*
 * Runs every test on one midlet in name order, a_ to z_, so each test starts from the state the
 * previous one left. a_ starts a league for b_, d_ expects no save yet, e_ writes the save that f_
 * and g_ read, h_ round-trips the loaded league, and z_ quits the midlet last. Helpers move the
 * menu cursor, answer the save prompt, serialize the live league and read the single record in the
 * "WSM" store for byte comparison.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * The main menu (Neue Liga, Liga laden, Anleitung and key 0, Info, Beenden), and the in-game
 * menu's Beenden. One midlet runs all tests in name order; each leaves the game in a menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    static final int UP = MicroEmuHarness.UP, DOWN = MicroEmuHarness.DOWN, RIGHT = MicroEmuHarness.RIGHT,
            FIRE = MicroEmuHarness.FIRE;
    static midlet m;

    @BeforeClass
    public static void start() throws Exception {
        m = MicroEmuHarness.toMainMenu();
    }

    private static void press(int key, int times) throws Exception {
        MicroEmuHarness.press(m, key, times);
    }

    /** Moves the picker of the current menu scene (main or in-game) to the entry; fire if asked. */
    private static void choose(int entry, boolean fire) throws Exception {
        // Scene index 0 is the main menu; any other scene is read as the in-game menu.
        std.Picker menu = m.canvas.currentScene.index == 0 ? ((MainMenuScreen) m.canvas.currentScene).menu
                : ((SaveGameScreen) m.canvas.currentScene).dialog;
        int d = entry - menu.selected;
        press(d < 0 ? UP : DOWN, Math.abs(d));
        if (fire) press(FIRE, 1);
        // Gives the canvas thread time to act on the keys before assertions.
        Thread.sleep(400);
    }

    private static boolean shown(Object window) {
        // A window counts as shown only while it is on the UI stack.
        return window != null && MainCanvas.uiStack.contains(window);
    }

    /** In-game Beenden; yes or no in "SPIEL SPEICHERN?" (the cursor starts on yes). */
    private static void leave(boolean save) throws Exception {
        // Entry 8 of the in-game menu is Beenden.
        choose(8, true);
        assertTrue(shown(((SaveGameScreen) m.canvas.currentScene).confirmPrompt));
        // RIGHT moves the prompt cursor from yes to no.
        if (!save) press(RIGHT, 1);
        press(FIRE, 1);
        MicroEmuHarness.waitScene(m, 0);
    }

    private static byte[] saved() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serializes the live league so it can be compared byte for byte with the stored record.
        League.save(new DataOutputStream(out));
        return out.toByteArray();
    }

    private static byte[] record() throws Exception {
        // true creates the store if missing, so the check works before any save exists.
        RecordStore rs = RecordStore.openRecordStore("WSM", true);
        try {
            assertTrue(rs.getNumRecords() <= 1);
            // null means no save has been written.
            return rs.getNumRecords() == 0 ? null : rs.enumerateRecords(null, null, false).nextRecord();
        } finally {
            rs.closeRecordStore();
        }
    }

    @Test
    public void a_newLeagueTypesTheNameAndPicksTheClub() throws Exception {
        choose(0, true);
        MicroEmuHarness.waitScene(m, 1);
        NewLeagueScreen nl = (NewLeagueScreen) m.canvas.currentScene;
        press(FIRE, 1);                         // 'A'
        press(RIGHT, 1);
        press(FIRE, 11);                        // 'b' ..., ten letters at most
        assertEquals("Abbbbbbbbb", nl.teamName);
        press(DOWN, 3);
        press(RIGHT, 4);                        // '"' deletes
        // Two deletes shorten the ten-letter name to eight.
        press(FIRE, 2);
        assertEquals("Abbbbbbb", nl.teamName);
        assertEquals("Abbbbbbb", nl.nameLabel.lines.elementAt(0));
        press(RIGHT, 1);                        // '#' confirms
        press(FIRE, 1);
        Thread.sleep(600);
        // After the name is confirmed, the preview starts on club 0.
        assertEquals(League.teams[0].displayName, nl.teamPreviewLabel.lines.elementAt(0));
        press(RIGHT, 1);
        // In the 4x4 grid, column 1 and row 2 give 2 * 4 + 1 = 9.
        press(DOWN, 2);                         // 4x4 grid: club 9
        assertEquals(9, nl.teamList.selected);
        assertEquals(League.teams[9].displayName, nl.teamPreviewLabel.lines.elementAt(0));
        press(FIRE, 1);
        MicroEmuHarness.waitScene(m, 2);

        Team team = League.teams[League.userTeam];
        assertEquals(9, League.userTeam);
        // The stored club name is the typed name in upper case.
        assertEquals("ABBBBBBB", team.name);
        assertEquals(0, League.matchday);
        assertEquals("Spieltag 1", m.canvas.titleLabel.lines.elementAt(0));
        assertEquals(9, m.canvas.teamFlag.column);
        MessageWindow news = (MessageWindow) MainCanvas.newsFeed.lastElement();
        assertEquals("SAISONSTART!", news.title);
        assertTrue(news.text.indexOf(team.displayName) > 0);
        // The start text depends on the season target: above 8 one wording, otherwise the other.
        assertTrue(news.text.indexOf(team.targetRank > 8 ? "STEIGERE" : "PLATZ 6") > 0);
        assertTrue(shown(MainCanvas.newsFeed.dialog));
        press(FIRE, 1);
        assertFalse(shown(MainCanvas.newsFeed.dialog));
    }

    @Test
    public void b_helpOpensAtTheSceneSectionByKey0AndAnleitung() throws Exception {
        press('0', 1);
        Thread.sleep(400);
        gfx.Label text = (gfx.Label) ((gfx.EdgeMover) m.canvas.helpDialog.sprite).current;
        // top holds the negative scroll offset; dividing by 8 gives the line index, so help lines
        // are 8 pixels apart.
        assertEquals(-Labels.helpOffsets[2], text.top);
        assertEquals("HAUPTMEN\u00dc:", text.lines.elementAt(-text.top / 8));
        // every scene's offset lands on a section heading (the line above its dashes)
        for (int i = 1; i < 18; i++)
            assertTrue(((String) text.lines.elementAt(Labels.helpOffsets[i] / 8 + 1)).startsWith("-----"));
        press(DOWN, 1);                         // scrolls on while the key is held
        assertTrue(text.top < -Labels.helpOffsets[2]);
        press(FIRE, 1);
        assertFalse(shown(m.canvas.helpDialog));

        // Leaving the league without saving returns to the main menu, where Anleitung must open at
        // the top.
        leave(false);
        choose(2, true);                        // Anleitung: the top of the text
        text = (gfx.Label) ((gfx.EdgeMover) m.canvas.helpDialog.sprite).current;
        assertEquals(0, text.top);
        press(FIRE, 1);
        assertFalse(shown(m.canvas.helpDialog));
    }

    @Test
    public void c_infoShowsTheCreditsAndFireClosesThem() throws Exception {
        choose(3, true);
        MainMenuScreen mm = (MainMenuScreen) m.canvas.currentScene;
        assertTrue(shown(mm.infoDialog));
        base.Container credits = (base.Container) ((gfx.EdgeMover) mm.infoDialog.sprite).current;
        press(DOWN, 1);
        // One DOWN scrolls the credits, making their top negative.
        assertTrue(credits.top < 0);
        press(FIRE, 1);
        assertFalse(shown(mm.infoDialog));
        assertTrue(shown(mm.menu));
    }

    @Test
    public void d_ligaLadenWithoutASaveDoesNothing() throws Exception {
        choose(1, true);
        Thread.sleep(600);
        assertEquals(0, m.canvas.currentScene.index);
        assertTrue(shown(((MainMenuScreen) m.canvas.currentScene).menu));
        // No save exists yet, which is why Liga laden stayed in the main menu.
        assertNull(record());
    }

    @Test
    public void e_inGameBeendenSavesOnlyOnYes() throws Exception {
        // Only moves the cursor; newLeague does the rest.
        choose(0, false);
        MicroEmuHarness.newLeague(m);
        press(FIRE, 1);
        leave(false);
        assertNull(record());

        MicroEmuHarness.newLeague(m);
        press(FIRE, 1);
        // Distinctive matchday and money values let f_ see that a load really restored them.
        League.selectMatchday(6);
        League.teams[3].money = 1234567;
        // storage full: the save fails, the in-game menu stays and the news say so
        Common emu = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager rms = emu.getRecordStoreManager();
        // A manager reporting no free space makes the save fail; the real one is put back right
        // after.
        emu.setRecordStoreManager(new MemoryRecordStoreManager() {
            public int getSizeAvailable(RecordStoreImpl store) { return 0; }
        });
        choose(8, true);
        press(FIRE, 1);
        emu.setRecordStoreManager(rms);
        // Scene 2 is the in-game menu, still shown after the failed save.
        assertEquals(2, m.canvas.currentScene.index);
        assertEquals("SPIEL NICHT GESPEICHERT", ((MessageWindow) MainCanvas.newsFeed.lastElement()).title);
        press(FIRE, 1);
        leave(true);
        // The yes answer stored exactly the bytes the live league serializes to.
        assertArrayEquals(saved(), record());
    }

    @Test
    public void f_ligaLadenContinuesAtTheSavedMatchday() throws Exception {
        byte[] save = record();
        // a save cut short is not loaded: the main menu stays
        RecordStore rs = RecordStore.openRecordStore("WSM", true);
        // Rewrites the record without its last four bytes to simulate a save cut short.
        int id = rs.enumerateRecords(null, null, false).nextRecordId();
        rs.setRecord(id, save, 0, save.length - 4);
        rs.closeRecordStore();
        choose(1, true);
        assertEquals(0, m.canvas.currentScene.index);
        press(FIRE, 1);
        rs = RecordStore.openRecordStore("WSM", true);
        rs.setRecord(id, save, 0, save.length);
        rs.closeRecordStore();
        // Resetting these makes a successful load visible in the asserts below.
        League.selectMatchday(0);
        League.teams[3].money = 0;
        choose(1, true);
        MicroEmuHarness.waitScene(m, 2);
        assertEquals(6, League.matchday);
        // The title counts matchdays from 1, so matchday 6 shows as 7.
        assertEquals("Spieltag 7", m.canvas.titleLabel.lines.elementAt(0));
        MessageWindow loaded = (MessageWindow) MainCanvas.newsFeed.lastElement();
        assertEquals("SPIEL GELADEN", loaded.title);
        assertTrue(shown(MainCanvas.newsFeed.dialog));
        press(FIRE, 1);
        // Removing the load news keeps the serialized league equal to the saved one, since the
        // news feed is part of the save.
        MainCanvas.newsFeed.removeElement(loaded);
        assertArrayEquals(save, saved());
    }

    @Test
    public void g_inGameBeendenWhenReadyLeavesWithoutSaving() throws Exception {
        byte[] save = record();
        // With gameOver set, Beenden leaves without the save prompt, clears the flag and leaves
        // the record untouched.
        League.selectMatchday(9);
        MainCanvas.gameOver = true;
        choose(8, true);
        MicroEmuHarness.waitScene(m, 0);
        assertFalse(MainCanvas.gameOver);
        assertArrayEquals(save, record());
    }

    @Test
    public void h_saveAndLoadChangeNothingInAPlayedLeague() throws Exception {
        // Plays the finance steps of a matchday so week figures and loans are non-zero before the
        // round trip.
        ClubSimulation.updateClubs();
        ClubSimulation.settleMatchdayFinances(2);
        Team t = League.teams[League.userTeam];
        t.points = 7;
        t.scoresByRound[0] = 3;
        // Moves the last squad id to the front, changing the line-up order that must survive
        // saving.
        t.squad.insertElementAt(t.squad.lastElement(), 0);
        t.squad.removeElementAt(t.squad.size() - 1);
        t.forSale.addElement(t.squad.elementAt(11));
        StringBuffer body = new StringBuffer();
        // Thirty lines with umlauts and ß give a long non-ASCII text for the save to round-trip.
        for (int i = 0; i < 30; i++) body.append("M\u00dcLLER GEHT F\u00dcR 1,05M$ NACH K\u00d6LN. \u00c4\u00d6\u00dc\u00df\n");
        MainCanvas.newsFeed.addItem(new MessageWindow((byte) 1, 9, "TRANSFER \u00dcBER GRENZEN", body.toString()), false);

        byte[] before = saved();
        League.load(new DataInputStream(new ByteArrayInputStream(before)));
        // Loading the bytes and saving again must reproduce them exactly.
        assertArrayEquals(before, saved());
        assertEquals(body.toString(), ((MessageWindow) MainCanvas.newsFeed.lastElement()).text);
    }

    @Test
    public void z_beendenQuitsTheMidlet() throws Exception {
        // Only moves the cursor to Beenden; the key is then pressed and released directly on the
        // display.
        choose(4, false);
        DisplayAccess keys = MIDletBridge.getMIDletAccess(m).getDisplayAccess();
        keys.keyPressed(FIRE);
        Thread.sleep(80);
        keys.keyReleased(FIRE);
        // Polls up to 100 times 50 ms, about five seconds, for the midlet context to disappear.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(m) != null; i++) Thread.sleep(50);
        assertNull(MIDletBridge.getMIDletContext(m));
    }
}
