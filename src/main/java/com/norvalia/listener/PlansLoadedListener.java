/*
 * Callback that receives loaded plans as ServiceInfo entries.
 */
package com.norvalia.listener;

import com.norvalia.model.ServiceInfo;

import java.util.ArrayList;

public interface PlansLoadedListener {
    void onPlansLoaded(ArrayList<ServiceInfo> alServiceInfo);
}
