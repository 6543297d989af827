/**
 * Text constants for positions and match events.
 */
public class Labels
{
	/** Position abbreviations, indexed by position. */
	public static final String positionNames[] =
	{
	    "TW", "VT", "MF", "ST"
	};

	/** Texts for kick-off, half-time and end of the match. */
	public static final String eventMessages[] =
	{
		"Anstoß", "Halbzeit", "Spielende"
	};

	/** Scroll offset of the help text, per scene index. */
	public static final int helpOffsets[] =
    {
      0, 0x1e8, 0x228, 0x358, 0x3d8, 0x490, 0x5b8, 0x6a8, 0x740, 0x860,
      0x8f0, 0x950, 0xa60, 0xac8, 0xb48, 0xbb8, 0xc48, 0xe70, 0x0
    };
}
