/*
 * Holds one match of the prediction game as a plain mutable bean with no logic of its own. Each
 * team has an id, a name and a flag in parallel One and Two fields, and the draw pick has its own
 * option id. Every field stays 0, false or null until its setter runs.
 */
package com.app.foodmandu.model;

/**
 * A match of the prediction game: two teams (options A and B) and maybe a draw option.
 */
public class Match {

    /**
     * Identifies the match; it is 0 until setMatchId is called.
     */
    private int matchId;
    private String question;
    /**
     * Id of the option that picks team one, paired with teamOne and teamOneFlag; teamTwoId plays
     * the same role for team two.
     */
    private int teamOneId;
    private int teamTwoId;
    private String teamOne;
    private String teamTwo;
    /**
     * Flag image reference of team one, kept as text as given.
     */
    private String teamOneFlag;
    private String teamTwoFlag;
    /**
     * When false, no draw option exists, and optionDrawId, 0 by default, carries no meaning.
     */
    private boolean hasDrawOption;
    /**
     * Option id of a draw pick, read together with hasDrawOption.
     */
    private int optionDrawId;

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getTeamOneId() {
        return teamOneId;
    }

    public void setTeamOneId(int teamOneId) {
        this.teamOneId = teamOneId;
    }

    public int getTeamTwoId() {
        return teamTwoId;
    }

    public void setTeamTwoId(int teamTwoId) {
        this.teamTwoId = teamTwoId;
    }

    public String getTeamOne() {
        return teamOne;
    }

    public void setTeamOne(String teamOne) {
        this.teamOne = teamOne;
    }

    public String getTeamTwo() {
        return teamTwo;
    }

    public void setTeamTwo(String teamTwo) {
        this.teamTwo = teamTwo;
    }

    public String getTeamOneFlag() {
        return teamOneFlag;
    }

    public void setTeamOneFlag(String teamOneFlag) {
        this.teamOneFlag = teamOneFlag;
    }

    public String getTeamTwoFlag() {
        return teamTwoFlag;
    }

    public void setTeamTwoFlag(String teamTwoFlag) {
        this.teamTwoFlag = teamTwoFlag;
    }

    public boolean isHasDrawOption() {
        return hasDrawOption;
    }

    public void setHasDrawOption(boolean hasDrawOption) {
        this.hasDrawOption = hasDrawOption;
    }

    public int getOptionDrawId() {
        return optionDrawId;
    }

    public void setOptionDrawId(int optionDrawId) {
        this.optionDrawId = optionDrawId;
    }
}
