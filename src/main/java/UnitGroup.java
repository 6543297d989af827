public class UnitGroup extends core.EntityList
{
    public BallController ball;
    public Team team;
    public int[] scores = new int[4];
    public int direction;
    public int state;
    public byte[] formation;
    public int selectedIndex;
    public boolean inPossession;

    static final int[] tierWeights = { 40, 30, 20, 10 };
    static final int[] baseWeights = { 1000000, 100000, 0, 0 };

    /**
     * Each score is (base + tier weight + 2000 per line strength + weighted bonuses) / 10000,
     * truncated. Example: targetRank minus rank 2, away side, training[0] 5, both bonuses 0:
     * (10000 + 1000000 + 10000) / 10000 = 102 for tier 0.
     */
    public UnitGroup(Team team, int direction, BallController ball, boolean isHome)
    {
        /* Calculate base scores per unit tier */
        this.team = team;
        this.direction = direction;
        this.ball = ball;

        int base = (team.targetRank - team.rank) * 5000;
        if (isHome) {
            base += 30000;
        }

        for (int i = 0; i < 4; i++) {
            scores[i] = (base + baseWeights[i]
                + team.training[i] * 2000
                + (team.drawBonus * tierWeights[i]) / 50
                + (team.winBonus * tierWeights[3 - i]) / 50) / 10000;
        }
    }

    /* Marks the group as finished */
    public void markDone()
    {
        state = 2;
    }

    /**
     * Returns the formation for the ball's vertical zone, taken in the
     * given direction. Unless inPossession, the choice steps down by one.
     */
    public byte[] selectFormation()
    {
        // The sign of direction flips which way counts as positive, so the zone is negative on
        // the opposite side.
        int zone = (ball.sprite.top / (MatchScreen.pitchHeight / 6)) * direction;
        // Zone 0 picks set 1, positive zones set 0 and negative zones set 2.
        int idx = (zone == 0) ? 1 : ((zone > 0) ? 0 : 2);
        // Out of possession, 1 becomes 0 and 2 becomes 1, so set 2 is reachable only in possession.
        if (!inPossession & (idx > 0)) {
            idx--;
        }
        return Team.formationSets[team.tactic][idx];
    }

    /**
     * Finds the nearest unit in the group to the given (x, y).
     */
    public PlayerAI nearestUnit(int x, int y)
    {
        int bestDist = Integer.MAX_VALUE;
        int bestIdx = 0;

        for (int i = size() - 1; i >= 0; i--) {
            PlayerAI unit = (PlayerAI)elementAt(i);
            int dx = unit.sprite.left - x;
            int dy = unit.sprite.top - y;
            int dist = std.MathUtil.sqrt(dx * dx + dy * dy);
            // The strict comparison lets the highest index win a tie, because the scan runs
            // downward.
            if (dist < bestDist) {
                bestDist = dist;
                bestIdx = i;
            }
        }

        return (PlayerAI)elementAt(bestIdx);
    }

    /**
     * Finds the nearest unit in the group to `unit`,
     * optionally only looking at units whose field position
     * is "ahead" relative to the unit itself.
     * Stores the distance on the found unit and returns it.
     */
    public PlayerAI nearestOther(PlayerAI unit, boolean aheadOnly)
    {
        int x = unit.sprite.left;
        int y = unit.sprite.top;
        int scaledY = y * direction;

        int bestDist = Integer.MAX_VALUE;
        // With aheadOnly and no unit ahead, this index into unit.teammates is returned with
        // nearestDistance left at Integer.MAX_VALUE.
        int unitIdx = unit.teammates.indexOf(unit);

        for (int i = size() - 1; i >= 0; i--) {
            PlayerAI other = (PlayerAI)elementAt(i);
            // && binds tighter than ||. In ahead mode the strict > excludes the unit itself and
            // any unit at the same scaled y.
            if (!aheadOnly && unit != other || aheadOnly && scaledY > other.sprite.top * direction) {
                int dx = other.sprite.left - x;
                int dy = other.sprite.top - y;
                int dist = std.MathUtil.sqrt(dx * dx + dy * dy);
                if (dist < bestDist) {
                    bestDist = dist;
                    unitIdx = i;
                }
            }
        }

        PlayerAI nearest = (PlayerAI)elementAt(unitIdx);
        nearest.nearestDistance = bestDist;
        return nearest;
    }

    /**
     * Returns the currently selected unit.
     */
    public PlayerAI current()
    {
        return (PlayerAI)elementAt(selectedIndex);
    }

    /**
     * Moves every unit to (centerX, 0) and resets the mode.
     */
    public void refreshAll()
    {
        for (int i = 0; i < size(); i++) {
            PlayerAI unit = (PlayerAI)elementAt(i);
            unit.sprite.setPosition(MatchScreen.centerX, 0);
        }

        // Setting the mode also sets state to 0, so updateSelection stops picking units until
        // startAll runs.
        setHalfMode();
    }

    /**
     * Moves the currently selected unit to the position of the ball.
     */
    public void moveSelected()
    {
        PlayerAI unit = current();
        unit.sprite.setPosition(ball.sprite.left, ball.sprite.top);
        unit.requestBall();
    }

    /**
     * Activates the first unit in the group.
     */
    public void focusFirst()
    {
        PlayerAI unit = (PlayerAI)elementAt(0);
        unit.requestBall();
    }

    /**
     * Resets every unit and moves it to its home position.
     */
    public void startAll()
    {
        state = 1;
        for (int i = 0; i < size(); i++) {
            PlayerAI unit = (PlayerAI)elementAt(i);
            unit.resetState();
            unit.sprite.setPosition(unit.getInterceptX(), unit.getInterceptY());
        }
    }

    /**
     * While active, refreshes the formation, stores each unit's offset to the
     * ball and selects the unit nearest to it.
     */
    public void updateSelection()
    {
        // Only state 1 recomputes offsets and selection. The superclass update runs in every
        // state.
        if (state == 1) {
            formation = selectFormation();
            int ballX = ball.sprite.left;
            int ballY = ball.sprite.top;
            int bestDist = Integer.MAX_VALUE;

            for (int i = size() - 1; i >= 0; i--) {
                PlayerAI unit = (PlayerAI)elementAt(i);
                int dx = ballX - unit.sprite.left;
                int dy = ballY - unit.sprite.top;
                int dist = std.MathUtil.sqrt(dx * dx + dy * dy);
                // Offsets point from the unit to the ball.
                unit.ballDx = dx;
                unit.ballDy = dy;
                unit.ballDistance = dist;
                if (dist < bestDist) {
                    bestDist = dist;
                    selectedIndex = i;
                }
            }
        }

        super.update();
    }

    public void setMode(int mode)
    {
        state = 0;
        formation = Team.formationSets[team.tactic][3 + mode];
    }

    public void setHalfMode()
    {
        // The shift applies after the addition: direction 1 gives mode 1 (set 4) and direction -1 gives
        // mode 0 (set 3).
        setMode(direction + 1 >> 1);
    }
}
