/*
 * Sealed limit type, with variants carrying a Long duration or an Int count.
 */
package com.cyvazo.sdk.wireframe.model

sealed interface WireframeHistoryLimit {
    data class Duration(val duration: Long) : WireframeHistoryLimit
    data class Count(val count: Int) : WireframeHistoryLimit
}
