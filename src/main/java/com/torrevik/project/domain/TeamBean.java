/*
 * A mutable team record built with the no-argument constructor and setters for id, name, logo,
 * second logo and weight. Only the name and the second logo can be read back.
 */
package com.torrevik.project.domain;

/**
 * Team taking part in a tournament.
 */
public class TeamBean {
    private String team_id;
    private String team_name;
    private String team_logo;
    private String team_logo_2;
    /**
     * team_weight is kept as a string; nothing in this class parses or compares it.
     */
    private String team_weight;

    public TeamBean() {
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_logo_2() {
        return team_logo_2;
    }

    public void setTeam_logo_2(String team_logo_2) {
        this.team_logo_2 = team_logo_2;
    }

    public void setTeam_weight(String team_weight) {
        this.team_weight = team_weight;
    }
}
