// Stand-in for TakePhoto (com.jph.takephoto.model): written from this app's callers; one result
// photo.
package com.jph.takephoto.model;

import java.io.Serializable;

/** originalPath is the (cropped) photo file; compressPath the compressed copy, if compression is on. */
public class TImage implements Serializable {
    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
