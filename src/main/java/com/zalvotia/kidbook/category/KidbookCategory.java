/*
 * A picture-book category whose name, id and picture URL are set once by the constructor and,
 * having no setters, can only be read afterwards.
 */
package com.zalvotia.kidbook.category;

/**
 * A picture book category: name, id and picture.
 */
public class KidbookCategory extends BookCategory {
    private String name;
    /**
     * Its own id; the BookCategory base declares no fields.
     */
    private int id;
    private String picUrl;

    public KidbookCategory(String name, int id, String picUrl) {
        this.name = name;
        this.id = id;
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
