/**
 * Sets up a new league in two steps sharing teamName. enter() opens a name-entry selector, and
 * route() appends a letter for each pick, deletes on index 26 and moves to a team list on index
 * 27. Choosing a team makes it the user's team, records its budget as the previous balance,
 * renames it to the typed name in upper case, posts a season-start message, selects matchday 0 and
 * forwards to scene 2. Moving the team cursor only updates the preview label.
 */
public class NewLeagueScreen extends Screen implements std.Listener
{
    /**
     * Holds at most 10 letters, because the default branch of route() stops adding at that length.
     */
    String teamName;
    std.SelectorCursor nameInput;
    std.SelectorCursor teamList;
    gfx.Label teamPreviewLabel;
    std.MenuPanel nameWindow;
    std.MenuPanel teamWindow;
    gfx.Label nameLabel;

    public void route(final Object sender, final int event) {
        if (sender == this.nameInput) {
            if (event == 1) {
                switch (this.nameInput.selected) {
                    // Index 26 removes the last letter and does nothing on an empty name.
                    case 26: {
                        if (this.teamName.length() > 0) {
                            this.teamName = this.teamName.substring(0, this.teamName.length() - 1);
                        }
                        break;
                    }
                    // Index 27 ends name entry. Clearing the popup layer removes the name label,
                    // and the team window, list and preview label are then built in its place.
                    case 27: {
                        this.uiStack.pop(this.nameInput);
                        this.canvas.popupLayer.removeAll();
                        (this.teamWindow = this.canvas.createDialog((byte)24, this.canvas.scaleY(30), true)).layoutAt(120, 90);
                        this.teamWindow.setPosition(3, 3);
                        this.teamWindow.showText("Wähle Dein Team aus");
                        (this.teamList = (std.SelectorCursor) ScreenFactory.getAsset((byte)45)).listener = this;
                        this.uiStack.register(this.teamList);
                        this.teamWindow.select(this.teamList);
                        this.uiStack.push(this.teamList);
                        // The preview starts with the first team's name, and cursor events then
                        // replace it.
                        this.teamPreviewLabel = new gfx.Label(MainCanvas.mainFont, League.teams[0].displayName);
                        this.canvas.popupLayer.addChild(this.teamPreviewLabel);
                        this.teamPreviewLabel.setPosition(this.canvas.centerX, this.canvas.screenHeight - 4);
                        this.teamPreviewLabel.anchor = 33;
                        return;
                    }
                    default: {
                        if (this.teamName.length() < 10) {
                            // first letter upper case, the rest lower case
                            final int n = (this.teamName.length() == 0) ? 65 : 97;
                            // Picking index 2 adds 'C' as the first letter (65 + 2) and 'c' in any
                            // later position (97 + 2).
                            this.teamName = this.teamName + (char)(n + this.nameInput.selected);
                            break;
                        }
                        break;
                    }
                }
                this.nameLabel.setText(this.teamName);
            }
        }
        else if (sender == this.teamList) {
            switch (event) {
                // Event 0 comes from cursor movement and only refreshes the preview. Event 1
                // confirms the team.
                case 0: {
                    this.teamPreviewLabel.setText(League.teams[this.teamList.selected].displayName);
                    break;
                }
                case 1: {
                    // The chosen team becomes the user's team. Its budget is the old balance and its
                    // name becomes the typed name in upper case.
                    League.userTeam = (byte)this.teamList.selected;
                    League.previousMoney = League.teams[League.userTeam].budget;
                    League.teams[League.userTeam].name = this.teamName.toUpperCase();
                    this.uiStack.pop(this.teamList);
                    this.canvas.popupLayer.removeAll();
                    final Team team = League.teams[League.userTeam];
                    String string = "GEWINNE DIE MEISTERSCHAFT";
                    // A target rank of 1 asks for the title, 2 to 8 asks for at least sixth place,
                    // and anything above 8 uses the improvement text.
                    if (team.targetRank > 1) {
                        string = "ERREICHE MINDESTENS DEN\nPLATZ 6 IN DER TABELLE";
                        if (team.targetRank > 8) {
                            string = "STEIGERE DEINE LEISTUNG\nUND";
                        }
                    }
                    MainCanvas.newsFeed.addItem(new MessageWindow((byte)0, League.matchday, "SAISONSTART!", std.Strings.format("DAS JAHR 2010. DIE FIFA HAT\nDIE WORLD SOCCER LEAGUE,\nDIE LIGA DER 16 BESTEN\nCLUBS WELTWEIT, EINGEFÜHRT.\nDIESE ERMITTELN JEDES JAHR\nIHREN MEISTER. IN DIESEM\nJAHR WURDEST DU ALS TEAM\nMANAGER VON a\nVERPFLICHTET.\nb.\n\nVIEL ERFOLG!", new Object[] { team.displayName, string })), true);
                    // Selecting matchday 0 before forwarding means the next scene starts at the
                    // first matchday.
                    League.selectMatchday(0);
                    this.forward((byte)2);
                    break;
                }
            }
        }
    }

    public void release() {
        this.nameWindow = null;
        this.teamWindow = null;
        this.nameInput = null;
        this.teamList = null;
        this.nameLabel = null;
        this.teamPreviewLabel = null;
        this.teamName = null;
        // Image 5 is freed here because nothing on this screen needs it after setup.
        base.ResourceLoader.clearImage(5);
        super.release();
    }

    public void enter() {
        this.canvas.titleLabel.setText("Neue Liga");
        this.teamName = "";
        this.canvas.teamFlag.setEnabled(false);
        (this.nameWindow = this.canvas.createDialog((byte)24, this.canvas.scaleY(20), true)).layoutAt(126, 72);
        this.nameWindow.setPosition(2, 0);
        this.nameWindow.showText("Dein Name");
        (this.nameInput = (std.SelectorCursor) ScreenFactory.getAsset((byte)46)).listener = this;
        this.uiStack.register(this.nameInput);
        this.nameWindow.select(this.nameInput);
        this.uiStack.push(this.nameInput);
        this.nameLabel = new gfx.Label(MainCanvas.mainFont, this.teamName);
        this.canvas.popupLayer.addChild(this.nameLabel);
        this.nameLabel.setPosition(this.canvas.centerX, this.canvas.screenHeight - 4);
        this.nameLabel.anchor = 33;
    }
}
