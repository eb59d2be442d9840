/*
 * Plain holder that ClaimStatusDaoImpl fills from and binds into the ClaimStatusDataEntity table,
 * one field per column.
 */
package entities;

import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;

import java.util.Date;
import java.util.List;

/** A UAN's saved claim status (table ClaimStatusDataEntity). */
public class ClaimStatusEntity {
    /**
     * Row key: 0 marks a new row, and insert lets SQLite assign it. Insert returns nothing, so
     * this stays 0 in memory, and an update needs the key read back through findByUan.
     */
    private int recordId;
    private String id;
    private String companyName;
    private String message;
    /**
     * Stored in the column UAN, and read and written through getUan and setUan.
     */
    private String UAN;
    private Date dateStoredDate;
    /**
     * Saved as one JSON text column; null stays NULL.
     */
    private List<ClaimStatusResponse.ClaimStatusDetails> claimStatusDetails;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUan() {
        return UAN;
    }

    public void setUan(String uan) {
        UAN = uan;
    }

    public Date getDateStoredDate() {
        return dateStoredDate;
    }

    public void setDateStoredDate(Date dateStoredDate) {
        this.dateStoredDate = dateStoredDate;
    }

    public List<ClaimStatusResponse.ClaimStatusDetails> getClaimStatusDetails() {
        return claimStatusDetails;
    }

    public void setClaimStatusDetails(List<ClaimStatusResponse.ClaimStatusDetails> claimStatusDetails) {
        this.claimStatusDetails = claimStatusDetails;
    }
}
