/*
 * Factory for layers; dialog builds a DialogLayer, which requires an Activity somewhere in the
 * context's wrapper chain.
 */
package com.draravia.fruit.anylayer;

import android.content.Context;

import com.draravia.fruit.anylayer.dialog.DialogLayer;

/**
 * Where layers are made.
 */
public final class AnyLayer {

    private AnyLayer() {
    }

    /**
     * A dialog layer over the activity of context.
     */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
