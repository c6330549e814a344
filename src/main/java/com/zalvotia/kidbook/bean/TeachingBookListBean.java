package com.zalvotia.kidbook.bean;

/**
 * A book of a teaching (teaching/list).
 */
public class TeachingBookListBean {
    private int id;
    private String name;
    private String coverPic;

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

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }
}
