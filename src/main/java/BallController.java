/** 
* Controls the ball's movement and which player holds it.
*/
public class BallController extends core.SpriteEntity implements std.Listener
{
   int kickType;
   boolean inFlight;
   std.Curve trajectory;
   public static int[][] kickFrames = new int[3][];
   public static int[][] powerTable = new int[3][];

    PlayerAI passTarget, holder;
    public PlayerAI receiver;

    public BallController(base.Widget anchor, byte controllerType)
	{
		super(anchor);
    } 
    
    /**
     * Any message clears inFlight, whatever the sender or msg is, so the next launchTowards call
     * is accepted again.
     */
    public void route(Object sender, int msg)
    {
		inFlight = false;
    }

	/**
	 * Only a shot (kickType 0) in flight has power, read from powerTable[0] at the curve's current
	 * index. update and PlayerAI.requestBall compare it with 0x500: at or above that, the ball
	 * shows frame 1 and nobody can take it.
	 */
	public int getPower() { return (inFlight && kickType == 0) ? powerTable[0][trajectory.index] : 0; }

	public void reset()
	{ 
		sprite.setPosition(0, 0); stopMovement(); 
		passTarget = receiver = holder = null;
		MatchScreen.ballHolderLabel.setText("");
	}

	/**
	 * Returns true when x has left [-centerX, centerX]. It stops the ball and pins x to that edge
	 * while keeping y. The right-edge case sets clamped through the assignment inside the else-if.
	 */
	public boolean clampToBounds()
	{
		boolean clamped = sprite.left < -MatchScreen.centerX;
		if (clamped) 
		{
			stopMovement();
			sprite.setPosition(-MatchScreen.centerX, sprite.top);
		} 
		else if (clamped = sprite.left > MatchScreen.centerX)
		{
			stopMovement();
			sprite.setPosition(MatchScreen.centerX, sprite.top);
		}
		return clamped;
	}

	/**
	 * Same bounds test as clampToBounds, on y with centerY, but the ball is only stopped; its
	 * position is not corrected.
	 */
	public boolean clampVertical()
	{
		boolean clamped = sprite.top < -MatchScreen.centerY;
		if (clamped)
		{
			stopMovement();
		}
		else if (clamped = sprite.top > MatchScreen.centerY) stopMovement();
		return clamped;
	}
   
    public void launchTowards(int kickType, int worldX, int worldY)
	{
		// A second kick is ignored until the current flight ends. A target at the ball's own
		// position also does nothing.
		if (!inFlight) 
		{
			int dx = worldX - sprite.left, dy = worldY - sprite.top;
			int distance = std.MathUtil.sqrt(dx * dx + dy * dy);
			if (distance > 0)
			{
				// Unit direction in 8.8 fixed point. Example: dx 300, dy 400 gives distance 500,
				// so dirX = 76800/500 = 153 and dirY = 102400/500 = 204.
				int dirX = (dx << 8) / distance;
				int dirY = (dy << 8) / distance;
				int timeFactor = 8; 
				trajectory = new std.Curve((byte)0, sprite, this, 0, 
				                       kickFrames[kickType], kickFrames[kickType], dirX, dirY, timeFactor, kickFrames[kickType].length
									  );
				trajectory.active = true;
				this.kickType = kickType;

				// The kicker loses the ball: it gets a 10-tick cooldown, its team loses possession and
				// it no longer has the ball.
				if (holder != null) 
				{
					holder.cooldown = 10;
					PlayerAI oldPlayer = holder;	
					oldPlayer.teammates.inPossession = false;
					oldPlayer.hasBall = false;
					holder = null;
					MatchScreen.ballHolderLabel.setText("");
				}
				inFlight = true;
			}
		}
    }

    public void passTo(PlayerAI target)
	{
		stopMovement();

		// The ball snaps onto the receiver, who becomes holder and receiver. Clearing passTarget
		// ends the pass, so no other player's update keeps claiming it.
		sprite.setPosition(target.sprite.left, target.sprite.top);
		receiver = target;
		holder = target;
		passTarget = null;
		MatchScreen.ballHolderLabel.setText((target.player.number + " " + target.player.name));
    }

    public void stopMovement()
    {
		if (inFlight)
		{
			trajectory.deactivate();
			inFlight = false;
		}
    }

    public void update()
    {
		if (trajectory != null && trajectory.active) trajectory.update();
		// While held, the ball sits at the holder's x and 0x300 ahead in y, scaled by opponents.direction.
		if (holder != null) sprite.setPosition(holder.getX(), holder.getTargetY());
		if (getPower() < 0x500) ((gfx.AnimatedSprite)sprite).setFrame((byte)0);
		else ((gfx.AnimatedSprite)sprite).setFrame((byte)1);
    }

}
