/*
 * Lets the user browse a server-side folder tree of forms and download chosen files with the
 * system DownloadManager. DownloadApi.stepNextFolder2 and stepPrevFolder2 request a folder listing
 * with this fragment as the Retrofit callback. onResponse turns the listing into nodes and binds
 * them through DownloadAdapter, which reports taps back to onNodeSelected. A shared-folder tap
 * fetches that folder, the synthetic back entry fetches the parent, and a file tap goes to
 * downloadFile. The progress dialog is shown before each request and hidden on each callback path.
 * filterNodes narrows the current folder by name. The host must be FaqsAndFormsActivity; onAttach
 * sets it before bindViews builds the dialog from it.
 */
package app.emi;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DownloadAdapter;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.FileUtils;
import app.caldaro.PermissionUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.FaqsAndFormsActivity;
import com.dornelin.pfbalancecheck.api.DownloadApi;
import com.dornelin.pfbalancecheck.api.DownloadNodeListener;
import com.dornelin.pfbalancecheck.models.DownloadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormsFragment extends Fragment implements Callback<DownloadModel>, DownloadNodeListener {
    private View rootView;
    private FaqsAndFormsActivity activity;
    private DownloadManager downloadManager;
    private ProgressDialog progressDialog;
    private List<DownloadModel.Nodes> nodes;
    private RelativeLayout emptyView;
    private RecyclerView downloadsList;
    private DownloadAdapter adapter = null;

    private CoordinatorLayout coordinatorLayout;

    private void bindViews(View view) {
        this.downloadsList = view.findViewById(R.id.recDownloads);
        this.emptyView = view.findViewById(R.id.rlFormsEmptyRecords);
        // Building the dialog needs the activity, which onAttach has already set before
        // onCreateView runs.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(getString(R.string.please_wait));
        this.progressDialog.setCancelable(false);
        this.coordinatorLayout = view.findViewById(R.id.clDownloads);
        // Starts empty so filterNodes does nothing until the first listing arrives.
        this.nodes = new ArrayList<>();
    }

    public static FormsFragment newInstance() {
        return new FormsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_forms, container, false);
        bindViews(this.rootView);

        this.downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        showProgress();
        // Requests the first listing each time the view is created, with an empty node id.
        DownloadApi.stepNextFolder2(this.activity, "PFApp","", this);

        return this.rootView;
    }

    /**
     * Skips showing when the activity is finishing or the dialog is already up, so several
     * requests in a row do not stack dialogs.
     */
    private void showProgress() {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.progressDialog != null && !this.progressDialog.isShowing()) this.progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) this.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onNodeSelected(final DownloadModel.Nodes node) {
        // Ignores a null node and taps that arrive while the activity is finishing.
        if (this.activity != null && !this.activity.isFinishing() && node != null) {
            // The back entry's id is the backward node id that onResponse copied from the listing.
            if (node.isPrevDirNode()) {
                showProgress();
                DownloadApi.stepPrevFolder2(this.activity, "PFApp", node.getId(), this);
            } else {
                if (!node.getIsFile()) {
                    // Only shared folders are opened; any other folder shows the not-authorised
                    // snackbar and makes no request.
                    if (node.getIsShared()) {
                        showProgress();
                        DownloadApi.stepNextFolder2(this.activity, "PFApp", node.getId(), this);
                    } else if (this.activity != null && !this.activity.isFinishing()) {
                        AppUtils.showSnackbar(this.coordinatorLayout,
                                getResources().getString(R.string.not_authorised),
                                -2);
                    }
                } else if (this.activity != null && !this.activity.isFinishing()) {
                    downloadFile(node);
                    AppUtils.showSnackbar(this.coordinatorLayout,
                            getString(R.string.downloading_file),
                            -2);
                }
            }
        }
    }

    private void downloadFile(DownloadModel.Nodes node) {
        // Both checks must pass, and the network check runs only after the permission check
        // returns true; if either fails, the method returns without a download.
        if (PermissionUtils.requestPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", 200)
                && AppUtils.isNetworkAvailable(this.coordinatorLayout)) {
            try {
                // Builds the download URI from the node id; a null result leads to the toast in
                // the else branch.
                Uri uri = FileUtils.buildTokenUri("https://files.example/factob/DownloadPlugmeFile", "abc", "PFApp",
                        node.getId());
                File dir;
                // On API 30 and up the folder goes under the public Downloads directory; below
                // that it sits at the external storage root. In both cases it is named after the
                // app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/" + getString(R.string.app_name));
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + "/" + getString(R.string.app_name));
                }
                // Creates any missing parent folders so the destination file below has a directory
                // to go into.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (uri != null) {
                    DownloadManager manager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The extension is taken to begin with a dot: ".PDF" is lowercased and trimmed
                    // to "pdf" before the MIME lookup. An empty extension makes substring throw,
                    // and the catch below shows the toast. The file name gets "_" plus the current
                    // millisecond time before the extension, as in "Form11_<millis>.pdf", so
                    // repeated downloads of the same node do not overwrite each other.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                            .setAllowedOverRoaming(true)
                            .setTitle(node.getName())
                            .setMimeType(MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(node.getExtension()
                                            .toLowerCase()
                                            .substring(1)))
                            .setDescription("Downloading File")
                            .setDestinationUri(Uri.fromFile(new File(dir,
                                    node.getName() + "_" + System.currentTimeMillis() + node.getExtension())));
                    // Keeps the system notification visible while downloading and after
                    // completion.
                    request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The download runs in the system service, so leaving this screen does not
                    // stop it.
                    manager.enqueue(request);
                } else {
                    if (this.activity != null && !this.activity.isFinishing())
                        Toast.makeText(this.activity,
                                getResources().getString(R.string.something_gone_wrong_please_try_again),
                                Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                if (this.activity != null && !this.activity.isFinishing()) {
                    ex.printStackTrace();
                    Toast.makeText(this.activity,
                            getResources().getString(R.string.something_gone_wrong_please_try_again),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The back entry is kept whatever the criteria, so the user can always go up; "form" keeps
     * "Form 11.pdf" and the back entry. A non-empty list implies onResponse has already built the
     * adapter used below.
     */
    public void filterNodes(String criteria) {
        List<DownloadModel.Nodes> filteredNodes = new ArrayList<>();
        if (this.nodes != null && this.nodes.size() > 0) {
            for (DownloadModel.Nodes node : this.nodes) {
                if (node.getName().toLowerCase().contains(criteria.toLowerCase()) ||
                        node.isPrevDirNode()) filteredNodes.add(node);
            }
            this.adapter.setNodes(filteredNodes);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (FaqsAndFormsActivity) context;
    }

    /**
     * Builds a new adapter for each listing and registers this fragment as the node-tap listener.
     */
    public void showNodes(List<DownloadModel.Nodes> nodes) {
        this.adapter = new DownloadAdapter(this.activity, nodes, this);
        this.downloadsList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.downloadsList.setAdapter(this.adapter);
    }

    /**
     * Mirrors showProgress: it touches the dialog only while the activity is alive and the dialog
     * is showing.
     */
    private void hideProgress() {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.progressDialog != null && this.progressDialog.isShowing())
                this.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<DownloadModel> call, Throwable t) {
        try {
            hideProgress();
            // A failed request leaves the previous listing on screen.
            AppUtils.showNetworkError(this.activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<DownloadModel> call, Response<DownloadModel> response) {
        try {
            // Only HTTP 200 is parsed; any other code goes to the server-error dialog below.
            if (response.code() == 200) {
                hideProgress();
                DownloadModel download = response.body();
                // A null body leaves the current listing and empty view as they are, with only the
                // dialog hidden.
                if (download != null) {
                    if (download.getData() != null) {
                        // Outside the root folder, prepend a node that leads back to the parent folder.
                        if (!download.getData().getIsroot()) {
                            DownloadModel.Nodes goBack = new DownloadModel.Nodes();
                            goBack.setPrevDirNode(true);
                            // Backslashes are removed from the current path, so a path of \Forms
                            // gives "Back to <b><i>Forms</i></b>".
                            goBack.setName("Back to <b><i>" + download.getData()
                                    .getCurpath()
                                    .replace("\\", "")
                                    + "</i></b>");
                            goBack.setExtension("");
                            goBack.setId(download.getData().getBackwardnodeid());
                            // Inserted at index 0 so the back entry heads the list; this needs the
                            // parsed node list to accept additions.
                            download.getData().getNodes().add(0, goBack);
                        }
                        // Empties the old list and notifies the old adapter before it is replaced.
                        if (this.nodes.size() > 0) {
                            this.nodes.clear();
                            this.adapter.notifyDataSetChanged();
                        }
                        // nodes now refers to the response's list, so filterNodes searches the
                        // current folder, back entry included.
                        this.nodes = download.getData().getNodes();
                        showNodes(this.nodes);
                        // Outside the root the back entry makes the list non-empty, so the empty
                        // view can appear only for an empty root folder.
                        if (download.getData().getNodes().size() > 0) {
                            if (this.emptyView.getVisibility() == View.VISIBLE)
                                this.emptyView.setVisibility(View.GONE);
                        } else {
                            if (this.emptyView.getVisibility() == View.GONE)
                                this.emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A response without data is shown as an empty folder.
                        if (this.emptyView.getVisibility() == View.GONE)
                            this.emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                hideProgress();
                DialogUtils.showServerErrorDialog(this.activity,
                        response.errorBody(),
                        new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                // Closing the server-error dialog reveals the empty view behind
                                // it.
                                if (FormsFragment.this.emptyView.getVisibility() == View.GONE)
                                    FormsFragment.this.emptyView.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
            }
        } catch (Exception ex) {
            // Any exception while parsing or binding hides the dialog and is reported as a network
            // error.
            hideProgress();
            AppUtils.showNetworkError(this.activity);
            ex.printStackTrace();
        }
    }
}
