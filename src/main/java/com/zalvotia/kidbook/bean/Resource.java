package com.zalvotia.kidbook.bean;

import java.io.Serializable;

/**
 * A free listening resource (a story album) of the reading space: id, name, cover and its number of stories; handed to StoryListActivity.
 */
public class Resource implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String cover;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
