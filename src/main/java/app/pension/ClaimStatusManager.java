/*
 * Stores one claim-status record per UAN in the local database, with every DAO call run on a
 * single background thread. fetchClaimStatus turns the stored entity into a ClaimStatusResponse,
 * and reports it only when it has claim details. saveClaimStatus runs that fetch first. On success
 * it updates the stored row, and on any error it inserts a new row. Callbacks fire on the executor
 * thread, not on the caller's thread. Because the executor has one thread, lookups and writes from
 * one instance run in the order they were submitted.
 */
package app.pension;

import android.content.Context;

import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.sqllite.database.AppDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.ClaimStatusDao;
import entities.ClaimStatusEntity;

public class ClaimStatusManager {

    private ClaimStatusDao dao;

    /**
     * One thread, so reads and writes from this manager never overlap and run in submission order.
     */
    private ExecutorService executor;

    public ClaimStatusManager(Context context) {
        dao = AppDatabase.getInstance(context).getClaimStatusDao();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A missing row and a row with empty details give the same error message, so callers cannot
     * tell them apart.
     */
    public void fetchClaimStatus(String uan, ClaimStatusCallback callback) {
        executor.execute(() -> {
            try {
                ClaimStatusEntity passbookEntity = dao.findByUan(uan);
                if (passbookEntity != null) {

                    ClaimStatusResponse model = new ClaimStatusResponse();

                    model.setRecordId(passbookEntity.getRecordId());
                    model.setId(passbookEntity.getId());
                    model.setUAN(passbookEntity.getUan());
                    model.setCompanyName(passbookEntity.getCompanyName());
                    model.setMessage(passbookEntity.getMessage());
                    model.setClaimStatusDetails(passbookEntity.getClaimStatusDetails());

                    model.setDateStoredDate(passbookEntity.getDateStoredDate());
                    // A row only counts as found when its details are neither null nor empty.
                    if (model.getClaimStatusDetails() != null && !model.getClaimStatusDetails().isEmpty()) {
                        callback.onSuccess(model);
                    } else {
                        callback.onError("No Claim data available For UAN: " + uan);
                    }
                } else {
                    callback.onError("No Claim data available For UAN: " + uan);
                }

            } catch (Exception e) {
                // DAO failures also arrive through onError, and the message may be null.
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Success carries a null response. A row that exists but has empty details also reaches
     * onError, so it gets an insert rather than an update.
     */
    public void saveClaimStatus(String uan, ClaimStatusResponse response, ClaimStatusCallback callback) {
        fetchClaimStatus(uan, new ClaimStatusCallback() {
            @Override
            public void onSuccess(ClaimStatusResponse model) {
                try {
                    // The update is queued as a new task, so it runs after the current fetch task
                    // returns.
                    executor.execute(() -> insertClaimStatus(uan, response, model, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // This runs inside the fetch task on the executor thread, so the insert happens
                // directly. A fetch that failed with an exception also ends up here.
                try {
                    ClaimStatusEntity entity = new ClaimStatusEntity();
                    entity.setUan(uan);
                    entity.setId(response.getId());
                    entity.setCompanyName(response.getCompanyName());
                    entity.setMessage(response.getMessage());
                    entity.setClaimStatusDetails(response.getClaimStatusDetails());

                    entity.setDateStoredDate(AppUtils.getCurrentDateTime("dd-MMM-yyyy hh:mm:ss a"));
                    dao.insert(entity);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }

            // Only the record id comes from the stored model. Every other field comes from the new
            // response, with a fresh timestamp.
            private void insertClaimStatus(String uan, ClaimStatusResponse finalModel, ClaimStatusResponse holdModel, ClaimStatusCallback callback) {

                ClaimStatusEntity entity = new ClaimStatusEntity();

                entity.setUan(uan);
                entity.setId(finalModel.getId());
                entity.setRecordId(holdModel.getRecordId());
                entity.setCompanyName(finalModel.getCompanyName());
                entity.setMessage(finalModel.getMessage());
                entity.setClaimStatusDetails(finalModel.getClaimStatusDetails());
                entity.setDateStoredDate(AppUtils.getCurrentDateTime("dd-MMM-yyyy hh:mm:ss a"));
                dao.update(entity);
                callback.onSuccess(null);
            }
        });
    }

    public interface ClaimStatusCallback {
        void onSuccess(ClaimStatusResponse response);
        void onError(String error);
    }
}
