/*
 * Wraps the callback-based PassbookManager and ClaimStatusManager stores in LiveData so callers
 * can observe stored passbook and claim data for an account number. Each read starts a store call
 * whose callback posts the result, so the returned LiveData is empty at first and gets its value
 * later on the main thread. Errors become null or false rather than exceptions. The composite
 * readers first run an availability check and, when it posts true, run a second fetch and build
 * the model from that list. Writes pass through to the stores and only log failures.
 */
package app.caldaro;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.pension.ClaimStatusManager;
import app.pension.PassbookManager;

import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.models.PassbookLocalDataModel;
import com.dornelin.pfbalancecheck.models.PassbookMemberModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PassbookLocalHelper {
    private Context context;
    /**
     * Backing stores, both built from the same context in the constructor and used by every read
     * and write below.
     */
    private PassbookManager passbookStore;
    private ClaimStatusManager claimStore;

    public PassbookLocalHelper(Context con) {
        this.context = con;
        passbookStore = new PassbookManager(context);
        claimStore = new ClaimStatusManager(context);
    }

    /**
     * Emits a model holding every stored entry plus the list of their non-empty member ids, or
     * null when the availability check fails or the fetch yields null. Because observeForever
     * asserts the main thread, this must be called there.
     */
    public LiveData<PassbookLocalDataModel> getPassbookLocal(String epfNo) {
        MutableLiveData<PassbookLocalDataModel> localPassbookModel = new MutableLiveData<>();

        // observeForever needs no lifecycle owner, so the chain runs even if nothing is observing
        // the returned LiveData yet.
        isPassbookDataAvailable(epfNo).observeForever((Boolean isAvailable) -> {
            if (isAvailable) {
                fetchPassbookData(epfNo).observeForever((List<PassbookDataModel> passbookList) -> {
                    // A failed fetch after a successful check also ends in null, so observers see
                    // null both for no data and for fetch errors.
                    if (passbookList == null) {
                        localPassbookModel.postValue(null);
                        return;
                    }
                    List<PassbookDataModel> passbookDataList = new ArrayList<>();
                    PassbookLocalDataModel localModel = new PassbookLocalDataModel();
                    PassbookMemberModel memberModel = new PassbookMemberModel();
                    List<String> memberIds = new ArrayList<>();

                    // Example: entries with member ids "A", "" and "B" give memberIds ["A","B"],
                    // while all three entries stay in the list; duplicate ids are kept.
                    for (int i = 0; i < passbookList.size(); i++) {
                        if (passbookList.get(i).getMemberId() != null && !passbookList.get(i).getMemberId().equals("")) {
                            memberIds.add(passbookList.get(i).getMemberId());
                        }
                        passbookDataList.add(passbookList.get(i));
                    }

                    memberModel.setMemberIDs(memberIds);
                    localModel.setPassbookDataModelList(passbookDataList);
                    localModel.setPassbookMemberModel(memberModel);

                    localPassbookModel.postValue(localModel);
                });
            } else {
                localPassbookModel.postValue(null);
            }
        });
        return localPassbookModel;
    }

    /**
     * Like getPassbookLocal, but the model carries only the entry whose member id equals memId,
     * alongside all non-empty member ids.
     */
    public LiveData<PassbookLocalDataModel> getMemberPassbook(String epfNo, String memId) {
        MutableLiveData<PassbookLocalDataModel> localPassbookModel = new MutableLiveData<>();
        isPassbookDataAvailable(epfNo).observeForever((Boolean isAvailable) -> {
            if (isAvailable) {
                fetchPassbookData(epfNo).observeForever((List<PassbookDataModel> passbookList) -> {
                    if (passbookList == null) {
                        localPassbookModel.postValue(null);
                        return;
                    }
                    // Stays an empty new model if no entry matches memId, including when memId is
                    // null, so callers get a model rather than null.
                    PassbookDataModel passbookData = new PassbookDataModel();
                    PassbookLocalDataModel localModel = new PassbookLocalDataModel();
                    PassbookMemberModel memberModel = new PassbookMemberModel();
                    List<String> memberIds = new ArrayList<>();
                    for (int i = 0; i < passbookList.size(); i++) {
                        if (passbookList.get(i).getMemberId() != null && !passbookList.get(i).getMemberId().equals("")) {
                            memberIds.add(passbookList.get(i).getMemberId());
                        }
                        // There is no break, so if several entries share memId the last one wins.
                        if (passbookList.get(i).getMemberId() != null && passbookList.get(i).getMemberId().equals(memId)) {
                            passbookData = passbookList.get(i);
                        }
                    }
                    memberModel.setMemberIDs(memberIds);
                    localModel.setPassbookDataModel(passbookData);
                    localModel.setPassbookMemberModel(memberModel);
                    localPassbookModel.postValue(localModel);
                });
            } else {
                localPassbookModel.postValue(null);
            }
        });
        return localPassbookModel;
    }

    /**
     * Emits the stored claim status when the availability check succeeds and null otherwise; a
     * failed second fetch also yields null through fetchClaimData.
     */
    public LiveData<ClaimStatusResponse> getClaimStatus(String epfNo) {
        MutableLiveData<ClaimStatusResponse> claimStatusResponseLiveData = new MutableLiveData<>();
        isClaimDataAvailable(epfNo).observeForever((Boolean isAvailable) -> {
            if (isAvailable) {
                fetchClaimData(epfNo).observeForever((ClaimStatusResponse claimStatusResponse) -> {
                    claimStatusResponseLiveData.postValue(claimStatusResponse);
                });
            } else {
                claimStatusResponseLiveData.postValue(null);
            }
        });
        return claimStatusResponseLiveData;
    }


    /**
     * Posts the store's claim data on success and null on error, logging the error.
     */
    public LiveData<ClaimStatusResponse> fetchClaimData(String epfNo) {
        MutableLiveData<ClaimStatusResponse> claimStatusResponseLiveData = new MutableLiveData<>();

        claimStore.fetchClaimStatus(epfNo, new ClaimStatusManager.ClaimStatusCallback() {
            @Override
            public void onSuccess(ClaimStatusResponse data) {
                claimStatusResponseLiveData.postValue(data);
            }

            @Override
            public void onError(String error) {
                claimStatusResponseLiveData.postValue(null);
                Log.e("Local Data Helper", "Method :: getLatestPassbookData || onError :: " + error);
            }
        });
        return claimStatusResponseLiveData;
    }

    /**
     * Follows the same pattern for passbook data: the list on success, null on error. Both the
     * availability check and this fetch read the store, so the composite readers query it twice.
     */
    public LiveData<List<PassbookDataModel>> fetchPassbookData(String epfNo) {
        MutableLiveData<List<PassbookDataModel>> passbookDataModelLiveData = new MutableLiveData<>();

        passbookStore.fetchPassbook(epfNo, new PassbookManager.PassbookCallback() {
            @Override
            public void onSuccess(List<PassbookDataModel> data) {
                passbookDataModelLiveData.postValue(data);
            }

            @Override
            public void onError(String error) {
                passbookDataModelLiveData.postValue(null);
                Log.e("Local Data Helper", "Method :: getLatestPassbookData || onError :: " + error);
            }
        });
        return passbookDataModelLiveData;
    }

    /**
     * Emits the distinct non-empty years from the passbook entries of memberId, newest first. An
     * error, empty data or an unknown member gives an empty list, never null, and unlike the other
     * readers this skips the availability check.
     */
    public LiveData<PassbookMemberModel> getYearIds(String epfNo, String memberId) {
        MutableLiveData<PassbookMemberModel> passbookMemberModelLiveData = new MutableLiveData<>();
        PassbookMemberModel memberModel = new PassbookMemberModel();
        List<String> yearsList = new ArrayList<>();
        memberModel.setYearIds(yearsList);
        fetchPassbookData(epfNo).observeForever((List<PassbookDataModel> passbookData) -> {
            if (!(passbookData == null || passbookData.isEmpty())) {
                for (int i = 0; i < passbookData.size(); i++) {
                    if (passbookData.get(i).getMemberId() != null && passbookData.get(i).getMemberId().equals(memberId)) {
                        if (passbookData.get(i).getPassbookData() != null && !passbookData.get(i).getPassbookData().isEmpty()) {
                            List<PassbookDataModel.PassbookData> yearPassbook = passbookData.get(i).getPassbookData();
                            for (int j = 0; j < yearPassbook.size(); j++) {
                                if (yearPassbook.get(j).getYear() != null && !yearPassbook.get(j).getYear().equals("")) {
                                    yearsList.add(yearPassbook.get(j).getYear());
                                }
                            }
                        }
                    }
                }
            }

            // A HashSet removes repeats before sorting, so ["2021","2023","2021"] becomes
            // ["2023","2021"]; ReverseStringComparator compares text, which matches numeric order
            // for years of equal length.
            HashSet<String> hs = new HashSet<>(yearsList);
            List<String> uniqueYears = new ArrayList<>(hs);
            if (!uniqueYears.isEmpty()) {
                // latest year first
                Collections.sort(uniqueYears, new ReverseStringComparator());
            }
            memberModel.setYearIds(uniqueYears);
            passbookMemberModelLiveData.postValue(memberModel);
        });
        return passbookMemberModelLiveData;
    }


    // check for local data
    public LiveData<Boolean> isPassbookDataAvailable(String epfNo) {
        MutableLiveData<Boolean> passbookDataModelLiveData = new MutableLiveData<>();
        // Any onSuccess counts as available, even if the list is empty or null; only onError posts
        // false, and getPassbookLocal then handles a null list itself.
        passbookStore.fetchPassbook(epfNo, new PassbookManager.PassbookCallback() {
            @Override
            public void onSuccess(List<PassbookDataModel> data) {
                passbookDataModelLiveData.postValue(true);
            }

            @Override
            public void onError(String error) {
                Log.e("Local Data Helper", "Method :: isLocalDataAvailable || onError :: " + error);
                passbookDataModelLiveData.postValue(false);
            }
        });
        Log.w("Local Data Helper", "Method :: isLocalDataAvailable || output :: " + passbookDataModelLiveData);
        return passbookDataModelLiveData;
    }

    /**
     * Claim counterpart of isPassbookDataAvailable: any successful store read posts true, and an
     * error posts false.
     */
    public LiveData<Boolean> isClaimDataAvailable(String epfNo) {
        MutableLiveData<Boolean> claimModelLiveData = new MutableLiveData<>();

        claimStore.fetchClaimStatus(epfNo, new ClaimStatusManager.ClaimStatusCallback() {
            @Override
            public void onSuccess(ClaimStatusResponse data) {
                claimModelLiveData.postValue(true);
            }

            @Override
            public void onError(String error) {
                Log.e("Local Data Helper", "Method :: isClaimLocalDataAvailable || onError :: " + error);
                claimModelLiveData.postValue(false);
            }
        });
        Log.w("Local Data Helper", "Method :: isClaimLocalDataAvailable || output :: " + claimModelLiveData);
        return claimModelLiveData;
    }

    /**
     * Fire-and-forget save: success is ignored and an error is only logged, so callers cannot tell
     * whether the write happened.
     */
    public void updateClaimData(String epfNo, ClaimStatusResponse claimData) {
        claimStore.saveClaimStatus(epfNo, claimData, new ClaimStatusManager.ClaimStatusCallback() {
            @Override
            public void onSuccess(ClaimStatusResponse data) {
            }

            @Override
            public void onError(String error) {
                Log.e("Local Data Helper", "Method :: updateClaimData || onError :: " + error);
            }
        });
    }

    /**
     * Passes isDeleteAll and memberId to PassbookManager.updatePassbook unchanged; as with
     * updateClaimData, the outcome is only logged on error.
     */
    public void updatePassbookData(String epfNo, PassbookDataModel passbookModel, boolean isDeleteAll, String memberId) {
        passbookStore.updatePassbook(epfNo, passbookModel, isDeleteAll, memberId, new PassbookManager.PassbookCallback() {
            @Override
            public void onSuccess(List<PassbookDataModel> data) {

            }

            @Override
            public void onError(String error) {
                Log.e("Local Data Helper", "Method :: updatePassbookData || onError :: " + error);
            }
        });
    }


}
