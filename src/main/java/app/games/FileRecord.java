package app.games;

/**
 * A leaderboard row: the rank, the player's name, the score and the player's colour.
 */
public final class FileRecord {
    public final int rank;
    public final String name;
    public final long score;
    public final String color;

    /**
     * The constructor takes score before name, unlike the field order, so callers must pass the
     * arguments in this order.
     */
    public FileRecord(int rank, long score, String name, String color) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.color = color;
    }
}
