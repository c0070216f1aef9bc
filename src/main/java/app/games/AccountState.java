package app.games;

/** The signed-in account as the server reports it. */
public final class AccountState {
    public final int id;
    public final String username;
    public final String color;

    public AccountState(int id, String username, String color) {
        this.id = id;
        this.username = username;
        this.color = color;
    }
}
