/*
 * Checks the passbook and claim status DAOs of the Room AppDatabase against a fresh in-memory
 * database for each test: rows are inserted, read back by UAN and, for passbook rows, updated. The
 * round trips include a Date and lists of model objects, which Room cannot store without type
 * converters, so they also exercise the converters the database registers.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.sqllite.database.AppDatabase;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import entities.ClaimStatusEntity;
import entities.PassbookEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassbookDaoTest {
    private AppDatabase db;

    @Before
    public void open() {
        // In memory, so each test starts empty and nothing outlives close; main-thread queries are
        // allowed because every DAO call here runs on the test thread.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        // Closing after each test drops its in-memory data; the next test builds a new database.
        db.close();
    }

    @Test
    public void passbookRowsAreStoredUpdatedAndReadBackByUan() {
        PassbookDataModel.PassbookData year = new PassbookDataModel.PassbookData();
        year.setYear("2023");
        PassbookEntity row = new PassbookEntity();
        row.setUan("100200300400");
        row.setMemberId("GJRAA00000000000001");
        row.setBalance(1000);
        row.setTotalBalance(2500);
        // A fixed millisecond instant lets the read-back Date be compared for equality.
        row.setDateStoredDate(new Date(1700000000000L));
        row.setPassbookData(Collections.singletonList(year));
        db.getPassbookDao().insert(row);

        List<PassbookEntity> read = db.getPassbookDao().findByUan("100200300400");
        assertEquals(1, read.size());
        assertEquals("GJRAA00000000000001", read.get(0).getMemberId());
        assertEquals("2023", read.get(0).getPassbookData().get(0).getYear());
        assertEquals(new Date(1700000000000L), read.get(0).getDateStoredDate());

        PassbookEntity stored = read.get(0);
        stored.setTotalBalance(3000);
        // Updating the object that was read back lets Room match the stored row by its primary
        // key, so the total becomes 3000.
        db.getPassbookDao().update(stored);
        // A delta of 0 compares the balance exactly; an unknown UAN gives an empty list, not null.
        assertEquals(3000, db.getPassbookDao().findByUan("100200300400").get(0).getTotalBalance(), 0);
        assertEquals(0, db.getPassbookDao().findByUan("999").size());
    }

    @Test
    public void claimStatusIsStoredAndReadBackByUan() {
        // Unlike the passbook DAO, findByUan here returns a single row, and null before anything
        // is stored.
        assertNull(db.getClaimStatusDao().findByUan("100200300400"));
        ClaimStatusResponse.ClaimStatusDetails detail = new ClaimStatusResponse.ClaimStatusDetails();
        ClaimStatusEntity row = new ClaimStatusEntity();
        row.setUan("100200300400");
        row.setCompanyName("Acme");
        row.setClaimStatusDetails(Collections.singletonList(detail));
        db.getClaimStatusDao().insert(row);

        ClaimStatusEntity read = db.getClaimStatusDao().findByUan("100200300400");
        assertEquals("Acme", read.getCompanyName());
        assertEquals(1, read.getClaimStatusDetails().size());
    }
}
