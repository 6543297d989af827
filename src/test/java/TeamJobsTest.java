/*
 * Drives the in-game menu of one shared midlet by keys: the table, the match list, and the Team
 * screens for squad, training and tactics. choose presses the difference between a picker's index
 * and the target entry, then fires, and menu and team build on it. Every test returns to scene 2,
 * so the tests do not depend on their order. The two rule tests set state directly, through
 * sortTeams with fixed statistics and TrainingScreen.route with preset sliders, and put back what
 * they change.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In-game menu: Tabelle, Spiele, Team (Kader, Training, Taktik) and the game-over gating, by
 * keys through one midlet; then the table order and the training rebalancing. Each test starts and
 * ends in the in-game menu.
 */
public class TeamJobsTest {
    static final int UP = MicroEmuHarness.UP, DOWN = MicroEmuHarness.DOWN, LEFT = MicroEmuHarness.LEFT,
            RIGHT = MicroEmuHarness.RIGHT, FIRE = MicroEmuHarness.FIRE;
    static midlet m;
    /**
     * The user's team, read once after the league is set up.
     */
    static Team u;

    @BeforeClass
    public static void start() throws Exception {
        m = MicroEmuHarness.toMainMenu();
        MicroEmuHarness.newLeague(m);
        // Closing the season-start news lets the in-game menu take keys.
        press(FIRE, 1); // the "SAISONSTART!" news
        u = League.teams[League.userTeam];
        assertEquals("Spieltag 1", m.canvas.titleLabel.lines.elementAt(0));
        assertEquals(League.userTeam, m.canvas.teamFlag.column);
    }

    private static void press(int key, int times) throws Exception {
        MicroEmuHarness.press(m, key, times);
    }

    /** Moves a picker to the entry, fires and waits for the scene (-1: stays in this one). */
    private static void choose(std.Picker p, int entry, int scene) throws Exception {
        // With selected 1 and entry 4, this presses DOWN three times; with entry 0, UP once. With
        // scene -1 it only sleeps 600 ms.
        int d = entry - p.selected;
        press(d < 0 ? UP : DOWN, Math.abs(d));
        press(FIRE, 1);
        if (scene >= 0) MicroEmuHarness.waitScene(m, scene);
        else Thread.sleep(600);
    }

    private static void menu(int entry, int scene) throws Exception {
        choose(((SaveGameScreen) m.canvas.currentScene).dialog, entry, scene);
    }

    private static void team(int entry, int scene) throws Exception {
        // Every Team entry goes through menu entry 2, the Team screen (scene 5).
        menu(2, 5);
        choose(((TeamScreen) m.canvas.currentScene).dialog, entry, scene);
    }

    private static int state(gfx.ListView list, int row) {
        // Row state 0 is plain, 1 marks the cursor (see Kader) and 2 the highlight.
        return ((gfx.Sprite) list.items.elementAt(row)).state;
    }

    private static int sum(int[] v) {
        return v[0] + v[1] + v[2] + v[3];
    }

    @Test
    public void tabelleHighlightsTheUsersRowAndFireReturns() throws Exception {
        menu(0, 3);
        gfx.ListView list = (gfx.ListView) ((gfx.SlotHolder) ((TableScreen) m.canvas.currentScene).tableDialog.sprite).selected;
        assertEquals(League.teamCount, list.rowCount);
        // Only the row equal to the user's rank has state 2.
        for (int i = 0; i < League.teamCount; i++)
            assertEquals("row " + i, i == u.rank ? 2 : 0, state(list, i));
        press(FIRE, 1);
        MicroEmuHarness.waitScene(m, 2);
    }

    private static int userMatch(int day) {
        // Returns the first fixture that day with the user as home ([0]) or away ([1]).
        for (int i = 0; ; i++)
            if (League.schedule[day][i][0] == League.userTeam || League.schedule[day][i][1] == League.userTeam) return i;
    }

    private static void step(MatchListScreen s, int day) throws Exception {
        std.Widget old = s.list;
        press(FIRE, 1);
        Thread.sleep(300);
        // Browsing replaces the list widget in the menu slot and closes the old one.
        // League.matchday must stay at 0.
        assertEquals(day, s.shownMatchday);
        assertFalse("the previous list is closed", old.active);
        assertSame(s.list.sprite, ((gfx.SlotHolder) s.menu.sprite).selected);
        assertEquals(2, state((gfx.ListView) s.list.sprite, userMatch(day)));
        assertEquals(0, League.matchday);
    }

    @Test
    public void spieleStepsMatchdaysWithWrapAroundAndHighlightsTheUsersMatch() throws Exception {
        menu(1, 4);
        MatchListScreen s = (MatchListScreen) m.canvas.currentScene;
        assertEquals(0, s.shownMatchday);
        assertEquals(2, state((gfx.ListView) s.list.sprite, userMatch(0)));
        // FW steps forward from 0 to 1.
        press(RIGHT, 1); // FW
        step(s, 1);
        press(RIGHT, 1); // RW
        // RW steps back from 1 to 0, then wraps from 0 to the last matchday.
        step(s, 0);
        step(s, League.matchCount - 1);
        press(LEFT, 1); // FW
        // FW from the last matchday wraps to 0.
        step(s, 0);
        press(LEFT, 1); // Zurück
        press(FIRE, 1);
        MicroEmuHarness.waitScene(m, 2);
    }

    @Test
    public void kaderSwapsMarksAndUnmarksSquadEntriesWithoutLimit() throws Exception {
        // Kader opens the same substitution screen (scene 6) used in matches.
        team(0, 6);
        MatchSubstitutionScreen s = (MatchSubstitutionScreen) m.canvas.currentScene;
        gfx.ListView list = (gfx.ListView) s.squadList.sprite;
        // A copy of the squad order before swapping, so moves are checked by player id.
        Object[] squad = u.squad.toArray();
        press(UP, 1); // from the Zurück button into the list: its bottom row
        assertTrue(MainCanvas.uiStack.contains(s.squadList));
        assertEquals(1, state(list, 13));
        press(FIRE, 1);
        assertEquals(13, s.selectedIndex);
        press(UP, 1);
        // Moving the cursor away shows the marked row 13 with state 2.
        assertEquals(2, state(list, 13));
        press(FIRE, 1); // swaps 12 and 13
        assertEquals(6, m.canvas.currentScene.index);
        assertEquals(squad[13], u.squad.elementAt(12));
        assertEquals(squad[12], u.squad.elementAt(13));
        assertEquals(-1, s.selectedIndex);
        assertEquals(0, state(list, 13));
        // Fire twice on the same row marks it and then clears the mark.
        press(FIRE, 2); // marks 12, unmarks it
        assertEquals(-1, s.selectedIndex);
        press(FIRE, 1); // marks 12 again
        press(UP, 1);
        press(FIRE, 1); // a second swap: maxSwaps 0 sets no limit
        assertEquals(2, MatchSubstitutionScreen.swapCount);
        assertNull(s.noSubstitutionsWindow);
        // Marking 12 and firing on 11 moves the player who started at 13 up to 11. swapCount has
        // counted both swaps.
        assertEquals(squad[13], u.squad.elementAt(11));
        // maxSwaps is static, so the finally block restores 0 to keep other tests unlimited.
        MatchSubstitutionScreen.maxSwaps = 2; // as in a match: at the limit only a notice opens
        try {
            press(FIRE, 1);
            assertTrue(MainCanvas.uiStack.contains(s.noSubstitutionsWindow));
            assertEquals(-1, s.selectedIndex);
            press(FIRE, 1);
            assertFalse(MainCanvas.uiStack.contains(s.noSubstitutionsWindow));
        } finally {
            MatchSubstitutionScreen.maxSwaps = 0;
        }
        press(DOWN, 3); // past the bottom row: back to Zurück
        press(FIRE, 1);
        MicroEmuHarness.waitScene(m, 5);
        // Team entry 3 leaves the Team screen for scene 2.
        choose(((TeamScreen) m.canvas.currentScene).dialog, 3, 2);
    }

    private static int[] sliders(TrainingScreen s) {
        int[] v = new int[4];
        // Reads the four training sliders through their toggle state.
        for (int i = 0; i < 4; i++) v[i] = ((std.Toggleable) s.menu.itemAt(i)).getState();
        return v;
    }

    @Test
    public void trainingSlidersStayAtOrUnder100AndZurueckStoresThem() throws Exception {
        team(1, 9);
        TrainingScreen s = (TrainingScreen) m.canvas.currentScene;
        int[] before = sliders(s);
        for (int i = 0; i < 4; i++) assertEquals(u.training[i], before[i]);
        press(RIGHT, 3);
        int[] after = sliders(s);
        assertTrue(sum(after) <= 100);
        // The first slider rises by one per RIGHT press up to 100, and the others may be lowered
        // so the sum stays at most 100.
        assertEquals(Math.min(before[0] + 3, 100), after[0]);
        // Entry 4 is Zurück, which stores the sliders into the team's training values.
        choose(s.menu, 4, 5);
        for (int i = 0; i < 4; i++) assertEquals(after[i], u.training[i]);
        choose(((TeamScreen) m.canvas.currentScene).dialog, 3, 2);
    }

    @Test
    public void taktikMovesTheMarkersAndStoresTheFormation() throws Exception {
        team(2, 10);
        TacticsScreen s = (TacticsScreen) m.canvas.currentScene;
        // Three tactics ahead, wrapping at 9, so tactic 7 becomes 1.
        int target = (u.tactic + 3) % 9;
        choose(s.tacticsMenu, target, -1);
        assertEquals(target, u.tactic);
        // Formation set 1 holds 11 x,y byte pairs. Marker i must sit at the pitch origin plus the
        // pair for i.
        byte[] set = Team.formationSets[target][1];
        for (int i = 0; i < 11; i++) {
            assertEquals(s.pitch.left + set[2 * i], s.markers[i].left);
            assertEquals(s.pitch.top + set[2 * i + 1], s.markers[i].top);
        }
        // Entry 9 leaves the tactics screen for scene 5.
        choose(s.tacticsMenu, 9, 5);
        choose(((TeamScreen) m.canvas.currentScene).dialog, 3, 2);
    }

    @Test
    public void whileReadyOnlyTabelleNewsAndBeendenAct() throws Exception {
        MainCanvas.gameOver = true;
        try {
            // With gameOver set, entries 1 to 6 must leave scene 2 current, while entry 0 still
            // opens the table.
            for (int entry = 1; entry <= 6; entry++) {
                menu(entry, -1);
                assertEquals(2, m.canvas.currentScene.index);
            }
            menu(0, 3);
            press(FIRE, 1);
            MicroEmuHarness.waitScene(m, 2);
        } finally {
            MainCanvas.gameOver = false;
        }
    }

    /** Rule: points first, then wins minus losses, then goal difference; rank is the table row. */
    @Test
    public void tableOrderFollowsPointsThenWinsMinusLossesThenGoalDifference() {
        // Keeps each team's five statistics so the finally block can restore them and sort again.
        short[][] keep = new short[League.teamCount][];
        for (int i = 0; i < League.teamCount; i++) {
            Team t = League.teams[i];
            keep[i] = new short[] { t.points, t.wins, t.losses, t.goalsFor, t.goalsAgainst };
        }
        // Team 2 leads on 7 points. Teams 0, 1 and 3 tie on 6, and their wins minus losses are 0,
        // 1 and 1. Teams 3 and 1 are then split by goal difference, 9-1=8 against 1-0=1, which
        // gives the order 2, 3, 1, 0. All other teams are zeroed and rank below.
        short[][] set = { { 6, 2, 2, 25, 5 }, { 6, 1, 0, 1, 0 }, { 7, 2, 0, 2, 2 }, { 6, 2, 1, 9, 1 } };
        try {
            for (int i = 0; i < League.teamCount; i++) put(League.teams[i], i < 4 ? set[i] : new short[5]);
            League.sortTeams();
            int[] order = { 2, 3, 1, 0 };
            for (int r = 0; r < 4; r++) {
                assertEquals(order[r], League.sortedIndex[r]);
                assertEquals(r, League.teams[order[r]].rank);
            }
        } finally {
            for (int i = 0; i < League.teamCount; i++) put(League.teams[i], keep[i]);
            League.sortTeams();
        }
    }

    private static void put(Team t, short[] v) {
        // The field order here matches the rows of set and keep.
        t.points = v[0]; t.wins = v[1]; t.losses = v[2]; t.goalsFor = v[3]; t.goalsAgainst = v[4];
    }

    /** Rule: raising a slider takes the excess over 100 from the other non-zero ones. */
    @Test
    public void trainingRebalancingKeepsTheSumAtOrUnder100() throws Exception {
        team(1, 9);
        TrainingScreen s = (TrainingScreen) m.canvas.currentScene;
        // Pairs of before and after: 51+30+20 = 101 becomes a sum of 99, 70+38+2 = 110 becomes
        // 100, and a sum already at 100 stays unchanged.
        int[][] cases = { { 51, 30, 20, 0 }, { 51, 29, 19, 0 }, { 70, 38, 2, 0 }, { 67, 33, 0, 0 },
                { 40, 30, 20, 10 }, { 40, 30, 20, 10 } };
        for (int c = 0; c < cases.length; c += 2) {
            for (int i = 0; i < 4; i++) ((std.Toggleable) s.menu.itemAt(i)).setState(cases[c][i]);
            s.route(s.menu, 1); // the selected slider (TW) has just been raised
            assertArrayEquals(cases[c + 1], sliders(s));
            assertTrue(sum(sliders(s)) <= 100);
        }
        // The stored training values are written back before Zurück, so the team's training ends
        // unchanged.
        for (int i = 0; i < 4; i++) ((std.Toggleable) s.menu.itemAt(i)).setState(u.training[i]);
        choose(s.menu, 4, 5);
        choose(((TeamScreen) m.canvas.currentScene).dialog, 3, 2);
    }
}
