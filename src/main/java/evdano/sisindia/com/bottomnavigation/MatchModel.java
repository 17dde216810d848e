/*
 * Mutable holder for one match: a name, a venue, a time and two team names, all plain strings
 * stored as given with no checks, so each stays null until its setter is called.
 */
package evdano.sisindia.com.bottomnavigation;

public class MatchModel {

    private String matchName;
    private String matchVenue;
    private String matchTime;
    private String teamName1;
    private String teamName2;

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchVenue() {
        return matchVenue;
    }

    public void setMatchVenue(String matchVenue) {
        this.matchVenue = matchVenue;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public void setTeamName1(String teamName1) {
        this.teamName1 = teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public void setTeamName2(String teamName2) {
        this.teamName2 = teamName2;
    }
}
