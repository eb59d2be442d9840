/*
 * Shows the partner details held in Session.brokerDetail (logo, name, phone number and email) and
 * lets the user dial the number or start an email to the address. onCreate fills views only when
 * Session.brokerDetail is set, and each text view is set only when its value is non-empty, so the
 * layout's own text stays otherwise. The image shadow view is revealed once Picasso finishes with
 * the picture, whether that load succeeded or failed. The two buttons read Session.brokerDetail
 * again at click time rather than the text shown on screen.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MipmapRes;
import com.ralvivo.mf.StringRes;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.CircleTransformation;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PartnerContactDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView profileImage;
    private AppCompatTextView nameText;
    private AppCompatTextView contactNumberText;
    private MaterialButton callButton;
    private AppCompatTextView emailText;
    private MaterialButton emailButton;
    /**
     * Made visible only from the Picasso callbacks, once the image load has ended either way.
     */
    private View imageShadowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_partner_contact_detail);
        initViews();

        AnalyticsLogger.logScreenView(PartnerContactDetailActivity.this, "PartnerContactDetailAct");

        if (Session.brokerDetail != null) {
            if (!TextUtils.isEmpty(Session.brokerDetail.getLogoURL())) {
                // The logo is cropped by CircleTransformation and shows the loading drawable until
                // the download completes.
                RequestCreator requestCreator = Picasso.with(PartnerContactDetailActivity.this)
                        .load(Session.brokerDetail.getLogoURL());
                requestCreator.transform(new CircleTransformation());
                requestCreator.placeholder(AppCompatResources.getDrawable(PartnerContactDetailActivity.this, DrawableRes.ic_loading));
                requestCreator.into(profileImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageShadowView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        imageShadowView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Without a logo URL the round launcher icon is loaded instead, through the same
                // shadow-revealing callbacks.
                Picasso.with(PartnerContactDetailActivity.this)
                        .load(MipmapRes.ic_launcher_round)
                        .into(profileImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageShadowView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                imageShadowView.setVisibility(View.VISIBLE);
                            }
                        });
            }

            if (!TextUtils.isEmpty(Session.brokerDetail.getName())) {
                nameText.setText(Session.brokerDetail.getName());
            }

            if (!TextUtils.isEmpty(Session.brokerDetail.getContactNo())) {
                contactNumberText.setText(Session.brokerDetail.getContactNo());
            }

            if (!TextUtils.isEmpty(Session.brokerDetail.getEmailAddress())) {
                emailText.setText(Session.brokerDetail.getEmailAddress());
            }
        }
    }

    private void initViews() {
        profileImage = findViewById(IdRes.ivPartnerContactPic);
        nameText = findViewById(IdRes.tvPartnerContactName);
        contactNumberText = findViewById(IdRes.tvPartnerContact);
        callButton = findViewById(IdRes.btnPartnerContactCall);
        callButton.setOnClickListener(this);
        emailText = findViewById(IdRes.tvPartnerContactEmail);
        emailButton = findViewById(IdRes.btnPartnerContactEmail);
        emailButton.setOnClickListener(this);
        imageShadowView = findViewById(IdRes.viewPartnerContactImageShadow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btnPartnerContactCall) {
            if (!TextUtils.isEmpty(Session.brokerDetail.getContactNo())) {
                // ACTION_DIAL opens the dialer with the number filled in, for example "tel:"
                // followed by the stored contact number, but does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Session.brokerDetail.getContactNo()));
                startActivity(intent);
            }
        } else if (v.getId() == IdRes.btnPartnerContactEmail) {
            if (!TextUtils.isEmpty(Session.brokerDetail.getEmailAddress())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Gmail is targeted only when installed; otherwise no package is set and the
                    // system lets the user choose any app that handles message/rfc822.
                    if (KeyboardUtils.isAppInstalled(PartnerContactDetailActivity.this, "com.google.android.gm")) {
                        intent.setPackage("com.google.android.gm");
                    }
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Session.brokerDetail.getEmailAddress()});
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(PartnerContactDetailActivity.this, StringRes.something_went_wrong, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }
}
