/*
 * Declares Realm accessor pairs for the nineteen String fields of InfoCacheMatchDetail.
 * InfoCacheRealmProxyInterface links to one such object through its infoCacheMatchDetail field.
 */
package io.realm;

/**
 * The field list is identical to MatchRemindRealmProxyInterface, in the same order, so values
 * carry over one to one between the two types.
 */
public interface InfoCacheMatchDetailRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$game_id();
    public String realmGet$game_name();
    public String realmGet$game_image();
    public String realmGet$match_state();
    public String realmGet$match_stage();
    /**
     * Team data comes in A and B pairs of logo and name, while score is a single String covering
     * both sides rather than two numbers.
     */
    public String realmGet$team_logo_A();
    public String realmGet$team_logo_B();
    public String realmGet$team_name_A();
    public String realmGet$team_name_B();
    public String realmGet$score();
    /**
     * matchtime is a String, so any time comparison or sorting needs parsing first; as text, "9"
     * sorts after "10".
     */
    public String realmGet$matchtime();
    public String realmGet$channel_name();
    public String realmGet$live_room_id();
    public String realmGet$tournament_id();
    public String realmGet$tournament_name();
    public String realmGet$remind_str();
    /**
     * remind_me is a String rather than a boolean, so a check on it has to compare text, and
     * remind_str sits beside it as a separate value.
     */
    public String realmGet$remind_me();
    public String realmGet$vid();
    public void realmSet$id(String value);
    public void realmSet$game_id(String value);
    public void realmSet$game_name(String value);
    public void realmSet$game_image(String value);
    public void realmSet$match_state(String value);
    public void realmSet$match_stage(String value);
    public void realmSet$team_logo_A(String value);
    public void realmSet$team_logo_B(String value);
    public void realmSet$team_name_A(String value);
    public void realmSet$team_name_B(String value);
    public void realmSet$score(String value);
    public void realmSet$matchtime(String value);
    public void realmSet$channel_name(String value);
    public void realmSet$live_room_id(String value);
    public void realmSet$tournament_id(String value);
    public void realmSet$tournament_name(String value);
    public void realmSet$remind_str(String value);
    public void realmSet$remind_me(String value);
    public void realmSet$vid(String value);
}
