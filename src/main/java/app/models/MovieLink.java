/*
 * Holds one playable stream of a movie; id, name, token and agent are fixed by the constructor,
 * while setUrl can replace the url after creation.
 */
package app.models;

/**
 * One stream of a movie (vod_stream_id, name, stream_url, token, agent).
 */
public class MovieLink {
    private String id;
    private String name;
    private String url;
    private String token;
    private String agent;

    /**
     * The five arguments are all Strings, so a call that swaps two of them still compiles.
     */
    public MovieLink(String id, String name, String url, String token, String agent) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.token = token;
        this.agent = agent;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public String getAgent() {
        return agent;
    }
}
