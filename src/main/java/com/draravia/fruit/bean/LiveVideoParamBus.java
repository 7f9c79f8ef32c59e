/*
 * Holds a video width and height in public int fields, both set by the constructor.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class LiveVideoParamBus implements JsonInterface {

    public int Width = 0;
    public int Height = 0;
    /**
     * Takes height first and then width, the reverse of the field order, so swapped arguments
     * silently swap the dimensions.
     */
    public LiveVideoParamBus(int height,int width){
        Width = width;
        Height = height;
    }
}
