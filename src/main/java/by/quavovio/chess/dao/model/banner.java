package by.quavovio.chess.dao.model;

/**
 * Plain data holder stored through greenDAO's BannerDao: a cached copy of one server banner.
 * BannerDBService maps serverId to BannerTable's id, image to its avatarUrl and url to its page.
 */
public class banner {
    /**
     * The local Long key of the row, separate from the server's banner id.
     */
    private Long id;
    private Integer serverId;
    private String name;
    private String image;
    private String url;

    public banner() {
    }

    public banner(Long id) {
        this.id = id;
    }

    public banner(Long id, Integer serverId, String name, String image, String url) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
