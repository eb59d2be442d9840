/*
 * Parses the first slab from a JSON file with Gson, saves it through IncomeTaxDao and checks that
 * getAll returns exactly that one slab, with its year, six new-regime slabs and a 4 percent cess.
 */
package database;

import static org.junit.Assert.assertEquals;

import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomeTaxDaoTest {

    @Test
    public void taxSlabsAreKeptForOfflineUseAndReadBack() throws Exception {
        // The path is resolved against the working directory the tests run in.
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/tax_slabs.json")), "UTF-8");
        IncomeTaxSlabResponseModel slab = new Gson().fromJson(json, IncomeTaxSlabResponseModel[].class)[0];
        IncomeTaxDao dao = new IncomeTaxDao(RuntimeEnvironment.getApplication());
        dao.save(slab);
        List<IncomeTaxSlabResponseModel> read = dao.getAll();
        assertEquals(1, read.size());
        assertEquals("2023-24", read.get(0).getFY());
        assertEquals(6, read.get(0).getData().getNewRegimeSlab().size());
        assertEquals(4, read.get(0).getData().getCess().get(0).getCessPercentage(), 0);
    }
}
