package by.quavovio.chess.model;

/**
 * One finished game's result counts for the player. Every counter starts at 0, so only the ones
 * the game set add anything when GamePresenter sums them onto the stored user or UpdUserRequest
 * sends them.
 */
public class Human {
    private int game_only_white;
    private int game_only_black;
    private int game_win_white;
    private int game_win_black;
    private int game_lose_white;
    private int game_lose_black;
    private int game_lose_win_white;
    private int game_lose_win_black;
    private int total;

    public int getGame_only_white() {
        return game_only_white;
    }

    public void setGame_only_white(int game_only_white) {
        this.game_only_white = game_only_white;
    }

    public int getGame_only_black() {
        return game_only_black;
    }

    public void setGame_only_black(int game_only_black) {
        this.game_only_black = game_only_black;
    }

    public int getGame_win_white() {
        return game_win_white;
    }

    public void setGame_win_white(int game_win_white) {
        this.game_win_white = game_win_white;
    }

    public int getGame_win_black() {
        return game_win_black;
    }

    public void setGame_win_black(int game_win_black) {
        this.game_win_black = game_win_black;
    }

    public int getGame_lose_white() {
        return game_lose_white;
    }

    public void setGame_lose_white(int game_lose_white) {
        this.game_lose_white = game_lose_white;
    }

    public int getGame_lose_black() {
        return game_lose_black;
    }

    public void setGame_lose_black(int game_lose_black) {
        this.game_lose_black = game_lose_black;
    }

    public int getGame_lose_win_white() {
        return game_lose_win_white;
    }

    public void setGame_lose_win_white(int game_lose_win_white) {
        this.game_lose_win_white = game_lose_win_white;
    }

    public int getGame_lose_win_black() {
        return game_lose_win_black;
    }

    public void setGame_lose_win_black(int game_lose_win_black) {
        this.game_lose_win_black = game_lose_win_black;
    }

    /**
     * The game's score (win 100, draw 50, loss 20); GamePresenter computes the stored total from
     * the counters instead.
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
