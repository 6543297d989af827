/*
 * Drives the in-game Finanzen menu through the emulator harness. One midlet is brought to scene 11
 * once before all tests; each test then changes fields on the user's club, walks a submenu by
 * simulated key presses and compares what it shows or stores with the club's fields and the League
 * week figures. The helpers move the menu cursor, read slider states, leave a form through Zurück
 * and collect Label texts from a widget tree. The tests share one running league and the menu's
 * current position, so each one sets or reads the values it checks at its own start.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** In-game menu -> Finanzen (11): Situation, Preise, Prämien, Darlehen, Zurück; loan and weekly sums. */
public class FinancesJobsTest {
    static final int UP = MicroEmuHarness.UP, DOWN = MicroEmuHarness.DOWN, LEFT = MicroEmuHarness.LEFT,
            RIGHT = MicroEmuHarness.RIGHT, FIRE = MicroEmuHarness.FIRE;
    /**
     * Shared by all tests; created once in toFinances.
     */
    static midlet m;

    /** A new league; the start news closed; in-game menu entry 5 (Finanzen) opens scene 11. */
    @BeforeClass
    public static void toFinances() throws Exception {
        m = MicroEmuHarness.toMainMenu();
        MicroEmuHarness.newLeague(m);
        press(FIRE);
        press(DOWN, 5);
        press(FIRE);
        MicroEmuHarness.waitScene(m, 11);
    }

    private static void press(int key, int times) throws Exception { MicroEmuHarness.press(m, key, times); }
    private static void press(int key) throws Exception { MicroEmuHarness.press(m, key); }
    private static Team user() { return League.teams[League.userTeam]; }

    /** In the Finanzen menu (it reopens on the last entry) moves to entry e, fires, waits for its scene. */
    private static void choose(int e) throws Exception {
        // Difference between target and current entry; e.g. selected 3, e = 1 gives d = -2, so UP
        // is pressed twice.
        int d = e - ((FinancesScreen) m.canvas.currentScene).dialog.selected;
        press(d > 0 ? DOWN : UP, Math.abs(d));
        press(FIRE);
        // Entries 0..3 open scenes 12..15; entry 4 (Zurück) leaves to scene 2.
        MicroEmuHarness.waitScene(m, e == 4 ? 2 : 12 + e);
    }

    private static int slider(std.ToggleSelector form, int i) { return ((std.Toggleable) form.itemAt(i)).getState(); }

    /** On a form: item 2 (Zurück), fire, back to the Finanzen menu. */
    private static void zurueck(int from) throws Exception {
        // from is the current form row, so 2 - from DOWN presses reach row 2; from 1 means one
        // press.
        press(DOWN, 2 - from);
        press(FIRE);
        MicroEmuHarness.waitScene(m, 11);
    }

    /** The texts of the labels in the Situation dialog; its sheet ends with 5 captions and 18 amounts. */
    private static void labels(base.Widget w, java.util.Vector out) {
        // Each Label's lines are joined into one string, in tree order, so positions are stable
        // for amount.
        if (w instanceof gfx.Label) {
            StringBuffer sb = new StringBuffer();
            java.util.Vector lines = ((gfx.Label) w).lines;
            for (int i = 0; i < lines.size(); i++) sb.append(lines.elementAt(i));
            out.addElement(sb.toString());
        }
        if (w instanceof base.Container)
            for (int i = 0; i < ((base.Container) w).children.size(); i++)
                labels((base.Widget) ((base.Container) w).children.elementAt(i), out);
    }

    private static int amount(java.util.Vector texts, int i) {
        // i indexes the last 23 collected texts; the method accepts only texts ending in "$".
        String s = (String) texts.elementAt(texts.size() - 23 + i);
        assertTrue(s, s.endsWith("$"));
        // Drops the trailing "$" and the grouping dots, e.g. "12.500$" gives 12500.
        return Integer.parseInt(s.substring(0, s.length() - 1).replace(".", ""));
    }

    @Test
    public void situationShowsTheWeekAfterAMatchdayAndItsTotalsAddUp() throws Exception {
        Team t = user();
        t.winBonus = 20000;
        t.loanInstallment += 1000;
        t.loanInterest += 100;
        t.loanDebt += 11000;
        // Captured before the matchday runs, since settlement changes money and the loan figures.
        int before = t.money, repaid = t.loanInstallment + t.loanInterest;
        // what the match calls: updateClubs at kick-off, settleMatchdayFinances at full time (2: the user won)
        ClubSimulation.updateClubs();
        ClubSimulation.settleMatchdayFinances(2);
        assertEquals(before, League.previousMoney);
        assertEquals(repaid, League.loanCosts);
        // The club's win bonus reads 0 after the won matchday, yet the overview still lists the
        // 20000 set above, as the array check expects.
        assertEquals(0, t.winBonus);
        assertTrue(League.wageCosts > 0);

        choose(0);
        java.util.Vector s = new java.util.Vector();
        labels(((WeeklyOverviewScreen) m.canvas.currentScene).overviewWindow.sprite, s);
        int[] a = new int[23];
        // Positions 9, 16 and 21 are not parsed as amounts and stay 0.
        for (int i = 5; i < 23; i++) if (i != 9 && i != 16 && i != 21) a[i] = amount(s, i);
        press(FIRE);
        MicroEmuHarness.waitScene(m, 11);
        // the amounts are the League week figures, the club's open loan and money, and they add up
        assertArrayEquals(new int[] { League.ticketIncome, League.advertisingIncome, League.transferIncome, League.loanIncome,
                League.wageCosts, 20000, League.transferCosts, League.loanCosts, League.otherCosts, t.loanDebt, before, t.money },
                new int[] { a[5], a[6], a[7], a[8], a[11], a[12], a[13], a[14], a[15], a[18], a[19], a[22] });
        // Incomes 5..8 sum to 10, costs 11..15 to 17, 20 is their difference, and 22 is the
        // starting money 19 plus that balance.
        assertEquals(a[5] + a[6] + a[7] + a[8], a[10]);
        assertEquals(a[11] + a[12] + a[13] + a[14] + a[15], a[17]);
        assertEquals(a[10] - a[17], a[20]);
        assertEquals(a[19] + a[20], a[22]);
    }

    @Test
    public void preiseStartFromTheClubStepWithinPricesLimitsAndZurueckStoresBoth() throws Exception {
        Team t = user();
        // One step below the maximum, so the first RIGHT reaches it and the second is held there.
        t.ticketPrice = Prices.maxTicketPrice - Prices.ticketPriceStep;
        // Two steps, so one LEFT leaves one step and two more stop at 0.
        t.advertising = Prices.advertisingStep * 2;
        choose(1);
        std.ToggleSelector form = ((PriceScreen) m.canvas.currentScene).menu;
        int[] start = { slider(form, 0), slider(form, 1) };
        press(RIGHT, 2);            // one step, then the upper limit holds
        press(DOWN);
        press(LEFT);                // one step down
        int once = slider(form, 1);
        press(LEFT, 2);             // to 0, the lower limit holds
        zurueck(1);
        assertArrayEquals(new int[] { Prices.maxTicketPrice - Prices.ticketPriceStep, Prices.advertisingStep * 2 }, start);
        assertEquals(Prices.advertisingStep, once);
        assertEquals(Prices.maxTicketPrice, t.ticketPrice);
        assertEquals(0, t.advertising);
    }

    @Test
    public void praemienStartFromTheClubAndZurueckStoresBoth() throws Exception {
        Team t = user();
        t.winBonus = 10000;
        t.drawBonus = 5000;
        choose(2);
        std.ToggleSelector form = ((BonusScreen) m.canvas.currentScene).dialog;
        int[] start = { slider(form, 0), slider(form, 1) };
        // The asserts expect two RIGHTs to take the win bonus from 10000 to 20000 and one LEFT to
        // take the draw bonus from 5000 to 0.
        press(RIGHT, 2);
        press(DOWN);
        press(LEFT);
        zurueck(1);
        assertArrayEquals(new int[] { 10000, 5000 }, start);
        assertEquals(20000, t.winBonus);
        assertEquals(0, t.drawBonus);
    }

    /** Darlehen: the debt label; an amount on form 15; dialog 27 declined changes nothing, confirmed books it. */
    @Test
    public void darlehenConfirmedCreditsAndBooksOverTheRemainingMatchdaysDeclinedChangesNothing() throws Exception {
        Team t = user();
        choose(3);
        LoanScreen loan = (LoanScreen) m.canvas.currentScene;
        assertEquals("Offenes Darlehen = " + std.Strings.groupDigits(t.loanDebt) + "$", loan.debtLabel.lines.elementAt(0));
        int money = t.money, debt = t.loanDebt, inst = t.loanInstallment, intr = t.loanInterest, taken = League.loanIncome;
        // Two steps up from the form's starting amount.
        press(RIGHT, 2);
        int amount = ((std.Toggleable) loan.menu.itemAt(0)).getState();
        assertEquals(6000 + 2 * 50000, amount);   // form 15: from 6.000$ in steps of 50.000$

        press(FIRE);                // dialog 27 asks; Nein
        assertTrue(MainCanvas.uiStack.contains(loan.dialog));
        java.util.Vector ask = new java.util.Vector();
        labels(loan.dialog.sprite, ask);
        assertTrue(ask.toString(), ask.toString().indexOf("IN H\u00d6HE VON " + std.Strings.groupDigits(amount) + "$.") >= 0);
        // RIGHT moves the dialog cursor from Ja to Nein before firing.
        press(RIGHT);
        press(FIRE);
        assertFalse(MainCanvas.uiStack.contains(loan.dialog));
        assertEquals(money, t.money);
        assertEquals(debt, t.loanDebt);
        assertEquals(inst, t.loanInstallment);

        press(FIRE);                // dialog 27: Ja
        press(FIRE);
        assertFalse(MainCanvas.uiStack.contains(loan.dialog));
        // Installment uses integer division and interest is taken on that rounded installment;
        // e.g. 106000 over 34 matchdays gives 3117 plus 155, so the debt grows by 3272 * 34 =
        // 111248.
        int remaining = League.matchCount - League.matchday;
        int installment = amount / remaining, interest = installment * Team.interestRate / 100;
        assertEquals(money + amount, t.money);
        assertEquals(taken + amount, League.loanIncome);
        assertEquals(inst + installment, t.loanInstallment);
        assertEquals(intr + interest, t.loanInterest);
        assertEquals(debt + (installment + interest) * remaining, t.loanDebt);
        assertEquals("Offenes Darlehen = " + std.Strings.groupDigits(t.loanDebt) + "$", loan.debtLabel.lines.elementAt(0));

        press(DOWN);                // Zurück
        press(FIRE);
        MicroEmuHarness.waitScene(m, 11);
        choose(4);                  // Finanzen: Zurück to the in-game menu, which reopens on Finanzen
        SaveGameScreen menu = (SaveGameScreen) m.canvas.currentScene;
        // At most five FIREs, stopping as soon as the in-game menu dialog is on top of the UI
        // stack.
        for (int i = 0; i < 5 && MainCanvas.uiStack.lastElement() != menu.dialog; i++)
            press(FIRE);            // closes news the simulated matchday queued
        assertEquals(5, menu.dialog.selected);
        press(FIRE);
        MicroEmuHarness.waitScene(m, 11);
        // After leaving through Zurück, reopening Finanzen is expected to start on entry 0.
        assertEquals(0, ((FinancesScreen) m.canvas.currentScene).dialog.selected);
    }

    /** A loan is paid off by one installment plus interest per matchday over the matchdays left. */
    @Test
    public void loanIsRepaidOverTheRemainingMatchdays() throws Exception {
        Team t = user();
        // Clears any loan taken in other tests so the figures below depend only on this setup.
        t.loanDebt = t.loanInstallment = t.loanInterest = 0;
        int remaining = League.matchCount - League.matchday;
        t.loanInstallment = 100000 / remaining;
        t.loanInterest = t.loanInstallment * Team.interestRate / 100;
        // Debt is exactly perDay times the remaining matchdays, so it reaches 0 on the last one.
        t.loanDebt = (t.loanInstallment + t.loanInterest) * remaining;
        int perDay = t.loanInstallment + t.loanInterest;
        // Each of the first remaining - 1 settlements books perDay and lowers the debt by perDay.
        for (int d = 1; d < remaining; d++) {
            ClubSimulation.settleMatchdayFinances(0);
            assertEquals(perDay, League.loanCosts);
            assertEquals(perDay * (remaining - d), t.loanDebt);
        }
        // The last settlement clears the debt and zeroes installment and interest together.
        ClubSimulation.settleMatchdayFinances(0);
        assertEquals(0, t.loanDebt);
        assertEquals(0, t.loanInstallment + t.loanInterest);
        // With no loan left, a further matchday books no loan costs.
        ClubSimulation.settleMatchdayFinances(0);
        assertEquals(0, League.loanCosts);
    }
}
