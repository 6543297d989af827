/**
 * Holds the constant tables that ScreenFactory reads to build menus, slider forms and button
 * panels: label arrays, per-row flags that decide which rows become sliders, and the parallel
 * suffix, limit, value and step arrays that those sliders use in order. It also lists resource
 * file names and sizes. bytesToInts and loadTables turn little-endian byte resources into the int
 * tables held in BallController, and then free the raw bytes.
 */
public class GameData {
  public static final String[] newGameLabels = { "Neue Liga", "Liga laden", "Anleitung", "Info", "Beenden"};
  public static final String[] tabMenuLabels = { "Tabelle", "Spiele", "Team", "Spieler kaufen", "Spieler verkaufen", "Finanzen", "Spiel austragen", "News", "Beenden"};
  public static final String[] trainingLabels = { "Kader", "Training", "Taktik", "Zurück"};
  public static final String[] financeLabels = { "Situation", "Preise", "Prämien", "Darlehen", "Zurück"};
  public static final String[] winBonusLabels = { "Für einen Sieg ", "Für Unentschieden ", "Zurück"};
  public static final String[] formations = { "4-3-3", "4-5-1", "3-4-3", "3-5-2", "5-4-1", "5-2-3", "4-2-4", "5-3-2", "4-4-2", "Zurück"};
  public static final String[] startMenuLabels = { "Starten", "Zurück"};
  public static final String[] optionLabels = { "Optionen", "Beenden"};
  public static final String[] continueMenuLabels = { "Weiterspielen", "Optionen", "Beenden"};
  public static final String[] resultLabels = { "Ergebnisse ansehen", "Liga fortsetzen"};
  public static final String[] matchMenuLabels = { "Geschwindigkeit x ", "Taktik", "Auswechseln", "Zurück" };
  /**
   * A true entry makes that positionLabels row a slider. The false last entry leaves the back row
   * as a plain label. ScreenFactory case 10 indexes percentSuffixes only for true entries, so four
   * true flags use four suffixes.
   */
  public static final boolean[] positionEnabled = { true, true, true, true, false};
  /**
   * createForm advances its slider counter only on true entries, so each parallel array needs at
   * least as many elements as there are true flags. Here the two true flags match the two entries
   * in currencySuffixes, sponsorLimits and sponsorSteps.
   */
  public static final boolean[] sponsorEnabled = { true, true, false};
  public static final boolean[] winBonusEnabled = { true, true, false};
  public static final boolean[] loanEnabled = { true, false};
  /**
   * The first row, with an empty label, becomes the price slider; the "Ok" row stays a label.
   */
  public static final boolean[] okEnabled = { true, false};
  /**
   * Only the first of matchMenuLabels' four rows is a slider, so speedSteps, speedMax and
   * speedSuffixes hold one element each.
   */
  public static final boolean[] speedEnabled = { true, false, false, false};
  public static final int[] sliderSteps = { 1, 1, 1, 1};
  public static final String[] percentSuffixes = { "%", "%", "%", "%"}, currencySuffixes = { "$", "$" };
  public static final String[] bonusSuffixes = { "$", "$" };
  public static final int[] maxValues = { 100, 100, 100, 100};
  public static final String[] positionLabels = { "Torhüter ", "Verteidiger ", "Mittelfeld ", "Stürmer ", "Zurück"};
  public static final byte[] spriteIds = { 35, 36};
  public static final String[] loanLabels = { "Betrag ", "Zurück"};
  public static final int[] speedSteps = { 1};
  public static final int[] speedMax = { 10};
  public static final String[] speedSuffixes = { ""};
  public static final String[] loanSuffixes = { "$"};
  public static final String[] dollarLabel = { "$"};
  public static final String[] okLabels = { "", "Ok" };
  public static final String[] sponsorLabels = { "Karten ", "Werbung ", "Zurück"};
  public static final String[] binFileNames = { "a.bin", "b.bin", "c.bin", "d.bin", "e.bin", "f.bin"};
  public static final int[] binSizes = { 350, 351, 164, 164, 126, 104};
  /**
   * 99,950,000 is 1,999 steps of moneySteps's 50,000, so the price slider's top value lies on a
   * step.
   */
  public static final int[] moneyLimit = { 99950000};
  public static final int[] moneySteps = { 50000};
  public static final int[] loanSteps = { 50000};
  public static final int[] loanMax = { 10000000};
  /**
   * The first limit caps the first enabled winBonusLabels row and the second caps the next. With
   * 5,000 steps, that is 60 steps and 30 steps.
   */
  public static final int[] bonusLimits = { 300000, 150000};
  public static final int[] bonusSteps = { 5000, 5000};
  /**
   * The button-id arrays hold getAsset ids 29 to 34, each of which builds a fresh gfx.Button.
   * createPanel turns them into panel buttons, so okButtonIds gives one button and browseButtonIds
   * gives three.
   */
  public static final byte[] okButtonIds = { 29};
  public static final byte[] backButtonIds = { 32};
  public static final byte[] confirmButtonIds = { 30, 31};
  public static final byte[] browseButtonIds = { 32, 33, 34};
  /**
   * getAsset builds ids 35 to 38 from one sheet, and each id maps to tilePairs entry id - 35.
   */
  public static final byte[] controlIds = { 35, 36, 37, 38};
  /**
   * Makes getAsset 24 a panel with no buttons.
   */
  public static final byte[] emptyData = {};
  public static final byte[][] tilePairs = { { 0, 4}, { 1, 4}, { 2, 4}, { 3, 4}};
  /**
   * There are four entries, as many as the four controlIds sprites that createPanel passes with
   * them.
   */
  public static final byte[] controlOffsetsX = { -12, 0, -6, -6};
  public static final byte[] controlOffsetsY = { 0, 0, -3, 3};
  public static final byte[][] pairTable = { { 0, 1}, { 2, 3}};
  public static final String[] imageFileNames = { "a.png", "b.png", "c.png", "d.png", "e.png", "f.png", "g.png", "h.png", "i.png", "j.png", "k.png", "l.png", "m.png", "n.png", "o.png", "p.png", "q.png", "r.png", "s.png", "t.png", "u.png", "v.png", "w.png" };
  public static final String[] soundFileNames = { "a.mid", "b.mid", "c.wav", "d.wav", "e.wav"};
  /**
   * These are read from Prices when the class initializes. Their order must match the order of
   * sponsorLabels' enabled rows.
   */
  public static final int[] sponsorLimits = { Prices.maxTicketPrice, Prices.maxAdvertising };
  public static final int[] sponsorSteps = { Prices.ticketPriceStep, Prices.advertisingStep };
  /**
   * frameWidths and frameOffsets are passed to every ScrollMenu that createPanel builds.
   */
  public static final int[] frameWidths = { 8, 5, 5, 8};
  public static final int[] frameOffsets = { 1, 15, -15, 2};
  
  /**
   * Each pair of bytes becomes one int, with the low byte first. Only the low byte is made
   * unsigned. For example, {0x34, 0x12} gives lo 52 and hi 18, so 18 * 256 + 52 = 4660. A high
   * byte of (byte) 0xFF stays -1 and yields a negative value. With an odd length, the last byte is
   * dropped by length >> 1.
   */
  public static int[] bytesToInts(byte[] bytes) {
    int[] ints = new int[bytes.length >> 1];
    for (int i = 0; i < ints.length; ++i) {
      int lo = bytes[i << 1];
      if (lo < 0) {
        lo += 256;
      }
      int hi = bytes[(i << 1) + 1];
      ints[i] = (hi << 8) + lo;
    }
    return ints;
  }
  
  /**
   * Converts byte resources 2 to 5 into int tables held in BallController.
   */
  public static void loadTables() {
    // Resources 2, 4 and 5 fill kickFrames slots 0 to 2 in that order, while resource 3 goes to
    // powerTable.
    BallController.kickFrames[0] = GameData.bytesToInts(base.ResourceLoader.loadBytes(2));
    BallController.kickFrames[1] = GameData.bytesToInts(base.ResourceLoader.loadBytes(4));
    BallController.kickFrames[2] = GameData.bytesToInts(base.ResourceLoader.loadBytes(5));
    
    BallController.powerTable[0] = GameData.bytesToInts(base.ResourceLoader.loadBytes( 3 ));
    
    // tabellen freigeben!!!
    for (int i = 2; i <= 5; ++i) {
      // The clearing runs only after all four conversions. Byte resources 0 and 1 are font data
      // read by getAsset and are left loaded.
      base.ResourceLoader.clearBytes(i);
    }
  }
}// end class
