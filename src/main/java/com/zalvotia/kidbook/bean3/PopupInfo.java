package com.zalvotia.kidbook.bean3;

import java.io.Serializable;

/**
 * The member popup: its title and text, handed on to the baby info screen.
 */
public class PopupInfo implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
