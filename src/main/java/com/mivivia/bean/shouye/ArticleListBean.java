/*
 * Keeps one article list row: id, title, source, created_time and cover, all as strings.
 */
package com.mivivia.bean.shouye;

public class ArticleListBean {
    private String id;
    private String title;
    private String source;
    /**
     * created_time is held as text, so sorting rows by it compares characters, not times, unless
     * it is parsed first.
     */
    private String created_time;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
