/**
 * Limits and steps of the ticket and advertising price sliders (GameData.sponsorLimits/Steps).
 */
public class Prices
{
	public static final int maxTicketPrice = 200;
	public static final int ticketPriceStep = 5;
	public static final int maxAdvertising = 30000;
	public static final int advertisingStep = 250;
}
