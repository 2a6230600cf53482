package com.mivivia.bean.home;

/**
 * 公告列表
 */
public class BaseArticleBean {

    private String articleUrl;
    private String content;
    private String crtTime;
    private String id;
    private String imgJson;
    private String moduleType;
    private String state;
    private String title;
    private String type;
    private String videoJson;

    /**
     * 跳转的Url
     *
     * @return 跳转URL
     */
    public String getArticleUrl() {
        return articleUrl;
    }

    /**
     * 文章内容
     *
     * @return 文章内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 创建时间
     *
     * @return 创建时间
     */
    public String getCrtTime() {
        return crtTime;
    }

    /**
     * 文章Id
     *
     * @return 文章Id
     */
    public String getId() {
        return id;
    }

    /**
     * 图片Json
     *
     * @return 图片Json
     */
    public String getImgJson() {
        return imgJson;
    }

    /**
     * 显示的端
     *
     * @return 显示的端
     */
    public String getModuleType() {
        return moduleType;
    }

    /**
     * 状态
     *
     * @return 状态
     */
    public String getState() {
        return state;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 文章类型
     *
     * @return 文章类型
     */
    public String getType() {
        return type;
    }

    /**
     * 视频Json
     *
     * @return 视频Json
     */
    public String getVideoJson() {
        return videoJson;
    }
}
