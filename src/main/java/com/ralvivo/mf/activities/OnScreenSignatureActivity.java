/*
 * Collects a hand-drawn signature on a CanvasView and hands it back to the activity that started
 * this one. Clear wipes the pad. Submit either returns the pad's image file under the
 * "SignatureImage" extra with RESULT_OK and finishes, or shows a dialog when nothing is drawn yet.
 * The OK button hides the info overlay, and a tap anywhere on the overlay does the same by
 * clicking OK.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.base.BaseActivity;

import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.customClasses.CanvasView;

public class OnScreenSignatureActivity extends BaseActivity implements View.OnClickListener{

   public CanvasView signaturePad;
   public MaterialButton clearButton,submitButton,okButton;
   public LinearLayout infoLayout;
    /**
     * Binds the four views and routes their clicks to onClick. It must run after setContentView,
     * or every findViewById here returns null.
     */
    public final void initViews(){
        signaturePad = findViewById(R.id.canvasOnScreenSignaturePad);
        clearButton = findViewById(R.id.btnOnScreenSignatureClear);
        clearButton.setOnClickListener(this);
        submitButton = findViewById(R.id.btnOnScreenSignatureSubmit);
        submitButton.setOnClickListener(this);
        okButton = findViewById(R.id.btnOnScreenSignatureOk);
        okButton.setOnClickListener(this);
        infoLayout = findViewById(R.id.llOnScreenSignatureInfoLayout);
        infoLayout.setOnClickListener(this);

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because the view lookups search this content
        // view.
        super.setContentView(R.layout.activity_on_screen_signature);
        initViews();
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnOnScreenSignatureClear){
            signaturePad.clear();
        }else if(view.getId() == R.id.btnOnScreenSignatureSubmit){
            if(!signaturePad.isEmpty()){
                Intent intent = new Intent();
                // The caller reads the result from the "SignatureImage" extra, holding whatever
                // the pad's getImageFile returns, together with RESULT_OK.
                intent.putExtra("SignatureImage", signaturePad.getImageFile());
                setResult(RESULT_OK,intent);
                finish();
            }else {
                // Nothing drawn yet: ask the user to sign first
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(R.string.signature);
                builder.setMessage(R.string.please_do_signature_on_signature_pad);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        }else if(view.getId() == R.id.btnOnScreenSignatureOk){
            infoLayout.setVisibility(View.GONE);
        }else if(view.getId() == R.id.llOnScreenSignatureInfoLayout){
            // Taps on the info overlay reuse the OK button's branch, so the hiding logic lives in
            // one place.
            okButton.performClick();
        }
    }
}
