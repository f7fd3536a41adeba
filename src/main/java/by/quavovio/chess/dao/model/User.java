/*
 * Plain data holder for one player record that UserDBService loads, saves and looks up by idUser
 * through greenDAO. It holds per-colour game counters, a derived total score, a level and an
 * avatar address, and has no logic of its own. Every field is a nullable wrapper or String, so an
 * unset counter is null rather than zero. Callers that do arithmetic on the counters must fill
 * them first, as getItem does for its fallback user.
 */
package by.quavovio.chess.dao.model;

public class User {
    /**
     * Long-typed to match the Long key type that UserDBService's AbstractDao<User, Long> is
     * declared with; the one-argument constructor sets only this field.
     */
    private Long id;
    /**
     * String lookup key that UserDBService.getItem compares with equals, so every stored row needs
     * a non-null value here or that lookup throws a NullPointerException.
     */
    private String idUser;
    private String email;
    private String name;
    private String password;
    /**
     * getItem unboxes the win, lose and lose_win counters of both colours to compute total, so
     * none of those six may be null on a stored row; the game_only pair takes no part in that sum.
     */
    private Integer game_only_black;
    private Integer game_win_black;
    private Integer game_lose_black;
    private Integer game_lose_win_black;
    private Integer game_only_white;
    private Integer game_win_white;
    private Integer game_lose_white;
    private Integer game_lose_win_white;
    /**
     * Derived score that getItem overwrites on each read: 100 per win, 50 per lose_win and 20 per
     * lose, summed over both colours; e.g. 2 wins, 1 lose_win and 3 losses give 200 + 50 + 60 =
     * 310.
     */
    private Integer total;
    private Integer number;
    private Integer level;
    private String avatar_uri;

    /**
     * Leaves every field null; getItem's fallback user fills in idUser, the eight counters and
     * total afterwards, but not number, level or the text fields.
     */
    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Assigns all seventeen fields in declaration order; the Integer parameters are
     * interchangeable to the compiler, so a swapped argument compiles silently.
     */
    public User(Long id, String idUser, String email, String name, String password, Integer game_only_black, Integer game_win_black, Integer game_lose_black, Integer game_lose_win_black, Integer game_only_white, Integer game_win_white, Integer game_lose_white, Integer game_lose_win_white, Integer total, Integer number, Integer level, String avatar_uri) {
        this.id = id;
        this.idUser = idUser;
        this.email = email;
        this.name = name;
        this.password = password;
        this.game_only_black = game_only_black;
        this.game_win_black = game_win_black;
        this.game_lose_black = game_lose_black;
        this.game_lose_win_black = game_lose_win_black;
        this.game_only_white = game_only_white;
        this.game_win_white = game_win_white;
        this.game_lose_white = game_lose_white;
        this.game_lose_win_white = game_lose_win_white;
        this.total = total;
        this.number = number;
        this.level = level;
        this.avatar_uri = avatar_uri;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getGame_only_black() {
        return game_only_black;
    }

    public void setGame_only_black(Integer game_only_black) {
        this.game_only_black = game_only_black;
    }

    public Integer getGame_win_black() {
        return game_win_black;
    }

    public void setGame_win_black(Integer game_win_black) {
        this.game_win_black = game_win_black;
    }

    public Integer getGame_lose_black() {
        return game_lose_black;
    }

    public void setGame_lose_black(Integer game_lose_black) {
        this.game_lose_black = game_lose_black;
    }

    public Integer getGame_lose_win_black() {
        return game_lose_win_black;
    }

    public void setGame_lose_win_black(Integer game_lose_win_black) {
        this.game_lose_win_black = game_lose_win_black;
    }

    public Integer getGame_only_white() {
        return game_only_white;
    }

    public void setGame_only_white(Integer game_only_white) {
        this.game_only_white = game_only_white;
    }

    public Integer getGame_win_white() {
        return game_win_white;
    }

    public void setGame_win_white(Integer game_win_white) {
        this.game_win_white = game_win_white;
    }

    public Integer getGame_lose_white() {
        return game_lose_white;
    }

    public void setGame_lose_white(Integer game_lose_white) {
        this.game_lose_white = game_lose_white;
    }

    public Integer getGame_lose_win_white() {
        return game_lose_win_white;
    }

    public void setGame_lose_win_white(Integer game_lose_win_white) {
        this.game_lose_win_white = game_lose_win_white;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getAvatar_uri() {
        return avatar_uri;
    }

    public void setAvatar_uri(String avatar_uri) {
        this.avatar_uri = avatar_uri;
    }
}
