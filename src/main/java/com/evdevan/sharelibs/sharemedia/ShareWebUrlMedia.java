/*
 * Holds a link share's fields on top of the inherited image, which acts as the thumbnail. Title,
 * description and page URL can be set and read, while appName and share_qq_ext_str are only read
 * here.
 */
package com.evdevan.sharelibs.sharemedia;

/**
 * A link share: title, description, the page URL and a thumbnail.
 */
public class ShareWebUrlMedia extends BaseShareMedia {

    private String title;
    private String description;
    private String webPageUrl;
    private String appName;
    private String share_qq_ext_str;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * SinaWBHandler joins this with the title, separated by one space, to form the shared text.
     */
    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getShare_qq_ext_str() {
        return share_qq_ext_str;
    }
}
