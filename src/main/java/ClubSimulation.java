import java.util.Vector;

import std.MathUtil;
import std.Strings;

/**
 * Static finance and transfer step run per matchday. advertisingPriceFor and expectedAttendance read the shared
 * currentClub, so it must be set before either is called.
 */
public class ClubSimulation {
    static Team currentClub;
    static int[] matchAppeal;
    static int wageDivisor;

    static {
        wageDivisor = 500;
    }

    /**
     * Adds at most one player, and only while more than 11 squad members are not listed. It
     * picks the highest score among players who are neither waiting nor listed. A score of 0
     * never qualifies, and the scan runs downward, so the higher index wins a tie.
     */
    private static void offerPlayerForSale(Team club) {
        if (club.squad.size() - club.forSale.size() > 11) {
            byte bestScore = 0;
            Integer bestPlayerId = null;
            for (int i = club.squad.size() - 1; i >= 0; --i) {
                Integer playerId = (Integer)club.squad.elementAt(i);
                Player player = League.players[playerId.intValue()];
                if (player.waiting == 0 && club.forSale.indexOf(playerId) == -1 && player.quality > bestScore) {
                    bestScore = player.quality;
                    bestPlayerId = playerId;
                }
            }
            if (bestPlayerId != null) {
                club.forSale.addElement(bestPlayerId);
            }
        }
    }

    /**
     * The percent by which value differs from divisor: value 800 and divisor 1000 give (800 -
     * 1000) / 10 = -20. divisor must be at least 100, or this divides by zero.
     */
    public static int ratioOf(int value, int divisor) {
        return (value - divisor) / (divisor / 100);
    }

    /**
     * The result is never below 10, which keeps fee / 10 non-zero in updateClubs. A strength of
     * 10000 gives 50 - 30 = 20.
     */
    private static int baseTicketPrice(int match) {
        return Math.max(matchAppeal[match] / 200 - 30, 10);
    }

    private static int[] computeFees(int match) {
        currentClub = League.homeTeamOn(match);
        int expected = expectedAttendance(match, baseTicketPrice(match));
        int attendance = Math.min(expected + MainCanvas.randomInt(Math.max(expected / 10, 1000)), currentClub.capacity);
        int maxAds = currentClub.capacity / 1000;
        int adsSold = advertisingPriceFor(expected);
        adsSold = (adsSold - currentClub.advertising) * 2500;
        adsSold /= 2000;
        adsSold = (maxAds * (matchAppeal[match] + adsSold)) / 20000;
        adsSold = Math.max(Math.min(adsSold, maxAds), 1);
        return new int[] {
            (attendance * currentClub.ticketPrice * 30) / 100,
            (adsSold * currentClub.advertising * 50) / 100
        };
    }

    private static int expectedScore(Team home, Team away, int matchFlag) {
        // The targetRank terms cancel, so each score is 2000 * (matchFlag + 40 - 2 * rank). The
        // form factors use integer division, so home form under 29 or away form under 67 makes
        // that side add 0.
        int homeScore = (matchFlag * 2000) + (20 - home.rank) * 2000 + (20 - home.targetRank) * 2000 + (home.targetRank - home.rank) * 2000;
        int awayScore = (matchFlag * 2000) + (20 - away.rank) * 2000 + (20 - away.targetRank) * 2000 + (away.targetRank - away.rank) * 2000;
        homeScore = (homeScore * (70 * home.form / 2000));
        awayScore = (awayScore * (30 * away.form / 2000));
        return MathUtil.clamp(homeScore + awayScore);
    }

    /**
     * Returns 3000 plus one eighth of the smaller of attendance and capacity; 8000 gives 3000 +
     * 1000 = 4000.
     */
    private static int advertisingPriceFor(int attendance) {
        return 3000 + (Math.min(attendance, currentClub.capacity) * 250) / 2000;
    }

    private static int defenseShare(Team club) {
        int defenseWeight = Team.formationWeights[club.tactic][0] * 1000;
        int defenseTraining = (club.training[0] + club.training[1] + (club.training[2] >> 1)) * 1000;
        int drawBonus = club.drawBonus;
        int attackWeight = Team.formationWeights[club.tactic][1] * 1000;
        int attackTraining = ((club.training[2] >> 1) + club.training[3]) * 1000;
        int winBonus = club.winBonus;
        int share = (defenseWeight + defenseTraining + drawBonus);
        share = (100 * share / (share + attackWeight + attackTraining + winBonus));
        return share;
    }

    private static int squadRating(Team club) {
        int rating = -1000;
        for (int slot = 0; slot < 11; ++slot) {
            Player player = League.getPlayerAt(club, slot);
            rating += player.quality + player.strength;
        }
        rating += club.drawBonus / 150 + club.winBonus / 300;
        return (rating < 0 ? 0 : rating) + (club.targetRank - club.rank) * 8;
    }

    private static int expectedAttendance(int match, int basePrice) {
        int attendance = (currentClub.capacity * (matchAppeal[match] / 200 + (basePrice - currentClub.ticketPrice))) / 100;
        return Math.max(attendance, 1);
    }

    /**
     * Sums over every squad entry. Each fee is divided on its own, so fees under 500 add nothing.
     */
    public static int wageBill(Team club) {
        int total = 0;
        Vector squad = club.squad;
        for (int i = 0; i < squad.size(); ++i) {
            Player player = League.getPlayerAt(club, i);
            total += player.price / wageDivisor;
        }
        return total;
    }

    private static Player findDuplicate(Player player) {
        Team club = League.teams[player.teamIndex];
        for (int i = 0; i < club.squad.size(); ++i) {
            Player candidate = League.getPlayerAt(club, i);
            if (candidate != player && candidate.number == player.number) {
                return candidate;
            }
        }
        return player;
    }

    /**
     * Fills the League fields that the weekly overview shows for the user's club. Only the home
     * club collects fees, but both clubs pay squad value, loan installment and interest.
     */
    public static void settleMatchdayFinances(int outcome) {
        League.ticketIncome = 0;
        League.advertisingIncome = 0;
        League.transferCosts = 0;
        League.bonusCosts = 0;
        League.otherCosts = 0;

        // Settle match revenue and wages for the completed round
        for (int match = 0; match < League.matchesPerDay; ++match) {
            Team homeClub = League.homeTeamOn(match);
            Team awayClub = League.awayTeamOn(match);
            int[] fees = computeFees(match);
            int homeWages = wageBill(homeClub);
            int awayWages = wageBill(awayClub);

            homeClub.money += fees[0] + fees[1] - homeWages - homeClub.loanInstallment - homeClub.loanInterest;
            awayClub.money += -awayWages - awayClub.loanInstallment - awayClub.loanInterest;

            if (homeClub.id == League.userTeam) {
                League.ticketIncome = fees[0];
                League.advertisingIncome = fees[1];
                League.wageCosts = homeWages;
            } else if (awayClub.id == League.userTeam) {
                League.wageCosts = awayWages;
            }
        }

        // Charge the user's club the win or draw bonus depending on the outcome
        Team userClub = League.teams[League.userTeam];
        // An outcome of 2 charges winBonus, 1 charges drawBonus, and any other value charges
        // neither; both are cleared afterwards in every case.
        if (outcome == 2) {
            League.bonusCosts += userClub.winBonus;
            userClub.money -= userClub.winBonus;
        }
        if (outcome == 1) {
            League.bonusCosts += userClub.drawBonus;
            userClub.money -= userClub.drawBonus;
        }
        userClub.winBonus = 0;
        userClub.drawBonus = 0;

        // Deduct the loan installment and interest from the loan debt
        League.loanIncome = 0;
        League.loanCosts = userClub.loanInstallment + userClub.loanInterest;
        userClub.loanDebt -= League.loanCosts;
        if (userClub.loanDebt <= 0) {
            userClub.loanDebt = userClub.loanInstallment = userClub.loanInterest = 0;
        }
    }

    /**
     * The passed player keeps its number. A clashing squad member moves up 11, then one step at a
     * time until its number is unique.
     */
    public static void ensureUniqueNumber(Player player) {
        Player duplicate = findDuplicate(player);
        if (duplicate != player) {
            duplicate.number += 11;
            while (findDuplicate(duplicate) != duplicate) {
                ++duplicate.number;
            }
        }
    }

    /**
     * playerId must be in its club's squad. A removed starter (index under 11) is replaced by the
     * first reserve with the same position, or by index 11 if none matches, so the squad then
     * needs more than 11 entries.
     */
    public static void removePlayer(Integer playerId) {
        Player player = League.players[playerId.intValue()];
        Team club = League.teams[player.teamIndex];
        Vector squad = club.squad;
        if (squad.indexOf(playerId) < 11) {
            int replacementIndex = 11;
            for (int i = 11; i < squad.size(); ++i) {
                if (League.getPlayerAt(club, i).positionIndex == player.positionIndex) {
                    replacementIndex = i;
                    break;
                }
            }
            Integer replacement = (Integer)squad.elementAt(replacementIndex);
            squad.removeElement(replacement);
            squad.insertElementAt(replacement, squad.indexOf(playerId));
        }
        squad.removeElement(playerId);
        club.forSale.removeElement(playerId);
    }

    public static void updateClubs() {
        League.transferIncome = 0;
        Team userClub = League.teams[League.userTeam];
        League.previousMoney = userClub.money;
        for (int match = 0; match < League.matchesPerDay; ++match) {
            currentClub = League.homeTeamOn(match);
            matchAppeal[match] = expectedScore(currentClub, League.awayTeamOn(match), League.getMatchFlag(match));
            if (currentClub.id == League.teams[League.userTeam].id) {
                continue;
            }
            int basePrice = baseTicketPrice(match);
            // nextInt() % n keeps the sign of nextInt, so the offer varies by up to about 10%
            // either way.
            currentClub.ticketPrice = basePrice + (MainCanvas.random.nextInt() % (basePrice / 10));
            int adPrice = advertisingPriceFor(expectedAttendance(match, basePrice));
            currentClub.advertising = adPrice + (MainCanvas.random.nextInt() % (adPrice / 10));
        }
        for (int teamIdx = 0; teamIdx < League.teamCount; ++teamIdx) {
            Team team = League.teams[teamIdx];
            int ratio = ratioOf(team.money, team.budget);
            if (team.id != League.teams[League.userTeam].id) {
                // A ratio of -60 gives a fillRate of 3. The listing target is clamped to 1..5, and
                // the list changes by at most one player per call.
                int fillRate = -ratio / 20;
                int forSaleTarget = Math.max(Math.min(fillRate, 5), 1);
                if (team.forSale.size() < forSaleTarget) {
                    offerPlayerForSale(team);
                } else if (team.forSale.size() > forSaleTarget + 1) {
                    team.forSale.removeElementAt(team.forSale.size() - 1);
                }
                // The discount runs from 0 to 60 percent: a fillRate of 6 gives 10, and 11 or more
                // gives 60. baseFee is divided by 100 first, so its last two digits drop.
                int discount = Math.max(Math.min((fillRate - 5) * 10, 60), 0);
                for (int saleIndex = 0; saleIndex < team.forSale.size(); ++saleIndex) {
                    Player p = League.players[((Integer)team.forSale.elementAt(saleIndex)).intValue()];
                    if (++p.waiting >= Player.maxWaiting) {
                        // Steps back so the entry that shifts into this index is not skipped.
                        // offerPlayerForSale skips waiting players, so the removed one is not
                        // re-added at once.
                        team.forSale.removeElementAt(saleIndex--);
                        offerPlayerForSale(team);
                    } else {
                        p.price = p.baseFee / 100 * (100 - discount);
                    }
                }
                // On a 10% chance, buys the listed player with the highest fee per score point that
                // outscores a starter in the same position and keeps the post-fee ratio above -60.
                if (MainCanvas.chance(10, 100)) {
                    Vector candidates = League.collectForSale(team.id);
                    int bestValue = 0;
                    Integer bestCandidateId = null;
                    int replaceSlot = 0;
                    for (int c = 0; c < candidates.size(); ++c) {
                        Integer candidateId = (Integer)candidates.elementAt(c);
                        Player candidate = League.players[candidateId.intValue()];
                        int budgetUsed = team.money - candidate.price;
                        if (ratioOf(budgetUsed, team.budget) > -60) {
                            for (int slot = 0; slot < 11; ++slot) {
                                Player starter = League.getPlayerAt(team, slot);
                                if (starter.positionIndex != candidate.positionIndex || candidate.quality <= starter.quality) {
                                    continue;
                                }
                                int value = candidate.price / candidate.quality;
                                if (value > bestValue) {
                                    bestCandidateId = candidateId;
                                    bestValue = value;
                                    replaceSlot = slot;
                                }
                            }
                        }
                    }
                    if (bestCandidateId != null) {
                        Vector squad = team.squad;
                        if (squad.size() == League.maxSquadSize) {
                            Integer lastId = (Integer)squad.elementAt(squad.size() - 1);
                            squad.removeElement(lastId);
                            team.forSale.removeElement(lastId);
                        }
                        Integer replacedId = (Integer)squad.elementAt(replaceSlot);
                        squad.removeElementAt(replaceSlot);
                        squad.insertElementAt(bestCandidateId, replaceSlot);
                        squad.addElement(replacedId);
                        Player transferred = League.players[bestCandidateId.intValue()];
                        Team seller = League.teams[transferred.teamIndex];
                        seller.money += transferred.price;
                        team.money -= transferred.price;
                        // removePlayer finds the seller through transferred.teamIndex, so teamIndex
                        // changes only after it; ensureUniqueNumber then checks numbers in the buying
                        // club.
                        removePlayer(bestCandidateId);
                        transferred.teamIndex = team.id;
                        ensureUniqueNumber(transferred);
                        if (seller.id == League.userTeam) {
                            MainCanvas.newsFeed.addItem(
                                new MessageWindow(
                                    (byte)0,
                                    League.matchday,
                                    Strings.format("a VERLÄSST DAS TEAM.", new Object[] {transferred.name}),
                                    Strings.format("DEIN SPIELER\na WURDE GEKAUFT\nb FÜR\nc EURO.",
                                                   new Object[] {transferred.name, team.name, Strings.groupDigits(transferred.price)})
                                ),
                                true
                            );
                            League.transferIncome += transferred.price;
                        } else {
                            MainCanvas.newsFeed.addItem(
                                new MessageWindow(
                                    (byte)1,
                                    League.matchday,
                                    Strings.format("a WECHSELT DAS TEAM.", new Object[] {transferred.name}),
                                    Strings.format("a VERLÄSST TEAM\nb UND GEHT ZU TEAM\nc FÜR\nd EURO.",
                                                   new Object[] {transferred.name, seller.name, team.name, Strings.groupDigits(transferred.price)})
                                ),
                                true
                            );
                        }
                    }
                }
            } else if (ratio < -100) {
                // Only the user's club gets here. crisisCount counts consecutive calls with a
                // ratio under -100 and resets otherwise. After the increment, counts 1–3 post a
                // warning, and 4 or more post the dismissal and set MainCanvas.gameOver.
                String heading = "INSOLVENZRISIKO!";
                String body;
                ++team.crisisCount;
                switch (team.crisisCount) {
                case 0:
                    body = "DER CLUB STECKT IN EINER\nKRITISCHEN WIRTSCHAFTLICHEN\nSITUATION. DAS PRÄSIDIUM\nIST BESORGT.";
                    break;
                case 1:
                case 2:
                case 3:
                    body = Strings.format("DER CLUB IST SEIT a\nSPIELTAGEN IN EINER\nWIRTSCHAFTLICH SCHWIERIGEN\nSITUATION. DAS PRÄSIDIUM\nIST BESORGT.",
                                          new Object[] {new Integer(team.crisisCount)});
                    break;
                default:
                    heading = "DU WURDEST ENTLASSEN!";
                    body = Strings.format("NACH a SPIELTAGEN MIT\nWIRTSCHAFTLICHEN\nSCHWIERIGKEITEN STEHT DER\nCLUB VOR DER INSOLVENZ. DAS\nPRÄSDIUM HAT BESCHLOSSEN,\nDICH ZU ENTLASSEN.",
                                          new Object[] {new Integer(team.crisisCount)});
                    MainCanvas.gameOver = true;
                }
                MainCanvas.newsFeed.addItem(new MessageWindow((byte)0, League.matchday, heading, body), true);
            } else {
                team.crisisCount = 0;
            }
        }
    }

    public static void simulateGoals(Team home, Team away, Vector[] scorers, int minutes) {
        // The loop runs rounds + 1 times: minutes 25 gives rounds 3 and four passes. Each pass may
        // add the player at slot 5 + randomInt(6), so the same player can be added twice.
        int rounds = 1 + minutes / 10;
        int rating = squadRating(home) + 50;
        int homeDefense = defenseShare(home);
        int homeAttack = 100 - homeDefense;
        int homeDefenseScore = homeDefense * rating;
        int homeAttackScore = homeAttack * rating;
        rating = squadRating(away) + 0;
        int awayDefense = defenseShare(away);
        int awayAttack = 100 - awayDefense;
        int awayDefenseScore = awayDefense * rating;
        int awayAttackScore = awayAttack * rating;
        for (int round = 0; round <= rounds; ++round) {
            int homeGoalOdds = homeAttackScore + awayDefenseScore + MainCanvas.randomInt(20000) + 300000;
            int awayGoalOdds = homeDefenseScore + awayAttackScore + MainCanvas.randomInt(20000) + 300000;
            if (MainCanvas.chance(homeAttackScore, homeGoalOdds)) {
                scorers[0].addElement(League.getPlayerAt(home, 5 + MainCanvas.randomInt(6)));
            }
            if (MainCanvas.chance(awayAttackScore, awayGoalOdds)) {
                scorers[1].addElement(League.getPlayerAt(away, 5 + MainCanvas.randomInt(6)));
            }
        }
    }
}
