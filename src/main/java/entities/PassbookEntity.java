/*
 * Plain holder that PassbookDaoImpl fills from and binds into the PassbookDataEntity table, one
 * field per column.
 */
package entities;

import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import java.util.Date;
import java.util.List;

/** A member's saved passbook: one row per UAN and member ID (table PassbookDataEntity). */
public class PassbookEntity {
    /**
     * Row key: 0 marks a new row, and insert lets SQLite assign it. Insert returns nothing, so
     * this stays 0 in memory until the row is read back through findByUan.
     */
    private int id;
    private String uan;
    /**
     * Both balances are primitives, so an unset one is stored as 0.0 rather than NULL.
     */
    private double totalBalance;
    private double balance;
    private Date dateStoredDate;
    private String MemberId;
    /**
     * Saved as one JSON text column; null stays NULL.
     */
    private List<PassbookDataModel.PassbookData> passbookData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUan() {
        return uan;
    }

    public void setUan(String uan) {
        this.uan = uan;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public Date getDateStoredDate() {
        return dateStoredDate;
    }

    public void setDateStoredDate(Date dateStoredDate) {
        this.dateStoredDate = dateStoredDate;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public List<PassbookDataModel.PassbookData> getPassbookData() {
        return passbookData;
    }

    public void setPassbookData(List<PassbookDataModel.PassbookData> passbookData) {
        this.passbookData = passbookData;
    }
}
