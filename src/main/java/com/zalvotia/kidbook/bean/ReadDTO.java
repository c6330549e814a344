package com.zalvotia.kidbook.bean;

/**
 * A reading record of one book.
 */
public class ReadDTO {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
