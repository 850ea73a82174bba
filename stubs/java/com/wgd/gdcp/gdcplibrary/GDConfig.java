/*
 * Stand-in for the options of the GDCP image compressor (com.wgd.gdcp.gdcplibrary), not served by
 * any registry here. Written from its callers (help feedback screens): which picture to read,
 * where to write the result and the bounds it must fit in.
 */
package com.wgd.gdcp.gdcplibrary;

public class GDConfig {

    String srcImageUri;
    String savePath;
    boolean changeWH;
    int width;
    int height;

    /** Path of the picture to compress. */
    public GDConfig setSrcImageUri(String srcImageUri) {
        this.srcImageUri = srcImageUri;
        return this;
    }

    /** Where the compressed picture is written; .png gives PNG, any other name JPEG. */
    public GDConfig setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /** Whether the picture is scaled down to fit width x height; without it only re-encoded. */
    public GDConfig setChangeWH(boolean changeWH) {
        this.changeWH = changeWH;
        return this;
    }

    /** Bound for the short side of the picture, in pixels. */
    public GDConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Bound for the long side of the picture, in pixels. */
    public GDConfig setHeight(int height) {
        this.height = height;
        return this;
    }
}
