/*
 * Sets up the game's main screen and holds the objects its scenes share: the sound player, the
 * entity model, the UI stack, the news feed, the fonts and the random source, most of them in
 * static fields. The constructor fits the screen into an area of at most 176 by 208 and builds one
 * buffered layer with three child layers. It works out layout values as per-mille fractions of
 * that area and builds the nineteen scenes, each given this canvas and the UI stack. run seeds the
 * random source and enters the game loop. tick opens the help dialog on key 0 and toggles sound on
 * key 9, route closes help again, and pause, resume and stopThread handle sound around the
 * base-class behaviour.
 */
import java.util.Random;

import base.AnchorGroup;
import base.CachedContainer;
import base.BufferedLayer;
import base.GameScreen;
import base.LayerStack;
import base.ResourceLoader;
import base.Widget;
import std.Offset;
import std.Listener;
import std.MenuPanel;
import std.Picker;
import std.Scaler;
import std.SoundPlayer;
import std.Strings;
import std.ScreenStack;

public class MainCanvas extends GameScreen
  implements Listener
{
  /**
   * These fields are static, so scenes reach them through the class; the constructor assigns most
   * of them, and each new MainCanvas replaces them.
   */
  public static ScreenStack uiStack;
  public static NewsFeed newsFeed;
  public static gfx.Font fontBold;
  public static gfx.Font mainFont;
  public static boolean gameOver;
  public static core.EntityList gameModel;
  public static SoundPlayer soundManager;
  public static Random random;
  /**
   * Set once in the constructor from scaleX and scaleY; on a 176x208 screen headerHeight is
   * 208*60/1000 = 12, panelWidth is 176*864/1000 = 152 and footerY is 208*539/1000 = 112.
   */
  public static int headerHeight;
  public static int footerY;
  public static int panelWidth;
  /**
   * Half of the capped size, so a 176-wide screen gives centerX 88; createDialog and the central
   * label are placed around this point.
   */
  public int centerX;
  public int centerY;
  /**
   * Both are capped at 176 by 208, so a larger display uses only that area from 0,0, and a smaller
   * one uses its full size.
   */
  public int screenWidth;
  public int screenHeight;
  BufferedLayer mainScreen;
  AnchorGroup sceneLayer;
  AnchorGroup popupLayer;
  gfx.Label titleLabel;
  public gfx.ImageSprite titleBanner;
  public gfx.AnimatedSprite teamFlag;
  boolean helpOpen;
  MenuPanel helpDialog;
  gfx.Label sprite;
  Scaler pitchLayer;
  midlet app;
  /**
   * Set by run and used there as the seed of random.
   */
  long startTime;
  /**
   * Resources, tables, the layer stack, the sound player, the model and the UI stack all exist
   * before createScenes builds the scenes. The fonts are fetched only afterwards, so on a first
   * construction fontBold and mainFont are still null while the scenes are built.
   */
  public MainCanvas(midlet app)
  {
    int i;
    // A width above 176 is capped: 240 gives 176, and 128 stays 128. The height below is capped at
    // 208 the same way.
    if (getWidth() > 176)
      i = 176;
    else
      i = getWidth();
    screenWidth = i;
    if (getHeight() > 208)
      i = 208;
    else
      i = getHeight();
    screenHeight = i;
    centerX = screenWidth >> 1;
    centerY = screenHeight >> 1;
    this.app = app;
    ResourceLoader.init(app, "/resources/", GameData.imageFileNames, GameData.binFileNames, GameData.binSizes);
    GameData.loadTables();
    layers = new LayerStack(this);
    soundManager = new SoundPlayer(app);
    gameModel = new core.EntityList();
    uiStack = new ScreenStack();
    soundManager.load("/resources/", GameData.soundFileNames);
    CachedContainer.createBuffer(304, 320);
    // The model goes into the inherited tickables list ahead of the UI stack.
    tickables.addElement(gameModel);
    tickables.addElement(uiStack);
    newsFeed = new NewsFeed(this);
    mainScreen = new BufferedLayer(0, 0, screenWidth, screenHeight, isDoubleBuffered());
    sceneLayer = new Offset();
    popupLayer = new Offset();
    pitchLayer = new Scaler(8);
    // All three layers are children of mainScreen, which is the only entry added to the layer
    // stack, so the stack reaches them only through it.
    mainScreen.attachTo(sceneLayer);
    mainScreen.attachTo(pitchLayer);
    mainScreen.attachTo(popupLayer);
    layers.addElement(mainScreen);
    headerHeight = scaleY(60);
    panelWidth = scaleX(864);
    footerY = scaleY(539);
    createScenes();
    fontBold = (gfx.Font)ScreenFactory.getAsset((byte)7);
    mainFont = (gfx.Font)ScreenFactory.getAsset((byte)6);
    // The sprite is built from mainFont, so it must follow the line that creates it.
    sprite = new gfx.Label(mainFont);
    // This is the same anchor value createDialog gives its dialogs, and the position is the screen
    // centre; the label is not added to any layer here.
    sprite.anchor = 3;
    sprite.setPosition(centerX, centerY);
  }
  public void route(Object dialog, int msg)
  {
    // Only the help dialog is handled, and a report from any other dialog is ignored. Popping it
    // and clearing helpOpen together are what let key 0 open help again.
    if (dialog == helpDialog) {
      uiStack.pop(helpDialog);
      helpOpen = false;
    }
  }

  /**
   * The result is true when a draw from 0..outOf-1 falls below odds. For example, chance(1, 4) is true
   * about one time in four. outOf must not be 0, and the method needs run() to have set random.
   */
  public static boolean chance(int odds, int outOf)
  {
    if(randomInt(outOf)<odds){
    return true;
    }
    return false;
  }


  /**
   * The picker is registered with uiStack here. createDialog below does not register, so its
   * callers register the dialog themselves.
   */
  public Picker createItem(byte id)
  {
    Picker menu = (Picker)ScreenFactory.getAsset(id);
    // The sprite goes on popupLayer, and layoutMainScene empties that layer, so pickers made
    // before that call lose their place there.
    popupLayer.addChild(menu.sprite);
    uiStack.register(menu);
    return menu;
 }
  public MenuPanel createDialog(byte id, int offsetY, boolean headActive)
  {
    MenuPanel dialog = (MenuPanel)ScreenFactory.getAsset(id);
    popupLayer.addChild(dialog.sprite);
    // offsetY moves the dialog down from the screen centre, or up when it is negative.
    dialog.moveTo(centerX, centerY + offsetY);
    dialog.sprite.anchor = 3;
    ((gfx.ScrollMenu)dialog.sprite).setHeadActive(headActive);
    return dialog;
 }
  public synchronized void stopThread()
  {
    // soundManager is static and is checked for null before use; the base class stops the thread
    // after the sound is stopped.
    if (soundManager != null)
      soundManager.stopCurrent();
    super.stopThread();
  }
  public static int randomInt(int bound)
  {

    // A bound of 0 throws ArithmeticException. random is null until run() has started.
    return Math.abs(random.nextInt())%bound;
  }
  // Scales a per-mille value to the screen width.
  public int scaleX(int i)
  {
    // Integer division truncates: scaleX(500) on a 176-wide screen is 88000/1000 = 88, and
    // scaleX(3) is 528/1000 = 0.
    return screenWidth * i / 1000;
  }
  // Scales a per-mille value to the screen height.
  public int scaleY(int i)
  {
    return screenHeight * i / 1000;
  }
 public void layoutMainScene()
  {
    // Pop-ups left from earlier screens are removed first; sceneLayer is not cleared here.
    popupLayer.removeAll();
    titleBanner = (gfx.ImageSprite)ScreenFactory.getAsset((byte)2);
    sceneLayer.addChild(titleBanner);
    titleBanner.setPosition(0, scaleY(30));
    // This needs mainFont, which the constructor sets last, so this method works only after
    // construction. On a 176x208 screen the label sits at 176*230/1000 = 40, 208*56/1000 = 11.
    titleLabel = new gfx.Label(mainFont);
    sceneLayer.addChild(titleLabel);
    titleLabel.setPosition(scaleX(230), scaleY(56));
    teamFlag = (gfx.AnimatedSprite)ScreenFactory.getAsset((byte)3);
    sceneLayer.addChild(teamFlag);
    teamFlag.anchor = 24;
    // The flag is placed at x = screenWidth, y = 0 using its own anchor value, and it is left
    // disabled.
    teamFlag.setPosition(screenWidth, 0);
    teamFlag.setEnabled(false);
 }
  public void run()
  {
    startTime = System.currentTimeMillis();
    // Seeding with the start time gives a different sequence on each launch. The loop starts only
    // after random exists, so code the loop runs can call randomInt and chance.
    random = new Random(startTime);
   gameLoop();
  }
  public void createScenes()
  {
    byte nScenes = 19;
   // The array holds exactly the nineteen addScene calls below, and resetScenes loops over the
   // same count, so adding a scene means changing both.
   scenes = new core.Controller[nScenes];

    // The order of these calls sets each scene's slot, and currentScene = scenes[18] below relies on it.
    addScene(new MainMenuScreen());
    addScene(new NewLeagueScreen());
    addScene(new SaveGameScreen());
    addScene(new TableScreen());
    addScene(new MatchListScreen());
    addScene(new TeamScreen());
    addScene(new MatchSubstitutionScreen());
    addScene(new PlayerShop());
    addScene(new TransferScreen());
    addScene(new TrainingScreen());
    addScene(new TacticsScreen());
    addScene(new FinancesScreen());
    addScene(new WeeklyOverviewScreen());
    addScene(new PriceScreen());
    addScene(new BonusScreen());
    addScene(new LoanScreen());
    addScene(new MatchScreen());
    addScene(new NewsScreen());
    addScene(new IntroScreen());

   currentScene = scenes[18];
  }
  public void addScene(Screen scene)
  {
    // Both fields are set before the base class stores the scene, so a scene has its canvas and
    // stack as soon as it is registered.
    scene.canvas = this;
    scene.uiStack = uiStack;
    super.addScene(scene);
  }
  public void showHelpDialog()
  {
    // Unlike createItem, this dialog is not yet on uiStack. It is registered and pushed at the end
    // of this method.
    helpDialog = createDialog((byte)25, scaleY(28), false);
    // Setting the listener is what makes route receive this dialog's reports, the only way it gets
    // closed.
    helpDialog.listener = this;
    // On a 176x208 screen this lays the dialog out at 147 by 104.
    helpDialog.layoutAt(scaleX(840), scaleY(500));
    helpDialog.setPosition(3, 3);
    helpDialog.showText("Anleitung");
    // The six strings in the array are the format arguments for the long help text. That text
    // holds one section per screen, which the offset below scrolls to.
    Widget theLabel = new gfx.Label(fontBold,
      Strings.format("DAS JAHR 2010. DIE FIFA\nHAT DIE WORLD SOCCER\nLEAGUE, DIE LIGA DER 16\nBESTEN CLUBS WELTWEIT,\nEINGEF\u00dcHRT. W\u00c4HLE EINE\nFLAGGE AUS, UM MIT DEINEM\nTEAM AN DIESER\nFANTASTISCHEN LIGA\nTEILNEHMEN ZU K\u00d6NNEN. ALS\nTEAM MANAGER WIRST DU IN\nDIESEM SPIEL ALLE\nENTSCHEIDUNGEN IN BEZUG\nAUF DAS TEAM, DIE\nSTRATEGIE UND DIE\nWIRTSCHAFTLICHEN ASPEKTE\nWIE IM WAHREN LEBEN\nTREFFEN.\nDABEI STEHT DIR EIN\nBEGRENZTES BUDGET ZUR\nVERF\u00dcGUNG, DAS ES ZU\nMANAGEN GILT, UM DEN\nERFOLG DES CLUBS ZU\nERM\u00d6GLICHEN.\nSPIELERTRANSFERE SIND\nL\u00c4NDER\u00dcBERGREIFEND\nM\u00d6GLICH, DA NACH EINER\nNEUEN FIFA SATZUNG\nVOLLKOMMENE WAHLFREIHEIT\nF\u00dcR SPIELER UND VEREINE\nBESTEHT.\n\n\n\nHAUPTMEN\u00dc:\n----------\n\na- NEUE LIGA: STARTET EINE\n  NEUE LIGA.\n\n- LIGA LADEN: SETZT DIE\n  ZULETZT GESPEICHERTE\n  LIGA FORT.\n\n- ANLEITUNG: \u00d6FFNET DIESES\n  MEN\u00dc. (DU ERREICHST DIE\n  ANLEITUNG JEDERZEIT\n  DURCH DAS DR\u00dcCKEN DER\n  TASTE 0).\n\n- INFO.\n\n- BEENDEN: BEENDET DAS\n  SPIEL.\n\n\nNEUE LIGA:\n-----------\n\n- STEUERUNG: NUTZE DEN\nCURSOR, UM DEINEN NAMEN\nUND DEIN TEAM ZU W\u00c4HLEN.\n\n\nHAUPTMEN\u00dc:\n----------\n\nDIESE OPTION ERLAUBT DIR\nALLE EINSTELLUNGEN IN\nJEDER RUNDE VORZUNEHMEN\nUND DAS SPIEL FORTZUSETZEN.\n\na- TABELLE: ZEIGT DIE\n  AKTUELLE TABELLE AN.\n\n- KALENDER: ZEIGT ALLE\n  ANGESETZTEN SPIELE AN.\n\n- TEAM: \u00d6FFNET DIE TEAM\n  OPTIONEN.\n\n- FINANZEN: \u00d6FFNET DIE\n  FINANZ OPTIONEN.\n\n- SPIEL AUSTRAGEN: STARTET\n  DEINE PARTIE UND ALLE\n  WEITEREN SPIELE DES\n  AKTUELLEN SPIELTAGES.\n\n- NEWS: ZEIGT DIE\n  BISHERIGEN NEWS AN.\n\n- ZUR\u00dcCK: ZUR\u00dcCK ZUM\n  HAUPTMEN\u00dc.\n\n\nTABELLE:\n--------\n\nHIER WIRD DIE AKTUELLE\nTABELLE ANGEZEIGT. DEIN\nTEAM IST HERVORGEHOBEN.\n\nb\nZUR\u00dcCK DR\u00dcCKEN, UM INS\nHAUPTMEN\u00dc ZU GELANGEN.\n\n\nKALENDER:\n---------\n\nHIER WERDEN ALLE SPIELE\nDER JEWEILIGEN SPIELTAGE\nAUFGELISTET.\n\nc- ZUR\u00dcCK: ZUR\u00dcCK ZUM\n  HAUPTMEN\u00dc.\n\n- FW: ZUM N\u00c4CHSTEN\n  SPIELTAG.\n\n- RW: ZUM VORHERIGEN\n  SPIELTAG.\n\n\nTEAM:\n-----\n\nHIER K\u00d6NNEN ALLE\nTEAMEINSTELLUNGEN\nVORGENOMMEN WERDEN.\n\na- KADER: HIER WIRD \u00dcBER\n  DIE STAMMELF UND ALLE\n  POSITIONEN ENTSCHIEDEN.\n\n- SPIELER KAUFEN: SPIELER\n  AUF DEM TRANSFERMARKT\n  EINKAUFEN.\n\n- SPIELER VERKAUFEN:\n  SPIELER F\u00dcR DEN\n  TRANSFERMARKT FREIGEBEN.\n\n- TRAINING: LEGT DIE\n  SCHWERPUNKTE DEINES\n  MANNSCHAFTSTRAININGS FEST.\n\n- TAKTIK: LEGT DIE TAKTIK\n  F\u00dcR DIE N\u00c4CHSTE BEGEGNUNG\n  FEST.\n\n- ZUR\u00dcCK: ZUR\u00dcCK ZUM\n  HAUPTMEN\u00dc.\n\n\nKADER:\n------\n\n HIER KANNST DU DEINEN\nSPIELERKADER EINSEHEN UND\n\u00c4NDERUNGEN VORNEHMEN.\ne\nbdAUF EINEN SPIELER DR\u00dcCKEN,\nUM DIESEN AUSZUW\u00c4HLEN.\nAUF ZWEITEN SPIELER\nDR\u00dcCKEN, UM POSITIONEN ZU\nTAUSCHEN.\nUM DIE AUSWAHL EINES\nSPIELERS R\u00dcCKG\u00c4NGIG ZU\nMACHEN, BITTE ERNEUT AUF\nDEN SPIELER DR\u00dcCKEN.\n\n\nSPIELER KAUFEN:\n---------------\n\nHIER WERDEN ALLE AUF DEM\nTRANSFERMARKT VORHANDENEN\nSPIELER AUFGELISTET.\n\nbdW\u00c4HLE EINEN SPIELER AUS\nUND BEST\u00c4TIGE DEN TRANSFER,\nUM IHN ZU VERPFLICHTEN.\n\n\nSPIELER VERKAUFEN:\n------------------\n\nHIER WERDEN DEINE SPIELER\nAUFGELISTET. W\u00c4HLE DIE\nSPIELER AUS UND SETZE IHRE\nABL\u00d6SESUMME FEST, UM SIE\nANZUBIETEN.\neSPIELER, DIE ZUM VERKAUF\nANGEBOTEN WERDEN, SIND\nBEREITS AUSGEW\u00c4HLT.\n\nbdDR\u00dcCKE AUF EINEN NICHT\nAUSGEW\u00c4HLTEN SPIELER, UM\nDIESEN ZUM TRANSFER\nANZUBIETEN, UND LEGE MIT\nDEN PFEILTASTEN SEINEN\nPREIS FEST.\nDR\u00dcCKE AUF EINEN\nAUSGEW\u00c4HLTEN SPIELER, UM\nIHN VOM ANGEBOT\nRAUSZUNEHMEN.\n\n\nTRAINING:\n---------\n\nHIER KANNST DU DAS\nTRAININGSPROGRAMM\nFESTLEGEN.\nVERTEILE DIE GESAMTE\nTRAININGSEINHEITEN\nZWISCHEN TORWART, ABWEHR,\nMITTELFELD UND STURM.\n\nf\n\nTAKTIK:\n------\n\nW\u00c4HLE F\u00dcR DAS N\u00c4CHSTE\nSPIEL DIE TAKTIK AUS.\n\n- STEUERUNG: NAVIGIERE MIT\n  DEM ZEIGER DURCH DAS\n  MEN\u00dc UND TREFFE MIT OK\n  DEINE AUSWAHL.\n\n\nFINANZEN:\n--------\n\nHIER KANNST DU ALLE\nFINANZIELLEN\nANGELEGENHEITEN EINSEHEN.\n\na- AKTUELLE SITUATION: DIE\n  AKTUELLE FINANZLAGE WIRD\n  ANGEZEIGT.\n\n- PREISE: DIE PREISE F\u00dcR\n  EINTRITTSKARTEN UND\n  WERBEFL\u00c4CHEN WERDEN HIER\n  FESTGESETZT.\n\n- PR\u00c4MIEN: HIER WERDEN DIE\n  PR\u00c4MIEN F\u00dcR DIE N\u00c4CHSTE\n  PARTIE FESTGESETZT.\n\n- DARLEHEN: FINANZIELLE\n  HILFEN STEHEN BEI BEDARF\n  ZUR VERF\u00dcGUNG.\n\n- ZUR\u00dcCK: ZUR\u00dcCK ZUM\n  HAUPTMEN\u00dc.\n\n\nAKTUELLE SITUATION:\n-------------------\n\nHIER WIRD DIE AKTUELLE\nFINANZIELLE SITUATION\nZUSAMMENGEFASST.\n\nb\n\nPREISE:\n-------\n\nHIER K\u00d6NNEN DIE PREISE\nF\u00dcR EINTRITTSKARTEN UND\nWERBEFL\u00c4CHEN F\u00dcR DAS\nN\u00c4CHSTE HEIMSPIEL\nFESTGELEGT WERDEN.\n\nf\n\nPR\u00c4MIEN:\n--------\n\nHIER WERDEN DIE PR\u00c4MIEN\nF\u00dcR DAS N\u00c4CHSTE SPIEL\nFESTGESETZT.\n\nf\n\nDARLEHEN:\n---------\n\nES K\u00d6NNEN DARLEHEN ZUR\nFINANZIELLEN UNTERST\u00dcTZUNG\nDES CLUBS AUFGENOMMEN\nWERDEN.\n\nfW\u00c4HLE DIE GEW\u00dcNSCHTE\nDARLEHENSH\u00d6HE AUS UND\nBEST\u00c4TIGE DIESEN BETRAG.\n\n\nSPIEL AUSTRAGEN:\n----------------\n\nMIT DIESER OPTION BEGINNT\nDER N\u00c4CHSTE SPIELTAG.\nDU KANNST DEIN SPIEL\nVERFOLGEN, SPIELER\nAUSTAUSCHEN, DIE TAKTIK\nVER\u00c4NDERN, ODER DIREKT DAS\nRESULTAT EINSEHEN.\nDEINE SPIELER WERDEN IN\nGELB UND MIT IHREN NAMEN\nDARGESTELLT.\nWENN DIE SPIELZEIT VOR\u00dcBER\nIST, K\u00d6NNEN DIE RESULTATE\nALLER PARTIEN DES\nSPIELTAGES EINGESEHEN\nWERDEN.\n\naBEVOR DAS SPIEL STARTET:\n\n- STARTEN: STARTET DIE\n  ERSTE HALBZEIT.\n\n- ZUR\u00dcCK: ZUR\u00dcCK ZUM\n  HAUPTMEN\u00dc.\n\nW\u00c4HREND DES SPIELS:\n\n- OPTIONEN: SPIELER\n  AUSWECHSELN UND TAKTIK\n  \u00c4NDERN.\n\n- BEENDEN: \u00dcBERSPRINGT DEN\n  SPIELVERLAUF UND BEENDET\n  DIE PARTIE.\n\nW\u00c4HREND DER HALBZEITPAUSE:\n\n- STARTEN: STARTET DIE\n  ZWEITE HALBZEIT.\n\n- OPTIONEN: SPIELER\n  AUSWECHSELN UND TAKTIK\n  \u00c4NDERN.\n\n- BEENDEN: \u00dcBERSPRINGT DEN\n  SPIELVERLAUF UND BEENDET\n  DIE PARTIE.\n\nNACH SPIELENDE:\n\n- RESULTATE: DIE RESULTATE\n  ALLER PARTIEN DES\n  SPIELTAGES WERDEN\n  ANGEZEIGT.\n\n- ZUR\u00dcCK: ZUR\u00dcCK ZUM\n  HAUPTMEN\u00dc UND\n  VORBEREITUNG F\u00dcR DEN\n  N\u00c4CHSTEN SPIELTAG.\n\n\nNEWS:\n-----\nHIER K\u00d6NNEN ALLE NEWS\nZUR GESAMTEN WORLD SOCCER\nLEAGUE EINGESEHEN WERDEN.\nDIE NEWS WERDEN MIT\nHEADLINE UND\nSPIELTAGSANGABE\nGELISTET, WOBEI DIE\nWICHTIGSTEN NEWS\nUNTERSTRICHEN SIND.\nbdW\u00c4HLE EINE NEWS AUS, UM\nDEN GESAMTEN INHALT\nEINZUSEHEN.",
      new Object[] {
        "- STEUERUNG: MIT DEM\nZEIGER NAVIGIERST DU\nDURCH DAS MEN\u00dc UND W\u00c4HLST\nMIT OK ZWISCHEN DEN\nFOLGENDEN OPTIONEN AUS:\n\n",
        "- STEUERUNG: NAVIGIERE\nNACH UNTEN UND RECHTS, UM\nALLE TABELLEN\nINFORMATIONEN EINZUSEHEN.\n",
        "- STEUERUNG: NUTZE DEN\nCURSOR, UM ZU DEN\nNAVIGATIONS FELDERN ZU\nSTEUERN UND W\u00c4HLE MIT OK\nZWISCHEN DEN OPTIONEN AUS:\n\n",
        "GEHE MIT DEM CURSOR NACH\nOBEN, UM DEINE AUSWAHL ZU\nTREFFEN.\n",
        "DIE STAMMFORMATION\nERSCHEINT ZUERST UND IST\nGR\u00dcN HINTERLEGT. DIE\nERSATZSPIELER SIND BLAU\nHINTERLEGT.\n",
        "- STEUERUNG: NAVIGIERE\nMIT OBEN UND UNTEN DURCH\nDAS MEN\u00dc UND VER\u00c4NDERE MIT\nLINKS UND RECHTS DIE\nVARIABLEN.\n" }));
    // Scroll the help text to the section of the current scene
    theLabel.setPosition(0, -Labels.helpOffsets[currentScene.index]);
    // The scroll offset is looked up by currentScene.index, so each scene index needs an entry in
    // Labels.helpOffsets.
    helpDialog.addItem(theLabel);
    ((gfx.EdgeMover)helpDialog.sprite).areaHeight = scaleY(466);
    ((gfx.EdgeMover)helpDialog.sprite).selected.bottom = scaleY(466);
    // The dialog stays open until route pops it and clears helpOpen.
    uiStack.register(helpDialog);
    // Registration has to come before the push, the same order createItem callers follow.
    uiStack.push(helpDialog);
    // helpOpen stops key 0 from opening a second help dialog while this one is shown.
    helpOpen = true;
  }
 public void tick()
  {
   // Each key flag is cleared only after it is handled, so one press acts once. Key 0 is acted on
   // only while no help dialog is open.
   if (key0Pressed && !helpOpen)
    {
     showHelpDialog();
      key0Pressed = false;
    }
   if (key9Pressed)
    {
      // Key 9 switches sound through the shared player on each press.
      soundManager.toggle();
      key9Pressed = false;
    }
  }
 public void resetScenes()
  {
    // The bound 19 matches the scene array, and every scene gets state 1. The cast holds because
    // addScene accepts only Screen.
    for (int i = 0; i < 19; i++)
      ((Screen)scenes[i]).state = 1;
  }
 public synchronized void pause()
  {
    // Sound is stopped before the base class pauses, and the null check covers a player that was
    // never created.
    if (soundManager != null)
      soundManager.stop();
    super.pause();
  }
 public synchronized void resume()
  {
    if (soundManager != null)
      soundManager.play();
    // The stack's redrawAll flag is set before the base class resumes, so the next draw covers the
    // whole screen, not just the parts that changed.
    if (layers != null)
      layers.redrawAll = true;
    super.resume();
  }
}
