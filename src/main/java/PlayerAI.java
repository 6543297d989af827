/** AI controller for a single player. */
public class PlayerAI extends core.SpriteEntity
{
	BallController ball;
	int ballDistance;
	int ballDx;
	int ballDy;
	public Player player;
	/**
	 * While above zero in play state 1, update only counts it down and returns, so the player does
	 * nothing else. Losing a ball contest or kicking sets it to 10.
	 */
	int cooldown;
	int formationIndex;
	UnitGroup teammates;
	UnitGroup opponents;
	int nearestDistance;
	/**
	 * Counted down each tick while the player holds the ball. chooseAction runs when it reaches
	 * zero.
	 */
	int actionDelay;
	boolean hasBall;

	public PlayerAI(base.Widget parent, Player player, BallController ball, int index, UnitGroup teammates, UnitGroup opponents)
	{
		super(parent);
        this.player = player;
        this.ball = ball;
		// teammates.formation holds x,y pairs, so this player's home point is at formation[2*index] and
		// formation[2*index+1].
		this.formationIndex = index + index;
		this.teammates = teammates;
		this.opponents = opponents;
	}
    
	private void moveForward(int speedPercent) 
	{
		// Example: speed 60 at 50 percent gives 100 units, multiplied by opponents.direction, the same
		// factor that picks the goal's y in distanceToGoal.
		int stepY = (player.speed * speedPercent / 30) * opponents.direction;
		sprite.setPosition(sprite.left, sprite.top + stepY);
	}
	private void shootAtGoal()
	{
		// % keeps the sign of nextInt, so the aim x lies strictly between -centerX and centerX.
		// The aim y is half of centerY on the opponents' side.
		ball.launchTowards(0, MainCanvas.random.nextInt() % MatchScreen.centerX, (MatchScreen.centerY >> 1) * opponents.direction);
	}

	private void chooseAction()
	{
		
		switch(this.player.positionIndex)
		{
		case 0: // goalie
			if (MainCanvas.chance(8, 10)) shootAtGoal();
			else passBall(false);
			break;
		case 1: // defender
			// Shoots with a 3 in 10 chance, but only within half of centerY of the point centerY
			// times teammates.direction. Otherwise it tries a pass to a team member, then one with
			// onlyTeam false.
			if (
			           Math.abs(MatchScreen.centerY * this.teammates.direction - this.sprite.top) < (MatchScreen.centerY >> 1) 
					   && MainCanvas.chance(3, 10)
			   )
			   shootAtGoal();
			else if (! passBall(true)) passBall(false);
			break;
		case 2: // midfield
			if (! passBall(true))
			{
				if (MainCanvas.chance(2, 10))
				{
					if (distanceToGoal() < 0x1400) clearBall();
				}
				else if (MainCanvas.chance(2, 10)) passBall(false);
			}
			break;
		case 3: // forward
			// Passes only when another teammate is nearest the opponents' goal point and the pass
			// succeeds. Otherwise, if within 0x1400 of goal, it clears. distanceToGoal also moves
			// the player goalward.
			if (! (this.teammates.nearestUnit(0, MatchScreen.centerY * this.opponents.direction) != this && passBall(true)) && distanceToGoal() < 0x1400) clearBall();
			break;
        }
    }

	public int getX() { return this.sprite.left; }
	public int getTargetY() { return this.sprite.top + 0x300 * this.opponents.direction; }
	
	/**
	 * The random term can be negative because % keeps the sign, so it ranges from -99 to 99.
	 */
	private int getPriority() { return teammates.scores[player.positionIndex] + player.quality + MainCanvas.random.nextInt() % 100; }
    
	/**
	 * Home x in world units (formation value times 256), moved 15% toward the ball. Example:
	 * formation x 10 gives 2560; with the ball at 3560 the result is 2560 + 150 = 2710.
	 */
	public int getInterceptX() { int x = this.teammates.formation[this.formationIndex] << 8; return x + (ball.sprite.left - x) * 15 / 100; }
	/**
	 * Home y is mirrored by teammates.direction, then moved 8% toward the ball.
	 */
	public int getInterceptY() { int y = (this.teammates.formation[this.formationIndex + 1] << 8) * this.teammates.direction; return y + (this.ball.sprite.top - y) * 8 / 100; }

	public void resetState()
	{
		hasBall = false;
		actionDelay = 0;
		cooldown = 0;
	}

	/**
	 * Returns the distance measured before moving. Each step is speed*percent/30: speed 60 at 100%
	 * gives 200. The player snaps onto the target when it is that close or closer.
	 */
	private int moveToward(int speedPercent, int targetX, int targetY)
	{
		int toTargetX = targetX - sprite.left;
		int toTargetY = targetY - sprite.top;
		int distance = std.MathUtil.sqrt(toTargetX * toTargetX + toTargetY * toTargetY);
		int step = (player.speed * speedPercent / 30);
		if (distance > step)
		{
			int dirX = (toTargetX << 8) / distance, dirY = (toTargetY << 8) / distance;
			sprite.setPosition(sprite.left + (step * dirX >> 8), sprite.top + (step * dirY >> 8));
		}
		else 
		{
			sprite.setPosition(targetX, targetY);
		}
		
		return distance;
	}
  
	private int distanceToBallAfter(int speedPercent) { return moveToward(speedPercent, ball.sprite.left, ball.sprite.top); }
	/**
	 * Each call also moves the player toward the goal at full speed, so the distance tests in
	 * update and chooseAction are movement steps too.
	 */
	private int distanceToGoal() 
	{
		return moveToward(100, 0, MatchScreen.centerY * this.opponents.direction); 
	}
	private void moveToInterception(int speedPercent) { moveToward(speedPercent, this.getInterceptX(), this.getInterceptY()); }
	
	private void clearBall()
	{ 
		// The aim x lies strictly within ±130% of goalHalfWidth.
		ball.launchTowards(1,
			MainCanvas.random.nextInt() % (MatchScreen.goalHalfWidth * 130 / 100),
			MatchScreen.centerY * this.opponents.direction
		);
	}

	private boolean passBall(boolean onlyTeam)
	{
		PlayerAI receiver = this.teammates.nearestOther(this, onlyTeam);
		// nearestOther returning this means no receiver was found, and nothing is kicked.
		if (receiver != this)
		{ 
			ball.launchTowards(2, receiver.sprite.left, receiver.sprite.top);
			// Set after the launch. In update, only this receiver claims the ball once within
			// 0x300 of it.
			ball.passTarget = receiver;
			return true;
		}
		return false; 
	}

	public void requestBall()
	{
		// The ball can be taken only while its power is below 0x500. Against a current holder the
		// higher priority wins, and the loser gets a 10-tick cooldown.
		if (ball.getPower() < 0x500)  
		{
			if (ball.holder != null)
			{
				PlayerAI currentHolder = ball.holder;
				if (this.getPriority() > currentHolder.getPriority())
				{
					currentHolder.cooldown = 10;
					currentHolder.hasBall = false;
				}
				else 
				{
					this.cooldown = 10;
					return;
				}
			}
			teammates.inPossession = true;
			hasBall = true;
			opponents.inPossession = false;
			// How long the new holder waits before acting depends on its position: a forward waits
			// 100 ticks, a goalie 30.
			actionDelay = actionDelays[this.player.positionIndex];
			ball.passTo(this);
		}
	}

	// Wait time before acting with the ball, per position
	static final int[] actionDelays = new int[] { 30, 50, 70, 100 };

	public void update()
	{
		// The team state picks the behaviour: 0 moves toward the intercept point, 1 is open play,
		// 2 heads for x = centerX + 2048, y 0, and any other state does nothing.
		switch(this.teammates.state)
		{
			case 0:
				moveToInterception(60);
				break;

			case 1:
				if (cooldown > 0) { cooldown--; return; }

				if(ball.passTarget == this && distanceToBallAfter(30) < 0x300)
				{
					requestBall();
				}

				if(hasBall)
				{
					// Pre-decrement: with actionDelay 30, the action runs on the 30th tick of
					// holding the ball.
					if(--actionDelay == 0)
					{
						chooseAction();
					}
					else switch (this.player.positionIndex)
					{
						case 0: moveToInterception(40); // goalies conservative
							break;
						case 1: 					
							if (opponents.nearestOther(this, false).nearestDistance < 0xA00 
								&& MainCanvas.chance(30, 100))
							{
								chooseAction();
							}
							else
							{
								moveForward(50);
							}
							break;
						case 2:
							if (opponents.nearestOther(this, false).nearestDistance < 0x900 
								&& MainCanvas.chance(10, 100))
							{ 
								chooseAction(); 
							}
							else if (Math.abs(MatchScreen.centerY * this.opponents.direction - this.sprite.top) > (MatchScreen.centerY >> 1)) 
							{
								moveForward(60);
							}
							else if (distanceToGoal() < 0x1400) clearBall();
							break;
						case 3:
							if (opponents.nearestOther(this, false).nearestDistance < 0x800 
								&& MainCanvas.chance(5, 100))
							{
								chooseAction();
							}
							else if(distanceToGoal() < 0x1400) clearBall();
							break;
					}
				}
				else if (! this.teammates.inPossession)
				{
					if (this.player.positionIndex == 0)
					{ 
						// A goalie goes for an incoming ball within 0xe00 at 120% speed. It takes
						// the ball only if it outranks ball.receiver, and otherwise cools down.
						if(ball.inFlight && this.ballDistance < 0xe00) 
						{
							if (this.distanceToBallAfter(120) < 0x300)
							{
								if (this.getPriority() > ball.receiver.getPriority()) requestBall();
								else this.cooldown = 10;	 
							}
						}
						else if (this.ballDistance < 0xa00) 
						{
							if (this.distanceToBallAfter(100) < 0x300)
								this.requestBall(); 
							
						}
						else moveToInterception(60);	
					}
					else 
					{
						int distanceLimit = 0xA00;
						int ballRange = 80;
						switch (this.player.positionIndex)
						{
							case 1:
								distanceLimit = 0xe00;
								ballRange = 100;
								break;
							default: break;
						}
						// The team's current unit, or any player close enough, chases a loose ball
						// unless a goalie holds it. Defenders reach farther (0xe00) and run at
						// 100% instead of 80%.
						if (this == this.teammates.current() || this.ballDistance < distanceLimit) 
						{ 
							if (ball.holder == null || ball.holder.player.positionIndex != 0) 
							{
								if (this.distanceToBallAfter(ballRange) < 0x300)
								{
									requestBall();
								}
							}
							else moveToInterception(60);
						}
						else moveToInterception(60);
					} 
				}
				else moveToInterception(60);
				break;
			
			case 2:
				moveToward(50, MatchScreen.centerX + 2048, 0);
				break;

			default:
				break;
		}
	}
}
