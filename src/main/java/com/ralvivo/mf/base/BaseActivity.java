package com.ralvivo.mf.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivo.mf.api.ApiClient;
import com.ralvivo.mf.models.FeatureVideoHelpModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base of the mutual-fund screens. Once a screen is made, it asks the backend for the help
 * videos of its feature (named by the screen's class); a screen that has some shows them in
 * showFeatureVideoHelp.
 */
public class BaseActivity extends AppCompatActivity {

    public FeatureVideoHelpModel featureVideoHelpData;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ApiClient.getApi().getFeatureVideoHelp(getClass().getSimpleName()).enqueue(new Callback<FeatureVideoHelpModel>() {
            @Override
            public void onResponse(Call<FeatureVideoHelpModel> call, Response<FeatureVideoHelpModel> response) {
                if (response.code() == 200 && response.body() != null && !isFinishing()) {
                    featureVideoHelpData = response.body();
                    showFeatureVideoHelp();
                }
            }

            @Override
            public void onFailure(Call<FeatureVideoHelpModel> call, Throwable t) {
            }
        });
    }

    /** Called when this screen's help videos have arrived in featureVideoHelpData. */
    public void showFeatureVideoHelp() {
    }
}
