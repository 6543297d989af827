/*
 * Runs the user's match on a matchday as a state machine in the byte state. State 0 waits for
 * kickoff, states 1 and 3 are the two halves that update() advances tick by tick, state 2 is the
 * break between them, and state 4 follows the final whistle. route() handles picks from the action
 * menu, the options menu and the dialogs, changes state and calls refreshLayout(), which pushes a
 * fresh action menu. While the match is suspended, leaving the screen keeps the pitch, players and
 * ball alive so enter() can resume the match. At the end of the second half, finishPeriod()
 * records this result, simulates and records every other match of the matchday, and settles
 * finances.
 */
import java.util.Vector;

public class MatchScreen extends Screen implements std.Listener
{
    gfx.ImageSprite pitchImage;
    /**
     * Set to 72 when a goal is scored and counted down once per simulation step. Play restarts
     * when it reaches zero.
     */
    int celebrationTimer;
    gfx.Label goalLabelBottom;
    gfx.Label goalLabelTop;
    /**
     * Index 0 holds the home team's scorers and index 1 the away team's. Each element is the
     * Player credited with one goal, so a player appears once per goal and size() is that side's
     * score.
     */
    Vector[] scorersPerTeam;
    /**
     * 0 before kickoff, 1 first half, 2 half-time break, 3 second half, 4 full time.
     * refreshLayout() and route() both branch on it.
     */
    byte state;
    base.Container fieldGroup;
    base.Container stageGroup;
    gfx.Label headerLabel;
    gfx.Label homeScoreLabel;
    gfx.AnimatedSprite homeBadge;
    Team homeTeam;
    gfx.Label homeNameLabel;
    gfx.Label matchScoreLabel;
    std.Picker actionMenu;
    std.ToggleSelector optionsMenu;
    /**
     * Either -1 or 1. It is picked at random in enter() and negated at half-time. It decides which
     * end each side defends and whether each badge sits above or below the centre.
     */
    int kickDirection;
    /**
     * Match minute derived from tickCounter. playMatch() also uses it to work out how many minutes
     * are left to simulate.
     */
    int minute;
    /**
     * Running total of swaps in this match. It grows by MatchSubstitutionScreen.swapCount each
     * time enter() is reached from scene 6.
     */
    int substitutionsUsed;
    /**
     * Eleven entries indexed by lineup slot. Only the user's team gets labels here, so
     * applySubstitutions() must only touch the user's group.
     */
    gfx.Label[] shirtNumberLabels;
    /**
     * True while the options dialog or a screen opened from it is active. update() skips
     * simulation, and release()/enter() keep the field instead of rebuilding it.
     */
    boolean suspended;
    public static gfx.Label ballHolderLabel;
    BallController ball;
    UnitGroup homeRow;
    UnitGroup awayRow;
    /**
     * These are static, so they can be read without a MatchScreen reference. enter() sets them in
     * 1/256-pixel units, relative to a field whose origin is the pitch centre.
     */
    public static int goalHalfWidth;
    public static int pitchHeight;
    public static int pitchWidth;
    public static int centerX;
    public static int centerY;
    /**
     * Number of simulation steps that update() runs per call. It comes from the options toggle and
     * persists across matches because it is static.
     */
    public static int speedFactor = 1;
    /**
     * Ticks elapsed in the current half. It is reset at kickoff of each half.
     */
    int tickCounter;
    gfx.Label minuteLabel;
    gfx.Label awayScoreLabel;
    gfx.AnimatedSprite awayBadge;
    Team awayTeam;
    gfx.Label awayNameLabel;
    std.MenuPanel optionsWindow;
    std.MenuPanel noSubstitutionsWindow;
    std.MenuPanel resultsWindow;

    public MatchScreen() {
        this.state = 0;
        this.tickCounter = 0;
        // Both scorer lists are created once. enter() clears them for each new match instead of
        // reallocating.
        this.scorersPerTeam = new Vector[] { new Vector(), new Vector() };
        this.substitutionsUsed = 0;
    }

    public void route(final Object sender, final int event) {
        if (sender == this.actionMenu) {
            switch (this.state) {
                case 0: {
                    // The menu is popped before refreshLayout() pushes a new one for state 1.
                    // Otherwise both would stay on the UI stack.
                    this.uiStack.pop(this.actionMenu);
                    switch (this.actionMenu.selected) {
                        case 0: {
                            // Kickoff updates the clubs, enters the first half and puts the ball
                            // and players into play. The second choice leaves to scene 2 without
                            // starting the match.
                            ClubSimulation.updateClubs();
                            this.state = 1;
                            this.refreshLayout();
                            this.restartPlay();
                            return;
                        }
                        case 1: {
                            this.forward((byte)2);
                            break;
                        }
                    }
                    break;
                }
                case 1:
                case 3: {
                    // During a half, choice 0 opens the options on top of the still-pushed action
                    // menu. Choice 1 removes the menu and simulates the rest of the match
                    // instantly.
                    switch (this.actionMenu.selected) {
                        case 0: {
                            this.showOptions();
                            break;
                        }
                        case 1: {
                            this.uiStack.pop(this.actionMenu);
                            this.playMatch();
                            break;
                        }
                    }
                    break;
                }
                // Half-time break: choice 0 starts the second half, 1 opens options and 2
                // simulates the remainder.
                case 2: {
                    switch (this.actionMenu.selected) {
                        case 0: {
                            this.uiStack.pop(this.actionMenu);
                            // Direction and both row levels are negated together, because the goal
                            // test in update() multiplies ball y by homeRow.direction. Flipping one
                            // without the other would credit goals to the wrong side.
                            this.kickDirection = -this.kickDirection;
                            this.homeRow.direction = -this.homeRow.direction;
                            this.awayRow.direction = -this.awayRow.direction;
                            // The half clock restarts from zero. The +45 offset for state 3 in
                            // update() then shows minutes 45 to 89.
                            this.tickCounter = 0;
                            this.state = 3;
                            this.refreshLayout();
                            this.homeRow.setHalfMode();
                            this.awayRow.setHalfMode();
                            this.restartPlay();
                            return;
                        }
                        case 1: {
                            this.showOptions();
                            break;
                        }
                        case 2: {
                            this.uiStack.pop(this.actionMenu);
                            this.playMatch();
                            break;
                        }
                    }
                    break;
                }
                // After full time, choice 0 shows the results list and choice 1 moves on to the
                // next matchday or ends the season.
                case 4: {
                    switch (this.actionMenu.selected) {
                        case 0: {
                            (this.resultsWindow = this.canvas.createDialog((byte)26, MainCanvas.headerHeight, false)).listener = this;
                            this.resultsWindow.setPosition(2, 2);
                            this.resultsWindow.showText("Ergebnisse");
                            final std.Widget list = (std.Widget) ScreenFactory.getAsset((byte)40);
                            ((std.Item) ((gfx.ListView) list.sprite).getItem(League.selectedMatch)).activate(false);
                            this.resultsWindow.select(list);
                            this.uiStack.register(this.resultsWindow);
                            this.uiStack.push(this.resultsWindow);
                            return;
                        }
                        case 1: {
                            // The table is sorted first so that rank is current when the last
                            // matchday ends the season.
                            League.sortTeams();
                            // With a matchCount of 30, matchday 28 moves on to 29, while finishing
                            // matchday 29 ends the season instead.
                            if (League.matchday < League.matchCount - 1) {
                                League.selectMatchday(League.matchday + 1);
                            }
                            else {
                                final Team userTeam = League.teams[League.userTeam];
                                String string = "GRATULATION!";
                                // rank is zero-based and targetRank one-based. With target 6,
                                // rank 5 (sixth place) passes and rank 6 (seventh)
                                // fails.
                                if (userTeam.rank > userTeam.targetRank - 1) {
                                    string = "VERSUCH ES NOCHMAL!";
                                }
                                // The season message reports the target rank and the achieved rank
                                // converted to one-based, along with the praise or retry line
                                // chosen above.
                                MainCanvas.newsFeed.addItem(new MessageWindow((byte)0, League.matchday, "DIE LIGA IST BEENDET!", std.Strings.format("DIE SAISON IST VORBEI.\nDEIN ZIEL WAR ES DEN a\nTABELLENPLATZ ZU\nERREICHEN. DU HAST DEN\nFOLGENDEN TABELLENPLATZ\nERREICHT: b.\nWIR FREUEN UNS AUF DIE\nNÄCHSTE SAISON!", new Object[] { new Integer(userTeam.targetRank), new Integer(userTeam.rank + 1), string })), true);
                                MainCanvas.gameOver = true;
                            }
                            this.uiStack.pop(this.actionMenu);
                            this.forward((byte)2);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        else if (sender == this.optionsMenu && event == 0) {
            // Item 0 of this menu is the speed toggle, read back when choice 3 closes the dialog.
            // Choices 1 to 3 all close the options dialog first.
            switch (this.optionsMenu.selected) {
                case 1: {
                    // The screen is left while still suspended, so release() keeps the pitch and
                    // the match resumes in enter().
                    this.uiStack.pop(this.optionsMenu);
                    this.uiStack.pop(this.optionsWindow);
                    this.uiStack.pop(this.actionMenu);
                    this.forward((byte)10);
                    return;
                }
                case 2: {
                    this.uiStack.pop(this.optionsMenu);
                    this.uiStack.pop(this.optionsWindow);
                    // Substitutions per match are capped at League.maxSubstitutions. With a cap of 3
                    // and one swap used, the substitution screen allows 2 more.
                    if (this.substitutionsUsed < League.maxSubstitutions) {
                        MatchSubstitutionScreen.maxSwaps = (byte)(League.maxSubstitutions - this.substitutionsUsed);
                        this.uiStack.pop(this.actionMenu);
                        this.forward((byte)6);
                        return;
                    }
                    (this.noSubstitutionsWindow = this.canvas.createDialog((byte)25, 0, false)).listener = this;
                    this.noSubstitutionsWindow.addItem(new gfx.Label(MainCanvas.fontBold, "KEINE WEITEREN\nAUSWECHSLUNGEN MEHR\nMÖGLICH."));
                    this.uiStack.register(this.noSubstitutionsWindow);
                    this.uiStack.push(this.noSubstitutionsWindow);
                    this.canvas.popupLayer.removeChild(this.optionsWindow.sprite);
                    this.optionsWindow = null;
                    this.optionsMenu = null;
                    return;
                }
                case 3: {
                    this.uiStack.pop(this.optionsMenu);
                    this.uiStack.pop(this.optionsWindow);
                    // The toggle's state is read before optionsMenu is set to null below.
                    MatchScreen.speedFactor = ((std.Toggleable) this.optionsMenu.itemAt(0)).getState();
                    this.setSuspended(false);
                    this.canvas.popupLayer.removeChild(this.optionsWindow.sprite);
                    this.optionsWindow = null;
                    this.optionsMenu = null;
                    return;
                }
            }
        }
        else if (sender == this.noSubstitutionsWindow) {
            this.uiStack.pop(this.noSubstitutionsWindow);
            this.canvas.popupLayer.removeChild(this.noSubstitutionsWindow.sprite);
            this.noSubstitutionsWindow = null;
            this.setSuspended(false);
        }
        else if (sender == this.resultsWindow) {
            this.uiStack.pop(this.resultsWindow);
            this.canvas.popupLayer.removeChild(this.resultsWindow.sprite);
            this.resultsWindow = null;
        }
    }

    public void release() {
        // Overlay labels and menus are always dropped, because enter() recreates them on every
        // entry, including a resume.
        this.actionMenu = null;
        this.optionsMenu = null;
        this.optionsWindow = null;
        this.noSubstitutionsWindow = null;
        this.resultsWindow = null;
        this.headerLabel = null;
        this.homeNameLabel = null;
        this.awayNameLabel = null;
        this.minuteLabel = null;
        this.matchScoreLabel = null;
        this.homeScoreLabel = null;
        this.awayScoreLabel = null;
        MatchScreen.ballHolderLabel = null;
        this.homeBadge = null;
        this.awayBadge = null;
        this.goalLabelTop = null;
        this.goalLabelBottom = null;
        // Without suspension, the match is over or abandoned, so the ball, both groups and the
        // pitch layer contents are torn down and enter() builds a new match.
        if (!this.suspended) {
            this.homeTeam = null;
            this.awayTeam = null;
            this.pitchImage = null;
            this.fieldGroup = null;
            this.stageGroup = null;
            this.ball.deactivate();
            this.homeRow.removeAllElements();
            this.awayRow.removeAllElements();
            this.ball = null;
            this.homeRow = null;
            this.awayRow = null;
            this.shirtNumberLabels = null;
            this.canvas.pitchLayer.removeAll();
        }
        else {
            // The pitch layer keeps the pitch but is disabled; enter() re-enables it on resume.
            this.canvas.pitchLayer.setEnabled(false);
        }
        super.release();
    }

    private void playMatch() {
        // Only the remaining minutes are simulated, into the same scorer lists, so goals already
        // scored still count. From the break, minute is 44 (1999 * 45 / 2000), so 46 minutes are
        // simulated.
        ClubSimulation.simulateGoals(this.homeTeam, this.awayTeam, this.scorersPerTeam, 90 - this.minute);
        // State is forced to 3 so that finishPeriod() takes the full-time path and records
        // results, even when called from the first half or the break.
        this.state = 3;
        this.finishPeriod();
        this.state = 4;
        this.refreshLayout();
    }

    private void finishPeriod() {
        // Runs at the end of each half and from playMatch(). The ball is reset and both groups are
        // marked done in every case, but results are written only at the end of the second half.
        this.ball.reset();
        this.homeRow.markDone();
        this.awayRow.markDone();
        this.celebrationTimer = 0;
        if (this.state == 3) {
            // 2: the user's team won, 1: draw, 0: otherwise
            int outcome = 0;
            // A home win gives 2 only if the user is the home side. A draw always gives 1, and an
            // away win gives 2 only if the user is away.
            if (this.scorersPerTeam[0].size() > this.scorersPerTeam[1].size()) {
                if (this.homeTeam.id == League.userTeam) {
                    outcome = 2;
                }
            }
            else if (this.scorersPerTeam[0].size() == this.scorersPerTeam[1].size()) {
                outcome = 1;
            }
            else if (this.awayTeam.id == League.userTeam) {
                outcome = 2;
            }
            this.recordResults(this.homeTeam, this.awayTeam, this.scorersPerTeam);
            // The other matches of the matchday each get a full 90 simulated minutes. The selected
            // match is skipped because its result was just recorded, and the two lists are cleared
            // and reused for each match.
            final Vector[] otherScorers = { new Vector(), new Vector() };
            for (int i = 0; i < League.matchesPerDay; ++i) {
                if (i != League.selectedMatch) {
                    otherScorers[0].removeAllElements();
                    otherScorers[1].removeAllElements();
                    Team home;
                    Team away;
                    ClubSimulation.simulateGoals(home = League.homeTeamOn(i), away = League.awayTeamOn(i), otherScorers, 90);
                    this.recordResults(home, away, otherScorers);
                }
            }
            // Finances are settled after every result of the matchday has been written.
            ClubSimulation.settleMatchdayFinances(outcome);
        }
    }

    /**
     * Builds one player's slot on the field. Only the user's team uses sprite column 0 and gets a
     * shirt-number label stored at shirtNumberLabels[slot].
     */
    private base.Container buildPlayerSlot(final Player player, final int slot, final boolean isUserTeam) {
        final base.Container container = new base.Container();
        final gfx.AnimatedSprite sprite = (gfx.AnimatedSprite) ScreenFactory.getAsset((byte)5);
        // Frame 1 is the default look for both sides. Only the user's players switch to frame 0
        // below.
        sprite.setFrame((byte)1);
        if (isUserTeam) {
            sprite.setFrame((byte)0);
            this.shirtNumberLabels[slot] = new gfx.Label(MainCanvas.fontBold, "" + player.number);
            container.addChild(this.shirtNumberLabels[slot]);
            // -1792 is 7 pixels at the 1/256 scale of field coordinates, which places the number
            // just above the player's centre.
            this.shirtNumberLabels[slot].setPosition(0, -1792);
            this.shirtNumberLabels[slot].anchor = 3;
        }
        container.addChild(sprite);
        sprite.anchor = 3;
        container.anchor = 3;
        // The slot goes into fieldGroup, whose origin is the pitch centre, so player positions are
        // relative to the centre.
        this.fieldGroup.addChild(container);
        return container;
    }

    public void enter() {
        this.canvas.titleLabel.setText("Spieltag " + (League.matchday + 1));
        // The match setup below runs only for a fresh match. On a resume, the teams, scores, clock
        // and field from before are reused.
        if (!this.suspended) {
            this.state = 0;
            this.scorersPerTeam[0].removeAllElements();
            this.scorersPerTeam[1].removeAllElements();
            this.substitutionsUsed = 0;
            this.tickCounter = 0;
            this.celebrationTimer = 0;
            this.homeTeam = League.currentHomeTeam();
            this.awayTeam = League.currentAwayTeam();
            this.stageGroup = new base.Container();
            this.canvas.pitchLayer.addChild(this.stageGroup);
            this.fieldGroup = new base.Container();
            this.pitchImage = (gfx.ImageSprite) ScreenFactory.getAsset((byte)4);
            this.pitchImage.setVisible(true);
            // field coordinates are in 1/256 pixel units
            MatchScreen.pitchWidth = this.pitchImage.right << 8;
            MatchScreen.pitchHeight = this.pitchImage.bottom << 8;
            MatchScreen.centerX = MatchScreen.pitchWidth >> 1;
            MatchScreen.centerY = MatchScreen.pitchHeight >> 1;
            // 12% of the pixel width is shifted by 7, which is half of the 8-bit scale. For a
            // 240-pixel pitch, 240 * 12 / 100 = 28 and 28 << 7 = 3584, which is 14 pixels each
            // side of centre.
            MatchScreen.goalHalfWidth = this.pitchImage.right * 12 / 100 << 7;
            // Centring fieldGroup makes ball coordinates relative to the pitch centre. This is why
            // update() tests the ball against plus and minus goalHalfWidth, and decides the scored
            // end by the sign of top.
            this.fieldGroup.setPosition(MatchScreen.pitchWidth >> 1, MatchScreen.pitchHeight >> 1);
            this.stageGroup.setSize(this.pitchImage.right, this.pitchImage.bottom);
            this.stageGroup.setPosition(this.canvas.centerX << 8, this.canvas.centerY << 8);
            this.pitchImage.anchor = 3;
            this.stageGroup.anchor = 3;
            this.stageGroup.addChild(this.fieldGroup);
            this.fieldGroup.addChild(this.pitchImage);
        }
        // All overlay labels are created on every entry, because release() dropped them even when
        // the match was only suspended.
        this.headerLabel = new gfx.Label(MainCanvas.mainFont);
        this.headerLabel.anchor = 17;
        this.headerLabel.setPosition(this.canvas.centerX, this.canvas.scaleY(150));
        this.minuteLabel = new gfx.Label(MainCanvas.mainFont);
        this.minuteLabel.anchor = 24;
        this.minuteLabel.setPosition(this.canvas.screenWidth - 4, this.canvas.scaleY(150));
        MatchScreen.ballHolderLabel = new gfx.Label(MainCanvas.mainFont);
        MatchScreen.ballHolderLabel.anchor = 17;
        MatchScreen.ballHolderLabel.setPosition(this.canvas.centerX, this.canvas.scaleY(150));
        (this.matchScoreLabel = new gfx.Label(MainCanvas.mainFont)).anchor = 3;
        this.matchScoreLabel.setPosition(this.canvas.centerX, this.canvas.centerY);
        (this.homeBadge = (gfx.AnimatedSprite) ScreenFactory.getAsset((byte)3)).setFrame(this.homeTeam.id);
        this.homeBadge.anchor = 6;
        (this.awayBadge = (gfx.AnimatedSprite) ScreenFactory.getAsset((byte)3)).setFrame(this.awayTeam.id);
        this.awayBadge.anchor = 10;
        this.homeScoreLabel = new gfx.Label(MainCanvas.mainFont);
        this.homeScoreLabel.anchor = 17;
        this.awayScoreLabel = new gfx.Label(MainCanvas.mainFont);
        this.awayScoreLabel.anchor = 17;
        this.homeNameLabel = new gfx.Label(MainCanvas.mainFont, this.homeTeam.displayName);
        this.homeNameLabel.anchor = 6;
        this.awayNameLabel = new gfx.Label(MainCanvas.mainFont, this.awayTeam.displayName);
        this.awayNameLabel.anchor = 10;
        this.goalLabelTop = new gfx.Label(MainCanvas.mainFont, "TOOOOOOR");
        this.goalLabelTop.anchor = 33;
        this.goalLabelTop.setPosition(this.canvas.centerX, this.canvas.centerY - 4);
        this.goalLabelTop.setEnabled(false);
        this.goalLabelBottom = new gfx.Label(MainCanvas.mainFont);
        this.goalLabelBottom.anchor = 17;
        this.goalLabelBottom.setPosition(this.canvas.centerX, this.canvas.centerY + 4);
        this.goalLabelBottom.setEnabled(false);
        this.canvas.popupLayer.addChild(this.headerLabel);
        this.canvas.popupLayer.addChild(this.minuteLabel);
        this.canvas.popupLayer.addChild(MatchScreen.ballHolderLabel);
        this.canvas.popupLayer.addChild(this.matchScoreLabel);
        this.canvas.popupLayer.addChild(this.homeBadge);
        this.canvas.popupLayer.addChild(this.awayBadge);
        this.canvas.popupLayer.addChild(this.homeScoreLabel);
        this.canvas.popupLayer.addChild(this.awayScoreLabel);
        this.canvas.popupLayer.addChild(this.homeNameLabel);
        this.canvas.popupLayer.addChild(this.awayNameLabel);
        this.canvas.popupLayer.addChild(this.goalLabelTop);
        this.canvas.popupLayer.addChild(this.goalLabelBottom);
        if (!this.suspended) {
            // randomly -1 or 1
            this.kickDirection = (MainCanvas.random.nextInt() & 0x2) - 1;
            // setupMatch() reads kickDirection, so the random pick must come first.
            this.setupMatch(this.homeTeam, this.awayTeam);
            this.resetPositions();
        }
        else {
            // Resuming clears suspension and re-enables the pitch layer that release() disabled.
            this.setSuspended(false);
            this.canvas.pitchLayer.setEnabled(true);
        }
        // Coming back from scene 6, the swaps made there are counted against the limit and the
        // user's PlayerAIs are rebound to the new lineup.
        if (this.canvas.previousScene.index == 6) {
            this.substitutionsUsed += MatchSubstitutionScreen.swapCount;
            this.applySubstitutions();
        }
        // This always ends by pushing a new action menu that matches the current state.
        this.refreshLayout();
    }

    private void resetPositions() {
        this.ball.reset();
        this.homeRow.refreshAll();
        this.awayRow.refreshAll();
    }

    public void setupMatch(final Team home, final Team away) {
        // One ball sprite and one BallController are shared by both UnitGroups. The home side
        // attacks along kickDirection and the away side along its opposite.
        final gfx.AnimatedSprite sprite = (gfx.AnimatedSprite) ScreenFactory.getAsset((byte)5);
        sprite.setRow((byte)1);
        sprite.anchor = 3;
        this.homeRow = new UnitGroup(home, this.kickDirection, this.ball = new BallController(sprite, (byte)0), true);
        this.awayRow = new UnitGroup(away, -this.kickDirection, this.ball, false);
        this.shirtNumberLabels = new gfx.Label[11];
        // Slot i of each side is built from lineup index i. Each PlayerAI is given its own group
        // first and the opposing group second.
        for (int i = 0; i < 11; ++i) {
            final Player homePlayer = League.getPlayerAt(home, i);
            this.homeRow.register(new PlayerAI(this.buildPlayerSlot(homePlayer, i, home.id == League.userTeam), homePlayer, this.ball, i, this.homeRow, this.awayRow));
            final Player awayPlayer = League.getPlayerAt(away, i);
            this.awayRow.register(new PlayerAI(this.buildPlayerSlot(awayPlayer, i, away.id == League.userTeam), awayPlayer, this.ball, i, this.awayRow, this.homeRow));
        }
        this.fieldGroup.addChild(sprite);
    }

    private void updateScoreLabels() {
        // Each score is the size of a scorer list, because every goal adds one Player entry.
        this.matchScoreLabel.setText(this.scorersPerTeam[0].size() + " - " + this.scorersPerTeam[1].size());
        this.homeScoreLabel.setText("" + this.scorersPerTeam[0].size());
        this.awayScoreLabel.setText("" + this.scorersPerTeam[1].size());
    }

    private void setLabelsVisible(final boolean enabled) {
        // The flag switches two sets in opposite directions. True shows the header, team names and
        // central score and hides the corner scores and clock. False gives the in-play layout.
        this.headerLabel.setEnabled(enabled);
        this.homeNameLabel.setEnabled(enabled);
        this.awayNameLabel.setEnabled(enabled);
        this.matchScoreLabel.setEnabled(enabled);
        this.homeScoreLabel.setEnabled(!enabled);
        this.awayScoreLabel.setEnabled(!enabled);
        this.minuteLabel.setEnabled(!enabled);
    }

    private void showOptions() {
        ((std.Toggleable) (this.optionsMenu = (std.ToggleSelector) ScreenFactory.getAsset((byte)22)).itemAt(0)).setState(MatchScreen.speedFactor);
        this.optionsMenu.listener = this;
        this.optionsMenu.setPosition(this.canvas.scaleX(400), 1);
        this.optionsWindow = this.canvas.createDialog((byte)24, 0, false);
        // The dialog is sized to fit every options item: the per-item step height times the item
        // count.
        this.optionsWindow.layoutAt(this.canvas.scaleX(800), ((gfx.ButtonPair)this.optionsMenu.sprite).stepY * this.optionsMenu.count);
        this.optionsWindow.setPosition(0, 0);
        this.optionsWindow.showText("Optionen");
        this.uiStack.register(this.optionsMenu);
        this.optionsWindow.select(this.optionsMenu);
        this.uiStack.push(this.optionsMenu);
        // Simulation pauses until the options close, or until the no-substitutions notice is
        // dismissed.
        this.setSuspended(true);
    }

    private void setSuspended(final boolean suspended) {
        this.suspended = suspended;
    }

    private void refreshLayout() {
        // Each state creates a new action menu and pushes it at the end of this method. Callers
        // must pop the previous menu first.
        switch (this.state) {
            case 0: {
                this.headerLabel.setText(Labels.eventMessages[0]);
                this.matchScoreLabel.setEnabled(false);
                this.homeScoreLabel.setEnabled(false);
                this.awayScoreLabel.setEnabled(false);
                this.minuteLabel.setEnabled(false);
                this.actionMenu = this.canvas.createItem((byte)18);
                this.actionMenu.setPosition(this.canvas.centerX, this.canvas.screenHeight - this.canvas.scaleY(173));
                this.canvas.soundManager.stop();
                this.canvas.soundManager.playClip(2, 1);
                break;
            }
            case 1:
            case 3: {
                this.setLabelsVisible(false);
                this.actionMenu = this.canvas.createItem((byte)19);
                this.actionMenu.setPosition(this.canvas.centerX, this.canvas.screenHeight - this.canvas.scaleY(173));
                this.canvas.soundManager.stop();
                this.canvas.soundManager.playClip(4, 1);
                break;
            }
            case 2: {
                this.headerLabel.setText(Labels.eventMessages[1]);
                this.setLabelsVisible(true);
                this.actionMenu = this.canvas.createItem((byte)20);
                this.actionMenu.setPosition(this.canvas.centerX, this.canvas.screenHeight - this.canvas.scaleY(200));
                this.canvas.soundManager.stop();
                this.canvas.soundManager.playClip(4, 1);
                break;
            }
            case 4: {
                this.headerLabel.setText(Labels.eventMessages[2]);
                this.setLabelsVisible(true);
                this.actionMenu = this.canvas.createItem((byte)21);
                this.actionMenu.setPosition(this.canvas.centerX, this.canvas.screenHeight - this.canvas.scaleY(173));
                this.canvas.soundManager.stop();
                this.canvas.soundManager.playClip(4, 1);
                break;
            }
        }
        // A kickDirection of 1 puts the home badge scaleY(192) below centre and the away badge the
        // same distance above. Both swap at half-time when kickDirection is negated.
        this.homeBadge.setPosition(4, this.canvas.centerY + this.canvas.scaleY(192) * this.kickDirection);
        this.homeNameLabel.setPosition(4 + this.homeBadge.right, this.homeBadge.top);
        // The corner score labels are centred horizontally on their badges and sit a little below
        // each badge's vertical midpoint.
        this.homeScoreLabel.setPosition(this.homeBadge.left + (this.homeBadge.right >> 1), this.homeBadge.top + (this.homeBadge.bottom >> 1) + this.canvas.scaleY(10));
        this.awayBadge.setPosition(this.canvas.screenWidth - 4, this.canvas.centerY - this.canvas.scaleY(192) * this.kickDirection);
        this.awayNameLabel.setPosition(this.canvas.screenWidth - this.awayBadge.right - 4, this.awayBadge.top);
        this.awayScoreLabel.setPosition(this.awayBadge.left - (this.awayBadge.right >> 1), this.awayBadge.top + (this.awayBadge.bottom >> 1) + this.canvas.scaleY(10));
        this.actionMenu.listener = this;
        this.uiStack.push(this.actionMenu);
        this.updateScoreLabels();
    }

    private void applySubstitutions() {
        UnitGroup unitGroup = this.homeRow;
        // The user's group is chosen because shirtNumberLabels exist only for the user's eleven
        // slots.
        if (this.awayRow.team.id == League.userTeam) {
            unitGroup = this.awayRow;
        }
        for (int i = 0; i < 11; ++i) {
            final PlayerAI playerAI = (PlayerAI) unitGroup.elementAt(i);
            // Each slot is rebound to whoever now stands at that lineup index, so the swaps made
            // on the substitution screen take effect on the pitch.
            playerAI.player = League.getPlayerAt(unitGroup.team, i);
            this.shirtNumberLabels[i].setText("" + playerAI.player.number);
        }
    }

    private void restartPlay() {
        this.ball.reset();
        this.homeRow.startAll();
        this.awayRow.startAll();
    }

    public void update() {
        if (!this.suspended) {
            // Each pass is one simulation step. With speedFactor 2, a half ends after 1000 calls
            // instead of 2000.
            for (int i = 0; i < MatchScreen.speedFactor; ++i) {
                // When the post-goal countdown reaches zero, players and ball return to play.
                if (this.celebrationTimer > 0 && --this.celebrationTimer == 0) {
                    this.restartPlay();
                }
                // the goal labels blink while the celebration runs
                if ((this.celebrationTimer < 32 && this.celebrationTimer > 7) || (this.celebrationTimer >> 3 & 0x1) != 0x0) {
                    this.goalLabelTop.setEnabled(true);
                    this.goalLabelBottom.setEnabled(true);
                }
                else {
                    this.goalLabelTop.setEnabled(false);
                    this.goalLabelBottom.setEnabled(false);
                }
                if (this.state == 1 || this.state == 3) {
                    // each half lasts 2000 ticks, shown as 45 minutes
                    if (++this.tickCounter >= 2000) {
                        // The current menu is popped before refreshLayout() pushes the next one.
                        // The state moves from 1 to the break (2) or from 3 to full time (4), and
                        // the remaining steps of this call are skipped.
                        this.uiStack.pop(this.actionMenu);
                        this.finishPeriod();
                        ++this.state;
                        this.refreshLayout();
                        return;
                    }
                    // Tick 1000 gives minute 22, or 67 in the second half.
                    this.minute = this.tickCounter * 45 / 2000;
                    if (this.state == 3) {
                        this.minute += 45;
                    }
                    this.minuteLabel.setText("" + this.minute + " m.");
                }
                this.homeRow.updateSelection();
                this.awayRow.updateSelection();
                // When clampToBounds() reports a hit, the group opposing the current receiver
                // moves its selected player.
                if (this.ball.clampToBounds()) {
                    this.ball.receiver.opponents.moveSelected();
                }
                // A vertical hit is a goal only when the ball x lies inside ±goalHalfWidth.
                // Otherwise the team defending that end gets focus.
                if (this.ball.clampVertical()) {
                    if (this.ball.sprite.left < MatchScreen.goalHalfWidth && this.ball.sprite.left > -MatchScreen.goalHalfWidth) {
                        // The goal is credited to the receiver, the player the ball was last
                        // passed to, on whichever side scored.
                        final PlayerAI receiver = this.ball.receiver;
                        // A sign opposite to homeRow.direction marks the end the home team attacks, so
                        // the home side scores there.
                        if (this.ball.sprite.top * this.homeRow.direction < 0) {
                            this.scorersPerTeam[0].addElement(receiver.player);
                            this.homeRow.setMode(1);
                            this.awayRow.setMode(0);
                        }
                        else {
                            this.scorersPerTeam[1].addElement(receiver.player);
                            this.homeRow.setMode(0);
                            this.awayRow.setMode(1);
                        }
                        // After a goal, the timer starts the 72-step celebration. The return skips
                        // the ball update and any further speed steps for this call.
                        this.celebrationTimer = 72;
                        this.goalLabelBottom.setText("" + this.minute + " m. " + receiver.player.name);
                        this.ball.reset();
                        this.updateScoreLabels();
                        this.canvas.soundManager.stop();
                        this.canvas.soundManager.playClip(3, 1);
                        return;
                    }
                    // On a miss wide of the goal, focus goes to the first player of the group
                    // whose end the ball reached.
                    if (this.ball.sprite.top * this.homeRow.direction < 0) {
                        this.awayRow.focusFirst();
                    }
                    else {
                        this.homeRow.focusFirst();
                    }
                }
                this.ball.update();
            }
        }
    }

    private void recordResults(final Team home, final Team away, final Vector[] scorers) {
        // The matchday score is stored as a byte per team, and results add 3 points for a win and
        // 1 each for a draw. For example, 2-1 gives the home side 3 points and a win, the away
        // side a loss, and adds 2 and 1 to the goal totals.
        home.scoresByRound[League.matchday] = (byte)scorers[0].size();
        away.scoresByRound[League.matchday] = (byte)scorers[1].size();
        if (scorers[0].size() > scorers[1].size()) {
            home.points += 3;
            ++home.wins;
            ++away.losses;
        }
        else if (scorers[0].size() == scorers[1].size()) {
            ++home.points;
            ++away.points;
            ++away.draws;
            ++home.draws;
        }
        else {
            away.points += 3;
            ++away.wins;
            ++home.losses;
        }
        home.goalsFor += scorers[0].size();
        home.goalsAgainst += scorers[1].size();
        away.goalsFor += scorers[1].size();
        away.goalsAgainst += scorers[0].size();
        // A player who appears twice in a list scored twice and gains two goals.
        for (int i = 0; i < scorers[0].size(); ++i) {
            ((Player)scorers[0].elementAt(i)).goals++;
        }
        for (int j = 0; j < scorers[1].size(); ++j) {
            ((Player)scorers[1].elementAt(j)).goals++;
        }
    }

}
