/*
 * Callback interface that hands a selected download node to its listener.
 */
package com.dornelin.pfbalancecheck.api;

import com.dornelin.pfbalancecheck.models.DownloadModel;

public interface DownloadNodeListener {
    void onNodeSelected(DownloadModel.Nodes node);
}
