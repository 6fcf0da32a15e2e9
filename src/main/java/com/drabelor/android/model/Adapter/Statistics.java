package com.drabelor.android.model.Adapter;

/**
 * The club's won, drawn and lost counts for the tournament charts. The total is always the sum of
 * the three, so total minus any one count is the rest of that chart.
 */
public class Statistics {

    private int wins;
    private int draws;
    private int loses;

    public Statistics(int wins, int draws, int loses) {
        this.wins = wins;
        this.draws = draws;
        this.loses = loses;
    }

    public int getWins() {
        return wins;
    }

    public int getDraws() {
        return draws;
    }

    public int getLoses() {
        return loses;
    }

    public int getTotal() {
        return wins + draws + loses;
    }
}
