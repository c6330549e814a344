/*
 * Holds the list of PicsBean banners. getPics returns null until setPics is called, and the list
 * is shared, not copied.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The banner pictures of pub/fetchBannerPic.
 */
public class FetchBannerPicDataBean {
    private List<PicsBean> pics;

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }
}
