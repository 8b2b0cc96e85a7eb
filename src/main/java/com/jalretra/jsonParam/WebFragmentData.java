package com.jalretra.jsonParam;

/**
 * What DefaultWebFragment shows: the page url, the title-bar text, and whether to hide the title
 * bar. Passed as a JsonParam.
 */
public class WebFragmentData {

    private String title;
    private String url;
    private boolean hideTitleBar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    public void setHideTitleBar(boolean hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
    }
}
