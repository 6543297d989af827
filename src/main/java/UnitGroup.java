public class UnitGroup extends core.EntityList
{
    public BallController target;
    public Team map;
    public int[] scores = new int[4];
    public int level;
    public int state;
    public byte[] frames;
    public int selectedIndex;
    public boolean locked;

    static final int[] tierWeights = { 40, 30, 20, 10 };
    static final int[] baseWeights = { 1000000, 100000, 0, 0 };

    /**
     * Each score is (base + tier weight + 2000 per line strength + weighted bonuses) / 10000,
     * truncated. Example: targetRank minus rank 2, not boosted, training[0] 5, both bonuses 0:
     * (10000 + 1000000 + 10000) / 10000 = 102 for tier 0.
     */
    public UnitGroup(Team map, int level, BallController target, boolean boosted)
    {
        /* Calculate base scores per unit tier */
        this.map = map;
        this.level = level;
        this.target = target;

        int base = (map.targetRank - map.rank) * 5000;
        if (boosted) {
            base += 30000;
        }

        for (int i = 0; i < 4; i++) {
            scores[i] = (base + baseWeights[i]
                + map.training[i] * 2000
                + (map.drawBonus * tierWeights[i]) / 50
                + (map.winBonus * tierWeights[3 - i]) / 50) / 10000;
        }
    }

    /* Marks the group as finished */
    public void markDone()
    {
        state = 2;
    }

    /**
     * Returns the frame set for the target's vertical zone, taken in the
     * direction given by level. Unless locked, the choice steps down by one.
     */
    public byte[] selectFrames()
    {
        // The sign of level flips which direction counts as positive, so the zone is negative on
        // the opposite side.
        int zone = (target.sprite.top / (MatchScreen.pitchHeight / 6)) * level;
        // Zone 0 picks set 1, positive zones set 0 and negative zones set 2.
        int idx = (zone == 0) ? 1 : ((zone > 0) ? 0 : 2);
        // When unlocked, 1 becomes 0 and 2 becomes 1, so set 2 is reachable only while locked.
        if (!locked & (idx > 0)) {
            idx--;
        }
        return Team.frameSets[map.tactic][idx];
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
        int scaledY = y * level;

        int bestDist = Integer.MAX_VALUE;
        // With aheadOnly and no unit ahead, this index into unit.zone is returned with
        // dribbleCount left at Integer.MAX_VALUE.
        int unitIdx = unit.zone.indexOf(unit);

        for (int i = size() - 1; i >= 0; i--) {
            PlayerAI other = (PlayerAI)elementAt(i);
            // && binds tighter than ||. In ahead mode the strict > excludes the unit itself and
            // any unit at the same scaled y.
            if (!aheadOnly && unit != other || aheadOnly && scaledY > other.sprite.top * level) {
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
        nearest.dribbleCount = bestDist;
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
     * Moves the currently selected unit to the position of the target.
     */
    public void moveSelected()
    {
        PlayerAI unit = current();
        unit.sprite.setPosition(target.sprite.left, target.sprite.top);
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
     * While active, refreshes the frames, stores each unit's offset to the
     * target and selects the unit nearest to it.
     */
    public void updateSelection()
    {
        // Only state 1 recomputes offsets and selection. The superclass update runs in every
        // state.
        if (state == 1) {
            frames = selectFrames();
            int ballX = target.sprite.left;
            int ballY = target.sprite.top;
            int bestDist = Integer.MAX_VALUE;

            for (int i = size() - 1; i >= 0; i--) {
                PlayerAI unit = (PlayerAI)elementAt(i);
                int dx = ballX - unit.sprite.left;
                int dy = ballY - unit.sprite.top;
                int dist = std.MathUtil.sqrt(dx * dx + dy * dy);
                // Offsets point from the unit to the target.
                unit.tickCounter = dx;
                unit.moveDelay = dy;
                unit.goalDistance = dist;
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
        frames = Team.frameSets[map.tactic][3 + mode];
    }

    public void setHalfMode()
    {
        // The shift applies after the addition: level 1 gives mode 1 (set 4) and level -1 gives
        // mode 0 (set 3).
        setMode(level + 1 >> 1);
    }
}
