/*
 * Drives one league in the emulator by simulated key presses and checks what a match records:
 * fixture results, table order, scorers, half-time side swap, season end, and the finance and
 * insolvency rules. One midlet is built in newLeague and shared by all four tests. NAME_ASCENDING
 * runs them as a, b, c, d, and each relies on the state the previous one left: b expects matchday
 * 1 before and 2 after, and c jumps to the last matchday. toMatch and playToFullTime walk from the
 * in-game menu into scene 16, and ballOver forces goals by placing the ball under the canvas lock.
 * d calls recordResults by reflection and the club simulation directly, without keys.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** "Spiel austragen" (scene 16): a matchday and the season's end by keys, and the rules they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchJobsTest {
    static final int DOWN = MicroEmuHarness.DOWN, FIRE = MicroEmuHarness.FIRE;
    /**
     * Set once in newLeague and never reset, so every test continues the previous test's league.
     */
    static midlet m;

    /**
     * These wrappers bind the shared midlet, so each call names only the key, the count or the
     * scene index.
     */
    static void press(int key) throws Exception { MicroEmuHarness.press(m, key); }
    static void press(int key, int times) throws Exception { MicroEmuHarness.press(m, key, times); }
    static void waitScene(int scene) throws Exception { MicroEmuHarness.waitScene(m, scene); }

    @BeforeClass
    public static void newLeague() throws Exception {
        // toMainMenu leaves the game in the main menu, and newLeague then waits for scene 2, the
        // in-game menu that toMatch starts from.
        m = MicroEmuHarness.toMainMenu();
        MicroEmuHarness.newLeague(m);
    }

    /** From the in-game menu: closes pending news, picks "Spiel austragen"; the match waits for kick-off. */
    static MatchScreen toMatch() throws Exception {
        // Fire closes stacked windows such as pending news while the UI stack holds more than one
        // entry; the cap of ten presses stops a stack that never shrinks from looping forever.
        for (int i = 0; i < 10 && MainCanvas.uiStack.size() > 1; i++) press(FIRE);
        while (((SaveGameScreen) m.canvas.currentScene).dialog.selected != 6) press(DOWN);
        press(FIRE);
        // The cast on the next line is valid only after scene 16 is running.
        waitScene(16);
        return (MatchScreen) m.canvas.currentScene;
    }

    /** Starten, Beenden (the rest simulated): full time. */
    static MatchScreen playToFullTime() throws Exception {
        MatchScreen s = toMatch();
        // State 0 means waiting for kick-off; fire gives 1 (play running), and DOWN then fire
        // picks Beenden, which must reach 4 at once.
        assertEquals(0, s.state);
        press(FIRE);
        assertEquals(1, s.state);
        press(DOWN);
        press(FIRE);
        assertEquals(4, s.state);
        return s;
    }

    /**
     * Points for one match: 2:1 gives 3, 1:1 gives 1, 0:3 gives 0.
     */
    static int points(int own, int other) { return own > other ? 3 : own == other ? 1 : 0; }

    @Test
    public void a_matchdayByKeysRecordsAllFixturesAndMovesOn() throws Exception {
        // The test enters the match and leaves with Zurück before kick-off. The check below that
        // each team has exactly one game shows this visit records nothing.
        toMatch();
        press(DOWN);
        press(FIRE); // Zurück before kick-off
        waitScene(2);
        MatchScreen s = playToFullTime();
        // Round 0's scores are read from scoresByRound[0]. Goals are compared as one "h:a" string,
        // so a failure shows both sides.
        for (int i = 0; i < League.matchesPerDay; i++) {
            Team h = League.homeTeamOn(i), a = League.awayTeamOn(i);
            int hs = h.scoresByRound[0], as = a.scoresByRound[0];
            assertEquals(1, h.wins + h.draws + h.losses);
            assertEquals(points(hs, as), h.points);
            assertEquals(points(as, hs), a.points);
            assertEquals(hs + ":" + as, h.goalsFor + ":" + a.goalsFor);
            // Only the user's selected match keeps scorer vectors, and their sizes must equal the
            // recorded score.
            if (i == League.selectedMatch) assertEquals(s.scorersPerTeam[0].size() + ":" + s.scorersPerTeam[1].size(), hs + ":" + as);
        }
        press(FIRE); // Ergebnisse ansehen: the user's match highlighted
        // The ListPanel field current is private, so it is read by reflection to reach the results
        // list, which has one row per fixture.
        java.lang.reflect.Field cur = std.ListPanel.class.getDeclaredField("current");
        cur.setAccessible(true);
        Vector rows = ((gfx.ListView) ((std.Widget) cur.get(s.resultsWindow)).sprite).items;
        assertEquals(League.matchesPerDay, rows.size());
        for (int i = 0; i < rows.size(); i++)
            assertEquals(i == League.selectedMatch, ((gfx.Sprite) rows.elementAt(i)).state == 2);
        press(FIRE);
        // The second fire closes the results window and clears the field.
        assertNull(s.resultsWindow);
        press(DOWN);
        press(FIRE); // Liga fortsetzen
        waitScene(2);
        // Continuing moves the league to matchday index 1, and the user's team must play in that
        // day's current fixture.
        assertEquals(1, League.matchday);
        Team u = League.teams[League.userTeam];
        assertTrue(League.currentHomeTeam() == u || League.currentAwayTeam() == u);
        // sortedIndex maps a table row to a team index, and each team's rank must equal its row.
        // Points never rise down the table.
        for (int j = 0; j < League.teamCount; j++) {
            assertEquals(j, League.teams[League.sortedIndex[j]].rank);
            if (j > 0) assertTrue(League.teams[League.sortedIndex[j - 1]].points >= League.teams[League.sortedIndex[j]].points);
        }
    }

    /** Puts the ball past the line at an end (x inside or outside the goal), runs one step: 1 home scored, -1 away, 0 none. */
    static int ballOver(MatchScreen s, int x, int end, PlayerAI shooter) {
        // Holding the canvas lock keeps the game loop from running its own update between the
        // placement and the step.
        synchronized (m.canvas) {
            // d is away minus home scorers before the step. The return value is (home goals added)
            // minus (away goals added), so a home goal gives 1 - 0 = 1.
            int d = s.scorersPerTeam[1].size() - s.scorersPerTeam[0].size();
            s.ball.receiver = shooter;
            // end is +1 or -1 and picks the end. y = end * (centerY + 0x2000) lies beyond the goal
            // line on that side.
            s.ball.sprite.setPosition(x, end * (MatchScreen.centerY + 0x2000));
            s.update();
            return d - s.scorersPerTeam[1].size() + s.scorersPerTeam[0].size();
        }
    }

    @Test
    public void b_goalCountsForTheAttackingSideAndTheSidesSwapAtHalfTime() throws Exception {
        MatchScreen s = toMatch();
        // The first fire kicks off, and the second opens Optionen.
        press(FIRE);
        press(FIRE); // Optionen: play stops; speed 1 -> 3, Zurück resumes
        assertTrue(s.suspended);
        // RIGHT twice moves the speed option two steps, and three DOWN presses land on Zurück.
        press(MicroEmuHarness.RIGHT, 2);
        press(DOWN, 3);
        press(FIRE);
        assertFalse(s.suspended);
        // speedFactor is static, so the faster speed also holds in c, which runs in the same JVM.
        assertEquals(3, MatchScreen.speedFactor);
        press(FIRE);
        // Two DOWN presses from the match menu's first entry reach Auswechseln, the substitution
        // screen (scene 6).
        press(DOWN, 2);
        press(FIRE); // Auswechseln, then back to the same half
        waitScene(6);
        // Opened from a match, the swap limit equals the league maximum.
        assertEquals(League.maxSubstitutions, MatchSubstitutionScreen.maxSwaps);
        press(FIRE);
        waitScene(16);
        assertEquals(1, s.state);
        assertFalse(s.suspended);
        // direction is +1 or -1. The home side shoots toward -lv, so a ball past that line is a
        // home goal.
        int lv = s.homeRow.direction;
        PlayerAI scorer = (PlayerAI) s.homeRow.elementAt(9);
        assertEquals(1, ballOver(s, 0, -lv, scorer)); // the end the home side attacks
        // The goal label's first line reads "<minute> m. <name>" of the credited shooter.
        assertEquals(s.minute + " m. " + scorer.player.name, s.goalLabelBottom.lines.elementAt(0));
        // A ball just wider than goalHalfWidth at the same end is no goal, and the away keeper
        // (away row entry 0) receives it.
        assertEquals(0, ballOver(s, MatchScreen.goalHalfWidth + 0x100, -lv, scorer)); // wide: the away keeper's ball
        assertSame(s.awayRow.elementAt(0), s.ball.receiver);
        assertEquals(-1, ballOver(s, 0, lv, (PlayerAI) s.awayRow.elementAt(9)));

        // Under the lock the tick counter jumps to 1999. The loop then polls up to 100 × 50 ms,
        // about 5 s, for state 2, half time.
        synchronized (m.canvas) { s.tickCounter = 1999; }
        for (int i = 0; i < 100 && s.state != 2; i++) Thread.sleep(50);
        assertEquals(2, s.state);
        press(FIRE); // Weiterspielen
        // Weiterspielen gives state 3, the second half, with both rows' directions flipped.
        assertEquals(3, s.state);
        assertEquals(-lv, s.homeRow.direction);
        assertEquals(lv, s.awayRow.direction);
        // After the swap the same -lv end now scores for the away side.
        assertEquals(-1, ballOver(s, 0, -lv, (PlayerAI) s.awayRow.elementAt(9))); // that end is now the away side's

        // Season goals before full time, so the goals credited in this match can be counted
        // separately.
        int goals = scorer.player.goals;
        press(DOWN);
        press(FIRE); // Beenden
        assertEquals(4, s.state);
        // Index 1 is used because test a left matchday at 1.
        assertEquals(s.scorersPerTeam[0].size(), s.homeTeam.scoresByRound[1]);
        assertEquals(s.scorersPerTeam[1].size(), s.awayTeam.scoresByRound[1]);
        int credited = 0;
        // Counts the home scorer entries that are this player. If he had 2 goals and appears once,
        // the total must be 3.
        for (int i = 0; i < s.scorersPerTeam[0].size(); i++) if (s.scorersPerTeam[0].elementAt(i) == scorer.player) credited++;
        assertEquals(goals + credited, scorer.player.goals);
        press(DOWN);
        press(FIRE);
        waitScene(2);
        assertEquals(2, League.matchday);
    }

    @Test
    public void c_lastMatchdayEndsTheSeason() throws Exception {
        // Jumps to the last matchday index, so one match ends the season.
        League.selectMatchday(League.matchCount - 1);
        playToFullTime();
        press(DOWN);
        press(FIRE);
        waitScene(2);
        assertTrue(MainCanvas.gameOver);
        // At season end the matchday stays on the last index instead of advancing.
        assertEquals(League.matchCount - 1, League.matchday);
        Team u = League.teams[League.userTeam];
        MessageWindow end = (MessageWindow) MainCanvas.newsFeed.lastElement();
        assertEquals("DIE LIGA IST BEENDET!", end.title);
        // rank is the zero-based table row (see a), so a team on row 0 must read "ERREICHT: 1.".
        assertTrue(end.text, end.text.indexOf("DEN " + u.targetRank + "\n") > 0 && end.text.indexOf("ERREICHT: " + (u.rank + 1) + ".") > 0);
        for (int i = 0; i < 10 && MainCanvas.uiStack.size() > 1; i++) press(FIRE);
        press(FIRE); // Spiel austragen does nothing once the season is over
        // Scene 2 stays current, so the game-over gate blocked the match.
        assertEquals(2, m.canvas.currentScene.index);
    }

    static Vector[] goals(Team h, int hs, Team a, int as) {
        // Builds the scorer vectors that recordResults takes, made of copies of each side's squad
        // player at index 10. For example, goals(h, 2, a, 1) gives [[h10, h10], [a10]].
        Vector[] v = { new Vector(), new Vector() };
        for (int i = 0; i < hs; i++) v[0].addElement(League.getPlayerAt(h, 10));
        for (int i = 0; i < as; i++) v[1].addElement(League.getPlayerAt(a, 10));
        return v;
    }

    @Test
    public void d_rulesResultsFinancesAndInsolvency() throws Exception {
        // recordResults is private, so it is called by reflection on a bare MatchScreen with
        // explicit teams and scorers.
        java.lang.reflect.Method rec = MatchScreen.class.getDeclaredMethod("recordResults", Team.class, Team.class, Vector[].class);
        rec.setAccessible(true);
        Team h = League.teams[1], a = League.teams[2];
        // Baselines are kept because a to c already changed these teams, so only the deltas are
        // checked.
        int hp = h.points, ap = a.points, hw = h.wins, hd = h.draws, al = a.losses, goals = League.getPlayerAt(h, 10).goals;
        // A 2:1 home win gives home +3, home wins +1 and away losses +1. The score is stored at
        // the current matchday index, and player 10 is credited twice.
        rec.invoke(new MatchScreen(), h, a, goals(h, 2, a, 1));
        assertEquals(hp + 3, h.points);
        assertEquals(ap, a.points);
        assertEquals(hw + 1, h.wins);
        assertEquals(al + 1, a.losses);
        assertEquals(2, h.scoresByRound[League.matchday]);
        assertEquals(goals + 2, League.getPlayerAt(h, 10).goals);
        // A 1:1 draw gives each side 1, so home is at hp+4 and away at ap+1.
        rec.invoke(new MatchScreen(), h, a, goals(h, 1, a, 1));
        assertEquals(hp + 4, h.points);
        assertEquals(ap + 1, a.points);
        assertEquals(hd + 1, h.draws);
        // A 0:3 loss leaves home at hp+4 and raises away to ap+4.
        rec.invoke(new MatchScreen(), h, a, goals(h, 0, a, 3));
        assertEquals(hp + 4, h.points);
        assertEquals(ap + 4, a.points);

        // finances: ticket and advertising income (home only), squad cost, the draw bonus, the loan rate
        Team u = League.teams[League.userTeam];
        // Both bonuses are set, but with argument 1 only the draw bonus, 30000, is expected as
        // cost. Both are zeroed afterwards.
        u.winBonus = 70000; u.drawBonus = 30000;
        u.loanDebt = 1000000; u.loanInstallment = 100000; u.loanInterest = 5000;
        int money = u.money;
        ClubSimulation.settleMatchdayFinances(1);
        assertEquals(30000, League.bonusCosts);
        assertEquals(0, u.winBonus + u.drawBonus);
        assertEquals(ClubSimulation.wageBill(u), League.wageCosts);
        // The loan cost is installment plus interest, 100000 + 5000 = 105000, and the debt drops
        // by that amount: 1000000 - 105000 = 895000.
        assertEquals(105000, League.loanCosts);
        assertEquals(895000, u.loanDebt);
        // Money changes by income minus wages, the 105000 loan cost and the 30000 bonus.
        assertEquals(money + League.ticketIncome + League.advertisingIncome - League.wageCosts - 105000 - 30000, u.money);

        // another club fills its transfer list with its best free player, at squad index 0 too
        Team t = League.teams[15];
        // The player at squad index 0 gets quality 127, making him the best, so the check covers a
        // pick at index 0.
        Integer best = (Integer) t.squad.elementAt(0);
        t.forSale.removeAllElements();
        // Each squad member gets waiting 0, the state this test treats as free to list.
        for (int i = 0; i < t.squad.size(); i++) League.players[((Integer) t.squad.elementAt(i)).intValue()].waiting = 0;
        League.players[best.intValue()].quality = 127;
        ClubSimulation.updateClubs();
        assertTrue(t.forSale.contains(best));

        // insolvency: three warnings, then the dismissal sets gameOver; sound finances reset the count
        MainCanvas.gameOver = false;
        u.forSale.removeAllElements();
        u.crisisCount = 0;
        // Money at minus the budget is the starting point for the crisis runs.
        u.money = -u.budget;
        // Each round counts only the news added during that update and joins the titles with "|",
        // so a failure shows them. Rounds 1 to 3 must warn, and round 4 dismisses and sets
        // gameOver.
        for (int k = 1; k <= 4; k++) {
            int n = MainCanvas.newsFeed.size();
            ClubSimulation.updateClubs();
            String titles = "";
            for (int i = n; i < MainCanvas.newsFeed.size(); i++) titles += ((MessageWindow) MainCanvas.newsFeed.elementAt(i)).title + "|";
            assertEquals(k, u.crisisCount);
            assertTrue(titles, titles.indexOf(k < 4 ? "INSOLVENZRISIKO!" : "DU WURDEST ENTLASSEN!") >= 0);
            assertEquals(k == 4, MainCanvas.gameOver);
        }
        // With money back at the budget, one update resets the crisis count to 0.
        u.money = u.budget;
        ClubSimulation.updateClubs();
        assertEquals(0, u.crisisCount);
    }
}
