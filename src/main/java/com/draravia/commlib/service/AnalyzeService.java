/*
 * Extends IProvider so ARouter can supply an implementation looked up at runtime, and callers hold
 * only this interface. onResume starts a record that the next onPause ends, so the two calls pair
 * up for each page that comes to the front.
 */
package com.draravia.commlib.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draravia.commlib.bean.RequestBean;

import java.util.Map;

/**
 * The statistics and IM-event service the base activities look up by ARouter path
 * "/utils/AnalyzeUtils" (implemented by com.draravia.fruit.utils.AnalyzeUtils).
 */
public interface AnalyzeService extends IProvider {

    /** Listens for the IM events (forced offline, expired user sig) on behalf of every screen. */
    void addIMEventListener();

    /** A page came to the front: starts its visit record. */
    void onResume(String name, Map<String, Object> map);

    /** The page left the front: ends the visit record and uploads it. */
    void onPause();

    void test(String msg);

    void uploadData(RequestBean requestBean);
}
