/*
 * Requests framework information and hands the resulting BridgeFrameworkInfo to a Kotlin Function1
 * callback instead of returning it.
 */
package com.cyvazo.android.core.bridge;

import com.cyvazo.android.core.bridge.model.BridgeFrameworkInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BridgeInterface
{
    void obtainFrameworkInfo( Function1<? super BridgeFrameworkInfo, Unit> callback );
}
