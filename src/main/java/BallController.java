/** 
* Controls the ball's movement and which player holds it.
*/
public class BallController extends core.Controller implements std.Listener
{
   int kickType;
   boolean active;
   std.Curve trajectory;
   /**
    * Indexed by kick type: PlayerAI uses 0 for shots, 1 for clearances and 2 for passes.
    */
   public static int[][] kickFrames = new int[3][];
   public static int[][] powerTable = new int[3][];

    PlayerAI lastPlayer, pendingPlayer;
    public PlayerAI receiver;

    public BallController(base.Widget anchor, byte controllerType)
	{
		super(anchor);
    } 
    
    public void onReleased(Object eventDetail, int keyCode)
    {
		active = false;
    }

	/**
	 * Nonzero only during an active shot. It is compared against 0x500 in update and in
	 * PlayerAI.requestBall.
	 */
	public int getPower() { return (active && kickType == 0) ? powerTable[0][trajectory.index] : 0; }

	public void reset()
	{ 
		body.setPosition(0, 0); stopMovement(); 
		lastPlayer = receiver = pendingPlayer = null;
		MatchScreen.centerTitleLabel.setText("");
	}

	/**
	 * The assignment in the else-if sets clamped from the right-side test, so the result is true
	 * for either side.
	 */
	public boolean clampToBounds()
	{
		boolean clamped = body.x < -MatchScreen.centerX;
		if (clamped) 
		{
			stopMovement();
			body.setPosition(-MatchScreen.centerX, body.y);
		} 
		else if (clamped = body.x > MatchScreen.centerX)
		{
			stopMovement();
			body.setPosition(MatchScreen.centerX, body.y);
		}
		return clamped;
	}

	/**
	 * Only stops the ball and, unlike clampToBounds, leaves y past the line.
	 */
	public boolean clampVertical()
	{
		boolean clamped = body.y < -MatchScreen.centerY;
		if (clamped)
		{
			stopMovement();
		}
		else if (clamped = body.y > MatchScreen.centerY) stopMovement();
		return clamped;
	}
   
    public void launchTowards(int kickType, int worldX, int worldY)
	{
		// A kick is ignored while another is in flight, and so is a zero distance.
		if (!active) 
		{
			int dx = worldX - body.x, dy = worldY - body.y;
			int distance = std.MathUtil.sqrt(dx * dx + dy * dy);
			if (distance > 0)
			{
				// Unit direction scaled by 256: dx 300 and dy 400 give distance 500, dirX 153 and
				// dirY 204. dx*dx + dy*dy must fit in an int.
				int dirX = (dx << 8) / distance;
				int dirY = (dy << 8) / distance;
				int timeFactor = 8; 
				trajectory = new std.Curve((byte)0, body, this, 0, 
				                       kickFrames[kickType], kickFrames[kickType], dirX, dirY, timeFactor, kickFrames[kickType].length
									  );
				trajectory.running = true;
				this.kickType = kickType;

				// The kicker loses the ball: it gets a 10-tick cooldown, its zone is unlocked and
				// its target is dropped.
				if (pendingPlayer != null) 
				{
					pendingPlayer.cooldown = 10;
					PlayerAI oldPlayer = pendingPlayer;	
					oldPlayer.zone.locked = false;
					oldPlayer.hasTarget = false;
					pendingPlayer = null;
					MatchScreen.centerTitleLabel.setText("");
				}
				active = true;
			}
		}
    }

    public void passTo(PlayerAI target)
	{
		stopMovement();

		body.setPosition(target.body.x, target.body.y);
		receiver = target;
		pendingPlayer = target;
		lastPlayer = null;
		MatchScreen.centerTitleLabel.setText((target.role.id + " " + target.role.name));
    }

    public void stopMovement()
    {
		if (active)
		{
			trajectory.stop();
			active = false;
		}
    }

    public void update()
    {
		if (trajectory != null && trajectory.running) trajectory.advance();
		// While held, the ball sits at the holder's x and 0x300 ahead in y, scaled by field.level.
		if (pendingPlayer != null) body.setPosition(pendingPlayer.getX(), pendingPlayer.getTargetY());
		if (getPower() < 0x500) ((gfx.AnimatedSprite)body).setColumn((byte)0);
		else ((gfx.AnimatedSprite)body).setColumn((byte)1);
    }

}
