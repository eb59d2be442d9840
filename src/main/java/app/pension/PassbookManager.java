package app.pension;

import android.content.Context;
import android.util.Log;

import app.caldaro.AppUtils;

import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.sqllite.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.PassbookDao;
import entities.PassbookEntity;

public class PassbookManager {

    /**
     * Each instance writes through its own executor. Order between separate managers is not
     * coordinated here.
     */
    private PassbookDao dao;

    private ExecutorService executor;

    public PassbookManager(Context context) {
        dao = AppDatabase.getInstance(context).getPassbookDao();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Builds one PassbookDataModel per stored row for the UAN, copying id, balances, entries,
     * timestamp and member id, but not the UAN. Runs on the executor.
     */
    public void fetchPassbook(String uan, PassbookCallback callback) {
        executor.execute(() -> {
            try {

                List<PassbookEntity> passbookEntityList = dao.findByUan(uan);
                List<PassbookDataModel> passbookDataModelList = new ArrayList<>();
                if (passbookEntityList != null && !passbookEntityList.isEmpty()) {
                    for (int i = 0; i < passbookEntityList.size(); i++) {
                        PassbookDataModel passbookDataModel = new PassbookDataModel();
                        passbookDataModel.setId(passbookEntityList.get(i).getId());
                        passbookDataModel.setBalance(passbookEntityList.get(i).getBalance());
                        passbookDataModel.setTotalBalance(passbookEntityList.get(i).getTotalBalance());
                        passbookDataModel.setPassbookData(passbookEntityList.get(i).getPassbookData());
                        passbookDataModel.setDateStoredDate(passbookEntityList.get(i).getDateStoredDate());
                        passbookDataModel.setMemberId(passbookEntityList.get(i).getMemberId());
                        passbookDataModelList.add(passbookDataModel);
                    }
                    // Only the first row's id is checked. For example, rows with ids [0, 5] are
                    // reported as no data.
                    if (!passbookDataModelList.isEmpty() && passbookDataModelList.get(0).getId() > 0) {
                        callback.onSuccess(passbookDataModelList);
                    } else {
                        callback.onError("No data available For UAN: " + uan);
                    }
                } else {
                    callback.onError("No data available For UAN: " + uan);
                }
            } catch (Exception e) {
                // Exceptions are reported with their message, which may be null.
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * isCompletePassbook decides whose balances survive when a row for memberId already exists.
     * Success always reports a null list.
     */
    public void updatePassbook(String uan, PassbookDataModel passbookDataModel, boolean isCompletePassbook, String memberId, PassbookCallback callback) {
        fetchPassbook(uan, new PassbookCallback() {
            @Override
            public void onSuccess(List<PassbookDataModel> passbookDataModelListDatabase) {
                // The merge is queued behind the running fetch task and reads the list that fetch
                // just built.
                executor.execute(() -> insertOrUpdatePassbook(passbookDataModel, passbookDataModelListDatabase, uan, memberId, isCompletePassbook, callback));
            }

            @Override
            public void onError(String message) {
                // Runs on the executor inside the fetch task. Any fetch failure, including an
                // exception or a first row with id 0, leads to an insert of the input as a new row
                // for memberId.
                try {
                    Gson gson = new Gson();
                    Log.d("Update Passbook Data", "Insert New Data Input :: " + gson.toJson(passbookDataModel));
                    PassbookEntity passbookEntity = new PassbookEntity();
                    passbookEntity.setUan(uan);
                    passbookEntity.setMemberId(memberId);
                    passbookEntity.setPassbookData(passbookDataModel.getPassbookData());
                    passbookEntity.setBalance(passbookDataModel.getBalance());
                    passbookEntity.setTotalBalance(passbookDataModel.getTotalBalance());
                    passbookEntity.setDateStoredDate(AppUtils.getCurrentDateTime("dd-MMM-yyyy hh:mm:ss a"));
                    Log.d("Update Passbook Data", "Insert New Data :: " + gson.toJson(passbookEntity));
                    dao.insert(passbookEntity);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }

            // Finds the stored row for memberId. It then merges the input's yearly entries into
            // that row and updates it, or inserts a new row when none matches. Errors, including a
            // null entry list, are caught and reported through onError.
            private void insertOrUpdatePassbook(PassbookDataModel passbookDataModel, List<PassbookDataModel> passbookDataModelListDatabase, String uan, String memberId, boolean isCompletePassbook, PassbookCallback callback) {
                try {
                    Gson gson = new Gson();
                    Log.d("Update Passbook Data", "Input Data :: " + gson.toJson(passbookDataModel));
                    Log.d("Update Passbook Data", "Stored Data :: " + gson.toJson(passbookDataModelListDatabase));
                    PassbookEntity passbookEntity = new PassbookEntity();
                    passbookEntity.setUan(uan);
                    passbookEntity.setMemberId(memberId);
                    // Stays -1 when no stored row has this member id. Rows whose member id is null
                    // are skipped.
                    int position = -1;
                    for (int i = 0; i < passbookDataModelListDatabase.size(); i++) {
                        if (passbookDataModelListDatabase.get(i).getMemberId() != null && passbookDataModelListDatabase.get(i).getMemberId().equals(memberId)) {
                            position = i;
                            break;
                        }
                    }
                    ArrayList<Integer> newEntry = new ArrayList<>();
                    List<PassbookDataModel.PassbookData> list = new ArrayList<>();
                    if (position != -1) {
                        // A partial update takes the input balances. A complete passbook keeps the
                        // balances already stored.
                        if (!isCompletePassbook) {
                            passbookEntity.setBalance(passbookDataModel.getBalance());
                            passbookEntity.setTotalBalance(passbookDataModel.getTotalBalance());
                        } else {
                            passbookEntity.setBalance(passbookDataModelListDatabase.get(position).getBalance());
                            passbookEntity.setTotalBalance(passbookDataModelListDatabase.get(position).getTotalBalance());
                        }

                        // Stored entries are copied first, so their order is kept and replacements
                        // happen in place.
                        if (!passbookDataModelListDatabase.get(position).getPassbookData().isEmpty()) {
                            for (int i = 0; i < passbookDataModelListDatabase.get(position).getPassbookData().size(); i++) {
                                list.add(passbookDataModelListDatabase.get(position).getPassbookData().get(i));
                            }
                            if (!passbookDataModel.getPassbookData().isEmpty()) {
                                // Entries are matched by year. Input entry i replaces the stored
                                // entry whose trimmed year is equal; otherwise index i goes into
                                // newEntry and input i is appended. Example: stored years
                                // [2021, 2022, 2023] with input [2021, 2024] gives
                                // [input 2021, 2022, 2023, input 2024].
                                for (int i = 0; i < passbookDataModel.getPassbookData().size(); i++) {
                                    int stored = -1;
                                    // Only the first stored entry with an equal year is replaced.
                                    // An input entry with a null year never matches and is
                                    // appended.
                                    for (int j = 0; j < list.size() && stored == -1; j++) {
                                        String inputYear = passbookDataModel.getPassbookData().get(i).getYear();
                                        String databaseYear = list.get(j).getYear();
                                        if (inputYear != null && databaseYear != null && inputYear.trim().equals(databaseYear.trim())) {
                                            stored = j;
                                        }
                                    }
                                    if (stored != -1) {
                                        list.set(stored, passbookDataModel.getPassbookData().get(i));
                                    } else {
                                        newEntry.add(i);
                                    }
                                }
                            }
                            // New years are appended after all stored entries, in input order.
                            if (!newEntry.isEmpty()) {
                                for (int position2 : newEntry) {
                                    if (position2 < passbookDataModel.getPassbookData().size()) {
                                        list.add(passbookDataModel.getPassbookData().get(position2));
                                    }
                                }
                            }
                        } else {
                            // The stored row has no entries, so the input entries are used as they
                            // are.
                            if (!passbookDataModel.getPassbookData().isEmpty()) {
                                for (int j = 0; j < passbookDataModel.getPassbookData().size(); j++) {
                                    list.add(passbookDataModel.getPassbookData().get(j));
                                }
                            }
                        }
                        passbookEntity.setPassbookData(list);
                        passbookEntity.setDateStoredDate(AppUtils.getCurrentDateTime("dd-MMM-yyyy hh:mm:ss a"));
                        // The stored id is reused so that the update writes to the matched row.
                        passbookEntity.setId(passbookDataModelListDatabase.get(position).getId());
                        Log.d("Update Passbook Data", "Output Data :: " + gson.toJson(passbookEntity));
                        dao.update(passbookEntity);
                    } else {
                        // No row for this member id under the UAN, so a new row is built from the
                        // input alone.
                        passbookEntity.setBalance(passbookDataModel.getBalance());
                        passbookEntity.setTotalBalance(passbookDataModel.getTotalBalance());
                        if (!passbookDataModel.getPassbookData().isEmpty()) {
                            for (int j = 0; j < passbookDataModel.getPassbookData().size(); j++) {
                                list.add(passbookDataModel.getPassbookData().get(j));
                            }
                        }
                        passbookEntity.setPassbookData(list);
                        passbookEntity.setDateStoredDate(AppUtils.getCurrentDateTime("dd-MMM-yyyy hh:mm:ss a"));
                        Log.d("Update Passbook Data", "Insert Data :: " + gson.toJson(passbookEntity));
                        dao.insert(passbookEntity);
                    }
                    callback.onSuccess(null);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                }
            }

        });
    }

    /**
     * onSuccess receives null after a write and the list of stored rows after a fetch.
     */
    public interface PassbookCallback {
        void onSuccess(List<PassbookDataModel> passbookDataModelList);

        void onError(String error);
    }
}
