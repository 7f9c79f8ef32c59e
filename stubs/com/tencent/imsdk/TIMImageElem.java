// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMImageElem): a picture; sent from a local path (uploaded to the
// stand-in server on send), received as its image list.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }
}
