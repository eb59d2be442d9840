/*
 * Calls TaxSlabApi.fetchTaxSlab against a started BackendServer, waits for its callback, and
 * checks the status and the first slab's year and 80C deduction.
 */
package com.dornelin.pfbalancecheck.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TaxSlabApiTest {

    @Test
    public void taxSlabsComeFromTheServerTheSettingNames() throws Exception {
        BackendServer backend = BackendServer.start();
        AtomicReference<Response<List<IncomeTaxSlabResponseModel>>> result = new AtomicReference<>();
        TaxSlabApi.fetchTaxSlab(new Callback<List<IncomeTaxSlabResponseModel>>() {
            @Override
            public void onResponse(Call<List<IncomeTaxSlabResponseModel>> call, Response<List<IncomeTaxSlabResponseModel>> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<List<IncomeTaxSlabResponseModel>> call, Throwable t) {
                // The callback runs on the main looper during idleMainLooper in the test thread,
                // so this error fails the test directly.
                throw new AssertionError(t);
            }
        });
        // Polls at most 1000 times at 20 ms, about 20 seconds, idling the main looper each time so
        // Retrofit's callback can run.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Naming the backend's URL shows where the unanswered request went.
        assertNotNull("no answer from " + backend.url(), result.get());
        assertEquals(200, result.get().code());
        IncomeTaxSlabResponseModel slab = result.get().body().get(0);
        assertEquals("2023-24", slab.getFY());
        assertEquals(150000.0, slab.getData().getDeduction80C(), 0);
    }
}
