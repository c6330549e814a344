/*
 * Holds the tag list, each entry a nested ListBean with only a tagName; getList returns null until
 * set.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The data of pub/tag/list: the tags.
 */
public class LabelBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without a LabelBean instance.
     */
    public static class ListBean {
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
