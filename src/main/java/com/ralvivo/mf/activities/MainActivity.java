/*
 * Runs the home screen: a navigation drawer whose header shows the signed-in user and a switcher
 * for their fund profiles, a banner slider, a recommended-category list, strips of articles, news
 * and image and video infographics, and a lumpsum/SIP return calculator. onCreate binds the views
 * first and then starts independent server requests. Each request's callback fills or hides its
 * own section, and a settings request decides whether articles and news are fetched at all. State
 * is shared through the "Prefs_MutualFund" preferences file, the static Session fields, and static
 * weak references to drawer and home-card views, which the static updateDrawerHeader uses to
 * refresh the header from a loaded profile. Screens started for a result report back through
 * onActivityResult, keyed by request code.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.ArticlesAdapter;
import com.ralvivo.mf.adapters.ImageInfographicsAdapter;
import com.ralvivo.mf.adapters.MFProfileAdapter;
import app.adapters.NewsAdapter;
import com.ralvivo.mf.adapters.QuickCategoryAdapter;
import com.ralvivo.mf.adapters.VideoInfographicsAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.ArticleApi;
import com.ralvivo.mf.api.ImageInfographicApi;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.api.SettingsApi;
import com.ralvivo.mf.api.VideoInfographicsApi;
import com.ralvivo.mf.constants.MFConstants;
import database.ArticleDao;
import database.NewsDao;
import com.ralvivo.mf.session.LanguageStore;
import com.ralvivo.mf.session.Session;
import watchers.AmountTextWatcher;
import com.ralvivo.mf.customClasses.BannerSliderView;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.customClasses.DashboardCardSlider;
import com.ralvivo.mf.customClasses.ProfileColors;
import app.caldaro.DialogUtils;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.utils.FlagHelper;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.ShareHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.ralvivo.mf.models.AndroidSettingsResponseModel;
import com.dornelin.pfbalancecheck.models.ArticleModel;
import com.ralvivo.mf.models.BannerModel;
import com.ralvivo.mf.models.ImageInfographicModel;
import com.ralvivo.mf.models.MFQuickCategoryModel;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.models.VideoInfographicsModel;
import com.tordaza.TordaZa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    /**
     * Turns the fetched image infographics list into JSON so loadImageInfographics can cache it as
     * a single preference string.
     */
    public Gson gson = new Gson();
    public CardView sipCard, lumpsumCard, sliderCard;
    public TextView timePeriodText, expectedReturnText;
    public SeekBar timePeriodSeekBar, expectedReturnSeekBar;
    public List<MFQuickCategoryModel> quickCategories;
    public QuickCategoryAdapter quickCategoryAdapter;
    /**
     * Holds the current calculator mode. onClick overwrites it with the localized lumpsum or SIP
     * string. updateResults compares it, ignoring case, against "Lumpsum" and "SIP", and leaves
     * both result texts as they are for any other value.
     */
    public String investmentType = "Lumpsum";
    public RecyclerView solutionsRecycler, articlesRecycler, newsRecycler, imageInfographicsRecycler,
            videoInfographicsRecycler;
    /**
     * Filled from the local database when loadArticles and loadNews start, and replaced when a
     * server response arrives.
     */
    public List<ArticleModel> articles = new ArrayList<>();
    public List<NewsResponseModel> news = new ArrayList<>();
    /**
     * Local stores that keep articles and news between launches. The newest stored date of each is
     * sent with its server request, and the display is always reread from the store after saving.
     */
    public ArticleDao articleRepository;
    public NewsDao newsRepository;
    public FirebaseAuth firebaseAuth;
    public LinearLayout articlesLayout, newsLayout, imageInfographicsLayout, videoInfographicsLayout,
            quickCategoryLayout;
    public TextView viewAllArticlesText, viewAllNewsText, viewAllImageInfographicsText,
            viewAllVideoInfographicsText, recommendedSolutionText, toolbarTitle;
    public CardView mfTypesCard, highRiskCard, mediumRiskCard, mediumLowRiskCard, mediumElssCard;
    public SliderLayout mainSlider;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable. A second press
     * while it is still true lets the activity close.
     */
    public boolean backPressedOnce = false;
    public FloatingActionButton floatingButton;
    /**
     * Stays null until the banner request succeeds. loadBanners asks the server only while this is
     * null, so a later call reuses the list already held.
     */
    public List<BannerModel> banners;
    public AppCompatTextView investedAmountText, currentValueText;
    public PagerIndicator sliderIndicator;
    public TextInputEditText amountInput;
    public List<ImageInfographicModel> imageInfographics = new ArrayList<>();
    public List<VideoInfographicsModel> videoInfographics = new ArrayList<>();
    /**
     * Opened in onCreate before any method reads it. Every helper here, including the static
     * updateDrawerHeader, works on the same "Prefs_MutualFund" file.
     */
    public SharedPreferences preferences;
    /**
     * Filled from the settings response and empty until then. While it is empty, clicks on the
     * SIP-running card and its button do nothing.
     */
    public String suggestedSipCategoryId = "";
    /**
     * These are static weak references so that the static updateDrawerHeader can reach the views
     * without an activity instance, while not holding those views alive by themselves. Once a
     * referenced view is collected, get() returns null.
     */
    public static WeakReference<LinearLayout> newMFProfileLayout;
    public static WeakReference<MaterialCardView> sipRunningCard;
    /**
     * Mirrors the "IsFromMobile" preference. It is re-read before every profile load to choose
     * between loading the profile by mobile number and the regular fetch.
     */
    public boolean isFromMobile = false;
    public MaterialButton sipRunningButton;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    /**
     * Views of the drawer header, bound by initViews from the separately inflated header layout
     * and later rewritten by updateDrawerHeader.
     */
    public static WeakReference<LinearLayout> drawerProfileLayout;
    public static WeakReference<TextView> drawerHeaderTitle;
    public static WeakReference<TextView> drawerHeaderSubtitle;
    public static WeakReference<TextView> drawerInitialText;
    public static WeakReference<Button> drawerLoginButton;
    public static WeakReference<NavigationView> navigationView;
    public static WeakReference<CardView> multipleMFProfileCard;
    public static WeakReference<AppCompatImageView> mfProfileTextBackground;
    public static WeakReference<AppCompatTextView> mfProfileText;
    public static WeakReference<AppCompatTextView> mfProfileUserName;
    public static WeakReference<AppCompatTextView> mfProfilePanNo;
    public static WeakReference<AppCompatImageView> mfProfileHideShowIcon;
    public static WeakReference<RecyclerView> mfProfileRecycler;
    public static WeakReference<LinearLayout> mfProfileListLayout;
    public static WeakReference<LinearLayout> multipleMFProfileLayout;

    /**
     * The dashboard card slider is only assigned at the end of initViews, so onCreate can add its
     * slides only after initViews has returned.
     */
    public SliderLayout cardsSlider;
    public MaterialButton mandateCompleteButton;
    public static WeakReference<MaterialCardView> mandateCompleteCard;
    public ImageView solutionIcon, solutionInfoIcon;
    public TextView quickCategoryTitle, quickCategorySubTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        // The language prompt only builds and shows a dialog here. Its click handler runs later,
        // after initViews has assigned drawerLayout, which that handler closes when it is open.
        preferences = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        if (preferences.getBoolean("Prefs_isLanguageSelectionFirstTime", true)) {
            showLanguageDialog();
        }
        // the intro, over the home, until its Skip or Continue clears the flag
        if (preferences.getBoolean("Prefs_isAppIntroFirstTime", true)) {
            // Started without a request code, so nothing in onActivityResult reacts when the intro
            // closes. This activity keeps building itself underneath it.
            startActivity(new Intent(this, IntroActivity.class));
        }
        // The auth instance and the two stores must exist before initViews, which reads the
        // current Firebase user to choose between the profile block and the login button.
        firebaseAuth = FirebaseAuth.getInstance();
        articleRepository = new ArticleDao(this);
        newsRepository = new NewsDao(this);
        initViews();

        // Ask for the device screen lock, unless the activity was recreated after a language change
        if (Session.keyguardChecked) {
            // The prompt appears only on API 21 and later and only when the device has a secure
            // lock. Its result returns as request code 1001, where anything but RESULT_OK finishes
            // the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if (km.isKeyguardSecure()) {
                    Intent i = km.createConfirmDeviceCredentialIntent(getString(R.string.confirm_your_screen_lock),
                            getString(R.string.confirm_your_pattern_pin_or_password_to_use_ralvivo));
                    startActivityForResult(i, 1001);
                }
            }
        } else {
            // Re-arms the prompt for the next creation, so only the first onCreate after a
            // language-triggered recreate goes without it.
            Session.keyguardChecked = true;
        }

        cardsSlider.addSlider(new DashboardCardSlider(this, R.drawable.goal_dashboard_card, MyGoalActivity.class));
        cardsSlider.addSlider(new DashboardCardSlider(this, R.drawable.smartsave_dashboard_card,
                InstantRedemptionActivity.class));

        // Created before loadQuickCategories, which shows it straight away. It is not cancelable,
        // so the user waits until that request answers or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // When there is no connection at start, a non-cancelable dialog appears whose only button
        // finishes the activity. The loads below still start, and their own failure handlers run
        // too.
        if (!AppUtils.isNetworkAvailable(coordinatorLayout)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.no_internet_connection);
            builder.setMessage(getString(R.string.unable_to_connect_to) + " "
                    + getString(R.string.app_name) + ". "
                    + getString(R.string.pls_check_internet_conn_try_again));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            builder.create().show();
        }

        AnalyticsLogger.logEventWithUser(this, "AppOpen");
        // Each load runs on its own, and the callbacks fill or hide their sections in whatever
        // order the responses arrive. setupCalculator needs no network and computes from built-in
        // defaults.
        loadQuickCategories();
        loadBanners();
        setupCalculator();
        loadImageInfographics();
        loadVideoInfographics();

        // Settings are applied only for a 200 response with a body. An exception while applying
        // them is printed, and the settings after it are not applied.
        SettingsApi.getAndroidSettings(this, new Callback<AndroidSettingsResponseModel>() {
            @Override
            public void onResponse(Call<AndroidSettingsResponseModel> call, Response<AndroidSettingsResponseModel> response) {
                try {
                    if (response.code() == 200) {
                        AndroidSettingsResponseModel settings = response.body();
                        if (settings != null) {
                            // Session recording starts only when the server flag is on and a
                            // non-empty key is supplied.
                            if (settings.isTordaZaRecord() && !TextUtils.isEmpty(settings.getTordaZaRecordKey())) {
                                TordaZa.startRecording(MainActivity.this.getApplicationContext(), settings.getTordaZaRecordKey());
                            }
                            // Kept for the SIP-running card click, which opens the quick list for
                            // this category id.
                            suggestedSipCategoryId = settings.getSuggestedSIPQuickCategoryId();
                            MFConstants.certificate = settings.getCertificate();
                            // The invite-and-earn drawer item follows the server flag on every
                            // successful response, in both directions.
                            if (settings.isReferProgramVisible()) {
                                navigationView.get().getMenu().findItem(R.id.drawer_menu_invite_and_earn).setVisible(true);
                            } else {
                                navigationView.get().getMenu().findItem(R.id.drawer_menu_invite_and_earn).setVisible(false);
                            }
                            // Articles and news are requested only when enabled. Otherwise their
                            // sections keep whatever visibility the layout gave them.
                            if (settings.isArticles()) {
                                loadArticles();
                            }
                            if (settings.isNews()) {
                                loadNews();
                            }
                            // An empty key leaves the value already held in the constant
                            // untouched.
                            if (!TextUtils.isEmpty(settings.getYoutubeAPIKey())) {
                                MFConstants.YOUTUBE_API_KEY = settings.getYoutubeAPIKey();
                            }
                            // Stored as a raw string. An empty value keeps whatever was stored
                            // before.
                            if (!TextUtils.isEmpty(settings.getMandateAmounts())) {
                                preferences.edit()
                                        .putString("MandateAmountes", settings.getMandateAmounts())
                                        .apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AndroidSettingsResponseModel> call, Throwable t) {
                // When the settings request fails, a compulsory-update flag stored in preferences
                // still raises the update dialog, showing the version string stored alongside it.
                if (preferences.getBoolean("Prefs_AppCompulsoryUpdateFlag", false)) {
                    showAppUpdateDialog(preferences.getString("Prefs_AppLiveVersion", ""),
                            preferences.getBoolean("Prefs_AppCompulsoryUpdateFlag", false));
                }
            }
        });

        // This extra is set when the activity is opened from a notification. The dialog then reads
        // its texts, image and button actions from the same intent.
        if (getIntent().hasExtra("IsNotificationAppDialog")) {
            if (getIntent().getBooleanExtra("IsNotificationAppDialog", false)) {
                showNotificationDialog();
            }
        }
    }

    /**
     * Shows a non-cancelable prompt that sends the user to the store listing. Nothing is shown
     * when isCompulsory is false. liveVersion is placed between the two message strings with no
     * separator added, so those strings must carry their own spacing.
     */
    public void showAppUpdateDialog(String liveVersion, final boolean isCompulsory) {
        if (isCompulsory) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.update_app));
            builder.setMessage(getString(R.string.new_version)
                    + liveVersion
                    + getString(R.string.of_app_is_available_on_play_store_please_update_now_to_get_latest_features_and_bug_fixes));
            // The buttons get null listeners here and their real listeners in onShow. Setting a
            // listener on the button view itself replaces the dialog's default handler, so
            // pressing Update opens the store without dismissing the prompt.
            builder.setPositiveButton(getString(R.string.update), null);
            builder.setNegativeButton(getString(R.string.later), null);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String appPackageName = getPackageName();
                            try {
                                // The market: link is tried first. When no installed activity can
                                // handle it, the https listing page is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });

                    // For a compulsory update, the negative button is relabeled Exit and finishes
                    // the activity instead of just dismissing the prompt.
                    if (isCompulsory) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getString(R.string.exit));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    } else {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getString(R.string.later));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
            // Skips showing when the activity is already finishing, since a dialog cannot attach
            // its window to a finishing activity.
            if (!isFinishing()) {
                dialog.show();
            }
        }

    }

    /**
     * Offers two languages and saves the pick under "Prefs_localLanguage". It applies the pick
     * through LanguageStore and recreates the activity so the screen is rebuilt in the chosen
     * language. The dialog is not cancelable, so a choice is required.
     */
    public void showLanguageDialog() {
        final String[] languages = new String[]{"English", "हिंदी"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_language));
        builder.setCancelable(false);

        // Preselects the first entry when the device locale's language code is "en", and the
        // second otherwise. For example, a device set to "fr" preselects the second entry.
        builder.setSingleChoiceItems(languages, Locale.getDefault().getLanguage().equalsIgnoreCase("en") ? 0 : 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index. Any value other than 0 or 1 falls back to English,
                // exactly like index 0, and each branch logs the choice twice before dismissing.
                switch (which) {
                    case 0:
                        preferences.edit().putString("Prefs_localLanguage", "en").apply();
                        AnalyticsLogger.logEventWithUser(MainActivity.this, "Lang_English");
                        AnalyticsLogger.logEvent(MainActivity.this, "Lang_English", "-");
                        dialog.dismiss();
                        break;
                    case 1:
                        preferences.edit().putString("Prefs_localLanguage", "hi").apply();
                        AnalyticsLogger.logEventWithUser(MainActivity.this, "Lang_Hindi");
                        AnalyticsLogger.logEvent(MainActivity.this, "Lang_Hindi", "-");
                        dialog.dismiss();
                        break;
                    default:
                        preferences.edit().putString("Prefs_localLanguage", "en").apply();
                        AnalyticsLogger.logEventWithUser(MainActivity.this, "Lang_English");
                        AnalyticsLogger.logEvent(MainActivity.this, "Lang_English", "-");
                        dialog.dismiss();
                        break;
                }

                // Closes the drawer first when the dialog was opened from the drawer menu.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }

                LanguageStore.setLanguage(MainActivity.this,
                        preferences.getString("Prefs_localLanguage", "en"));
                // On the first selection, an explanatory dialog appears and the activity is
                // recreated only after OK. Later selections recreate at once.
                if (preferences.getBoolean("Prefs_isLanguageSelectionFirstTime", true)) {
                    preferences.edit()
                            .putBoolean("Prefs_isLanguageSelectionFirstTime", false).apply();

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.change_language_message));
                    builder.setPositiveButton(
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cleared just before recreate, so the next onCreate skips the
                                    // screen-lock prompt once and re-arms it.
                                    Session.keyguardChecked = false;
                                    MainActivity.this.recreate();
                                }
                            });
                    builder.create().show();
                } else {
                    Session.keyguardChecked = false;
                    MainActivity.this.recreate();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Routes a support request. An unregistered user gets the login screen with skipping disabled,
     * under request code 2003. When that result is OK, the profile is loaded and this method runs
     * again. A registered user goes straight to support chat. Exceptions are printed instead of
     * propagated.
     */
    public final void ensureUserRegistered() {
        try {
            if (!preferences.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, wires the listeners and fills the drawer header. It must run before
     * setupCalculator, loadBanners and the other loaders, because they all use the fields assigned
     * here.
     */
    public final void initViews() {
        toolbar = ((Toolbar) findViewById(R.id.toolbarMain));
        setSupportActionBar(toolbar);
        floatingButton = (FloatingActionButton) findViewById(R.id.mainFab);
        // Assigned before the toggle and header code below, which reach the drawer menu through
        // this reference.
        navigationView = new WeakReference<>((NavigationView) findViewById(R.id.nav_view));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayoutMain);

        // The toggle ties the toolbar's navigation icon to the drawer. syncState sets the icon to
        // match the drawer's current open state, and the listener keeps it in step afterwards.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.get().setNavigationItemSelectedListener(this);

        // Inflated with no parent and attached later through addHeaderView, so its child views are
        // looked up on header rather than on the activity.
        final View header = LayoutInflater.from(this)
                .inflate(R.layout.nav_drawer_header_main, null);

        drawerProfileLayout = new WeakReference<>((LinearLayout) header.findViewById(R.id.llDrawerProfileLayout));
        drawerHeaderTitle = new WeakReference<>((TextView) header.findViewById(R.id.tvDrawerHeaderTitle));
        drawerHeaderSubtitle = new WeakReference<>((TextView) header.findViewById(R.id.tvDrawerHeaderSubtitle));
        drawerInitialText = new WeakReference<>((TextView) header.findViewById(R.id.tvDrawerInitialText));
        drawerLoginButton = new WeakReference<>((Button) header.findViewById(R.id.btnDrawerLogin));
        multipleMFProfileCard = new WeakReference<>((CardView) header.findViewById(R.id.cvDrawerMultipleMFProfileMain));
        mfProfileTextBackground = new WeakReference<>((AppCompatImageView) header.findViewById(R.id.ivDrawerMFProfileTextBackground));
        mfProfileText = new WeakReference<>((AppCompatTextView) header.findViewById(R.id.tvDrawerMFProfileText));
        mfProfileUserName = new WeakReference<>((AppCompatTextView) header.findViewById(R.id.tvDrawerMFProfileUserName));
        mfProfilePanNo = new WeakReference<>((AppCompatTextView) header.findViewById(R.id.tvDrawerMFProfilePANNo));
        mfProfileHideShowIcon = new WeakReference<>((AppCompatImageView) header.findViewById(R.id.ivDrawerMFProfileHideShow));
        mfProfileRecycler = new WeakReference<>((RecyclerView) header.findViewById(R.id.rvDrawerMFProfileProfileList));
        multipleMFProfileLayout = new WeakReference<>((LinearLayout) header.findViewById(R.id.llDrawerMultipleMFSelectedProfile));
        newMFProfileLayout = new WeakReference<>((LinearLayout) header.findViewById(R.id.llDrawerNewMFProfile));
        mfProfileListLayout = new WeakReference<>((LinearLayout) header.findViewById(R.id.llDrawerMFProfileProfileList));

        // Tapping the new-profile row first asks for a profile type. A null answer means nothing
        // was chosen and no screen opens. Otherwise profile creation starts under request code
        // 1007, whose result updates the selected profile.
        newMFProfileLayout.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.selectProfileType(MainActivity.this, new KeyboardUtils.MobileNumberCallback() {
                    @Override
                    public void onResult(String profileType) {
                        if (profileType != null) {
                            startActivityForResult(new Intent(MainActivity.this, CreateProfileMobileNoActivity.class)
                                    .putExtra("ProfileType", profileType), 1007);
                        }
                    }
                });
            }
        });

        // Signed-out users see only the login button and no logout item, and signed-in users see
        // the profile block. updateDrawerHeader repeats this choice later and also counts a loaded
        // profile as signed in.
        if (firebaseAuth.getCurrentUser() == null) {
            drawerProfileLayout.get().setVisibility(View.GONE);
            drawerLoginButton.get().setVisibility(View.VISIBLE);
            navigationView.get().getMenu().findItem(R.id.drawer_menu_logout).setVisible(false);
        } else {
            drawerProfileLayout.get().setVisibility(View.VISIBLE);
            drawerLoginButton.get().setVisibility(View.GONE);
            navigationView.get().getMenu().findItem(R.id.drawer_menu_logout).setVisible(true);
        }

        // The defaults apply until a name and email have been stored.
        drawerHeaderTitle.get().setText(preferences.getString("Prefs_userName", "Fundwise"));
        drawerHeaderSubtitle.get().setText(preferences.getString("Prefs_userEmail", "Fundwise User"));

        drawerLoginButton.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 1004);
            }
        });

        // The first character of the stored name becomes the avatar initial. An empty name leaves
        // the initial text as it is, because substring(0, 1) would throw on an empty string.
        if (preferences.getString("Prefs_userName", "Fundwise").length() > 0) {
            drawerInitialText.get().setText(preferences.getString("Prefs_userName", "Fundwise").substring(0, 1));
        }

        navigationView.get().addHeaderView(header);

        solutionsRecycler = (RecyclerView) findViewById(R.id.rvMainSolutionsList);
        mfTypesCard = (CardView) findViewById(R.id.cvMainMFTypes);
        mfTypesCard.setOnClickListener(this);
        recommendedSolutionText = (TextView) findViewById(R.id.tvMainRecommSolution);
        mainSlider = (SliderLayout) findViewById(R.id.sliderLayoutMain);
        sliderIndicator = (PagerIndicator) findViewById(R.id.sliderIndicatorMain);
        mainSlider.setCustomIndicator(sliderIndicator);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.clMain);
        sliderCard = (CardView) findViewById(R.id.cvSliderMain);
        viewAllArticlesText = (TextView) findViewById(R.id.tvMainViewAllArticles);
        viewAllArticlesText.setOnClickListener(this);
        articlesRecycler = (RecyclerView) findViewById(R.id.rvMainArticles);
        articlesLayout = (LinearLayout) findViewById(R.id.llMainArticlesLayout);
        viewAllNewsText = (TextView) findViewById(R.id.tvMainViewAllNews);
        viewAllNewsText.setOnClickListener(this);
        newsRecycler = (RecyclerView) findViewById(R.id.rvMainNews);
        newsLayout = (LinearLayout) findViewById(R.id.llMainNewsLayout);
        toolbarTitle = ((TextView) findViewById(R.id.toolbar_title));

        // The four calculator preset cards. onClick moves the sliders for each card, and
        // highlightCard marks the chosen one against the other three.
        highRiskCard = (CardView) findViewById(R.id.cvMainMFCalcHighRisk);
        mediumRiskCard = (CardView) findViewById(R.id.cvMainMfCalcMediumRisk);
        mediumLowRiskCard = (CardView) findViewById(R.id.cvMainMfCalcMediumLowRisk);
        mediumElssCard = (CardView) findViewById(R.id.cvMainMfCalcMediumELSS);

        timePeriodText = (TextView) findViewById(R.id.tvMainMFCalcTimePeriod);
        timePeriodSeekBar = (SeekBar) findViewById(R.id.sbMainMFCalcTimePeriod);
        expectedReturnText = (TextView) findViewById(R.id.tvMainMFCalcExpectedReturn);
        expectedReturnSeekBar = (SeekBar) findViewById(R.id.sbMainMFCalcExpectedReturn);
        investedAmountText = findViewById(R.id.tvMainMFCalcInvestedAmount);
        currentValueText = findViewById(R.id.tvMainMFCalcCurrentValue);

        lumpsumCard = (CardView) findViewById(R.id.cvMainMFCalcLumpsum);
        sipCard = (CardView) findViewById(R.id.cvMainMFCalcSIP);
        sipRunningButton = findViewById(R.id.btnMainIsSIPRunning);
        sipRunningButton.setOnClickListener(this);
        mandateCompleteButton = findViewById(R.id.btnMainIsMandateComplete);
        mandateCompleteButton.setOnClickListener(this);
        sipCard.setOnClickListener(this);
        lumpsumCard.setOnClickListener(this);
        highRiskCard.setOnClickListener(this);
        mediumRiskCard.setOnClickListener(this);
        mediumLowRiskCard.setOnClickListener(this);
        mediumElssCard.setOnClickListener(this);

        viewAllImageInfographicsText = (TextView) findViewById(R.id.tvMainViewAllImageInfographics);
        viewAllImageInfographicsText.setOnClickListener(this);
        imageInfographicsRecycler = (RecyclerView) findViewById(R.id.rvMainImageInfographics);
        imageInfographicsLayout = (LinearLayout) findViewById(R.id.llMainImageInfographicsLayout);
        viewAllVideoInfographicsText = (TextView) findViewById(R.id.tvMainViewAllVideoInfographics);
        viewAllVideoInfographicsText.setOnClickListener(this);
        videoInfographicsRecycler = (RecyclerView) findViewById(R.id.rvMainVideoInfographics);
        videoInfographicsLayout = (LinearLayout) findViewById(R.id.llMainVideoInfographicsLayout);
        // Home cards that are also kept as static weak references, so updateDrawerHeader can show
        // or hide them according to the selected profile's state.
        sipRunningCard = new WeakReference<>((MaterialCardView) findViewById(R.id.cvMainIsSIPRunning));
        sipRunningCard.get().setOnClickListener(this);
        mandateCompleteCard = new WeakReference<>((MaterialCardView) findViewById(R.id.cvMainIsMandateComplete));
        mandateCompleteCard.get().setOnClickListener(this);
        solutionIcon = findViewById(R.id.ivMFSolutionItemIcon);
        quickCategoryTitle = findViewById(R.id.tvMFQuickCategoryItemTitle);
        quickCategorySubTitle = findViewById(R.id.tvMFQuickCategoryItemSubTitle);
        solutionInfoIcon = findViewById(R.id.ivMFSolutionItemInfo);
        // A fixed row that links to the full scheme list. It is filled here with static texts and
        // icon rather than by the quick-category adapter.
        quickCategoryLayout = findViewById(R.id.llQuickCategoryMain);
        quickCategoryLayout.setOnClickListener(this);
        quickCategoryTitle.setText(R.string.view_all_mutual_fund_schemes);
        quickCategorySubTitle.setText("All Schemes");
        solutionIcon.setImageResource(R.drawable.ic_view_all_colored);

        // The seek bar maxima set the ranges: expected-return progress runs from 0 to 28 and
        // time-period progress from 0 to 30. The listeners in setupCalculator map the low ends to
        // 8 % and 1 year.
        amountInput = (TextInputEditText) findViewById(R.id.etMainMFCalcAmount);
        expectedReturnSeekBar.setMax(28);
        amountInput.setText(AppUtils.formatAmount(1000));
        timePeriodSeekBar.setMax(30);
        cardsSlider = findViewById(R.id.sliderLayoutMainCards);
        new WeakReference<>((LinearLayout) findViewById(R.id.llMainCard));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the share action is handled here. Every item, including share, is still passed to
        // the superclass.
        if (id == R.id.action_main_share) {
            ShareHelper.shareApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the default texts (an amount of 1000, 1 year and 8 %), computes once, and then
     * registers listeners that recompute on each change. Every recompute passes the displayed
     * texts, so updateResults works from what the user sees rather than from raw slider progress.
     */
    public final void setupCalculator() {
        amountInput.setText(AppUtils.formatAmount(1000));
        timePeriodText.setText(String.valueOf(1).concat(" ").concat(getString(R.string.year)));
        expectedReturnText.setText(String.valueOf(8).concat(" ").concat("%"));
        updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                timePeriodText.getText().toString());

        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput, new AmountTextWatcher.OnAmountChangedListener() {
            @Override
            public void onAmountChanged(String input) {

                // Amounts below 100 are replaced with "100". That setText fires the watcher again,
                // and since 100 passes the check, the recompute happens on the second pass. For
                // example, typing 50 ends with 100 shown and results computed for 100.
                if (AppUtils.parseAmount(input) < 100) {
                    amountInput.setText("100");
                } else {
                    updateResults(investmentType, amountInput.getText().toString(),
                            expectedReturnText.getText().toString(), timePeriodText.getText().toString());
                }
            }
        }));

        timePeriodSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                try {
                    // Progress 0 and progress 1 both display 1 year and snap the bar to 0, so the
                    // shown range is 1 to 30 years, and progress 7 shows "7 years". The singular
                    // and plural strings matter because updateResults strips both of them.
                    if (value <= 1) {
                        timePeriodText.setText(String.valueOf(1).concat(" ").concat(getString(R.string.year)));
                        timePeriodSeekBar.setProgress(0);
                    } else {
                        timePeriodText.setText(String.valueOf(value).concat(" ").concat(getString(R.string.years)));
                    }
                    updateResults(investmentType, amountInput.getText().toString(),
                            expectedReturnText.getText().toString(), timePeriodText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        expectedReturnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Any progress up to 8 shows 8 % and snaps the bar to 0, which makes the visible
                // range 8 to 28 %. For example, progress 22 shows "22 %".
                if (i <= 8) {
                    expectedReturnText.setText(String.valueOf(8).concat(" ").concat("%"));
                    expectedReturnSeekBar.setProgress(0);
                } else {
                    expectedReturnText.setText(String.valueOf(i).concat(" ").concat("%"));
                }
                updateResults(investmentType, amountInput.getText().toString(),
                        expectedReturnText.getText().toString(), timePeriodText.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The clicks are simulated through onClick so the presets run the same code as user taps.
        // The high-risk card sets progress 0 and 22 (1 year, 22 %). The lumpsum card then sets the
        // mode and the 9-character amount filter and recomputes with those values. The two calls
        // must run in this order.
        highRiskCard.performClick();
        lumpsumCard.performClick();
    }

    /**
     * Shows the cached articles at once, then sends the newest stored date with the server
     * request. On a 200 the response is saved and the list is reread from the store, so the
     * display shows cached and new items together. Other codes show a server-error dialog, and a
     * network failure keeps the cached view.
     */
    public final void loadArticles() {
        articles = articleRepository.getArticles();
        showArticles(articles);
        ArticleApi.getArticles(this, articleRepository.getLatestDate(),
                new Callback<List<ArticleModel>>() {
                    @Override
                    public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                        try {
                            if (response.code() == 200) {
                                articles = response.body();
                                articleRepository.saveArticles(articles);
                                showArticles(articleRepository.getArticles());
                            } else {
                                DialogUtils.showServerErrorDialog(MainActivity.this, response.errorBody(),
                                        new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ArticleModel>> call, Throwable t) {

                    }
                });
    }

    /**
     * Follows the same cache-then-refresh flow as loadArticles, except that non-200 responses are
     * silently ignored and no error dialog is shown.
     */
    public final void loadNews() {
        news = newsRepository.getNews();
        showNews(news);
        ArticleApi.getNews(this, newsRepository.getLatestDate(), new Callback<List<NewsResponseModel>>() {
            @Override
            public void onResponse(Call<List<NewsResponseModel>> call, Response<List<NewsResponseModel>> response) {
                try {
                    if (response.code() == 200) {
                        List<NewsResponseModel> list = response.body();
                        newsRepository.saveNews(list);
                        showNews(newsRepository.getNews());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<NewsResponseModel>> call, Throwable t) {

            }
        });
    }

    /**
     * A new adapter and horizontal layout manager are set on every call. An empty list hides the
     * whole section, including its view-all link.
     */
    public final void showArticles(List<ArticleModel> articles) {
        if (articles.size() > 0) {
            articlesLayout.setVisibility(View.VISIBLE);
            ArticlesAdapter articlesAdapter = new ArticlesAdapter(MainActivity.this, articles);
            articlesRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL,
                    false));
            articlesRecycler.setAdapter(articlesAdapter);
        } else {
            articlesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On a 200 the body is cached as JSON under "Prefs_getAllInfoGraphics" even when it is null or
     * empty, and the strip is shown only for a non-empty list. A failed call hides both the
     * section and the drawer's infographics item.
     */
    public final void loadImageInfographics() {
        ImageInfographicApi.getImageInfographics(this, new Callback<List<ImageInfographicModel>>() {
            @Override
            public void onResponse(Call<List<ImageInfographicModel>> call,
                                   Response<List<ImageInfographicModel>> response) {
                try {
                    {
                        if (response.code() == 200) {
                            imageInfographics = response.body();
                            preferences.edit()
                                    .putString("Prefs_getAllInfoGraphics", gson.toJson(imageInfographics)).apply();
                            if (imageInfographics != null && imageInfographics.size() > 0) {
                                imageInfographicsLayout.setVisibility(View.VISIBLE);
                                imageInfographicsRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                                        LinearLayoutManager.HORIZONTAL, false));
                                imageInfographicsRecycler.setAdapter(new ImageInfographicsAdapter(MainActivity.this,
                                        imageInfographics));
                            } else {
                                imageInfographicsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            imageInfographicsLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ImageInfographicModel>> call, Throwable t) {
                imageInfographicsLayout.setVisibility(View.GONE);
                navigationView.get().getMenu().findItem(R.id.drawer_menu_infographics).setVisible(false);
            }
        });
    }

    /**
     * Works like loadImageInfographics but without caching. A non-empty 200 body fills the
     * horizontal strip and anything else hides it. A failed call also hides the video infographics
     * drawer item.
     */
    public final void loadVideoInfographics() {
        VideoInfographicsApi.getVideoInfographics(this, new Callback<List<VideoInfographicsModel>>() {
            @Override
            public void onResponse(Call<List<VideoInfographicsModel>> call,
                                   Response<List<VideoInfographicsModel>> response) {
                try {
                    {
                        if (response.code() == 200) {
                            videoInfographics = response.body();
                            if (videoInfographics != null && videoInfographics.size() > 0) {
                                videoInfographicsLayout.setVisibility(View.VISIBLE);
                                videoInfographicsRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                                        LinearLayoutManager.HORIZONTAL, false));
                                videoInfographicsRecycler.setAdapter(new VideoInfographicsAdapter(MainActivity.this,
                                        videoInfographics));
                            } else {
                                videoInfographicsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            videoInfographicsLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<VideoInfographicsModel>> call, Throwable t) {
                videoInfographicsLayout.setVisibility(View.GONE);
                navigationView.get().getMenu().findItem(R.id.drawer_menu_video_infographics).setVisible(false);
            }
        });
    }

    /**
     * Applies the same show-or-hide rule as showArticles, with exceptions printed instead of
     * thrown.
     */
    public void showNews(List<NewsResponseModel> news) {
        try {
            if (news.size() > 0) {
                newsLayout.setVisibility(View.VISIBLE);
                NewsAdapter newsAdapter = new NewsAdapter(MainActivity.this, news);
                newsRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL,
                        false));
                newsRecycler.setAdapter(newsAdapter);
            } else {
                newsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on request code: 1001 for the screen lock, 2003 for login before support, 2005,
     * 2007 and 2008 for the profile, portfolio and mandate screens, 1007 for a new profile and
     * 1004 for login from the drawer. Exceptions anywhere in the dispatch are caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result other than RESULT_OK from the lock confirmation, including backing out of
            // it, shows a toast and closes the activity.
            if (requestCode == 1001) {
                if (resultCode != RESULT_OK) {
                    try {
                        Toast.makeText(this, getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 2003) {
                if (resultCode == RESULT_OK) {
                    try {
                        // After a successful login, the profile is loaded the way that matches how
                        // the user signed in. Once it has loaded, a known broker sends the user to
                        // the partner contact screen. Otherwise ensureUserRegistered runs again,
                        // which reaches chat if the registered flag is now set and reopens login
                        // if it is not.
                        isFromMobile = preferences.getBoolean("IsFromMobile", false);
                        if (isFromMobile) {
                            KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                                @Override
                                public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                                    if (Session.brokerDetail != null) {
                                        startActivity(new Intent(MainActivity.this, PartnerContactDetailActivity.class));
                                    } else {
                                        ensureUserRegistered();
                                    }
                                }
                            });
                        } else {
                            KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                                @Override
                                public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                                    if (Session.brokerDetail != null) {
                                        startActivity(new Intent(MainActivity.this, PartnerContactDetailActivity.class));
                                    } else {
                                        ensureUserRegistered();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 2005) {
                if (resultCode == RESULT_OK) {
                    // An OK result clears the named flag through FlagHelper. Other results leave
                    // the flag as it is.
                    FlagHelper.setFlag(this, "ProfileAct", false);
                }
            } else if (requestCode == 2007) {
                if (resultCode == RESULT_OK) {
                    FlagHelper.setFlag(this, "PortfolioAct", false);
                }
            } else if (requestCode == 2008) {
                if (resultCode == RESULT_OK) {
                    FlagHelper.setFlag(this, "OTMAct", false);
                }
            } else if (requestCode == 1007) {
                // A returned profile id becomes the selected profile. The profile is reloaded for
                // every result of this request, including cancel.
                if (resultCode == RESULT_OK && data != null) {
                    if (data.hasExtra("MFProfileId")) {
                        preferences.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId"))
                                .apply();
                    }
                }
                isFromMobile = preferences.getBoolean("IsFromMobile", false);
                if (isFromMobile) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                        }
                    });
                }
            } else if (requestCode == 1004 && resultCode == RESULT_CANCELED) {
                // Backing out of the drawer login forgets the broker, so chat support falls back
                // to ensureUserRegistered.
                Session.brokerDetail = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it takes two presses within 2000 ms to
        // leave: the first only shows a hint.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.please_press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset also runs there. After 2000
            // ms, a single press only warns again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so it is not left attached to
        // the activity's window once that window is gone.
        timePeriodSeekBar.setProgress(0);
        expectedReturnSeekBar.setProgress(0);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A single handler serves every clickable home view, chosen by view id. Calculator cards
     * recompute on the spot, and the navigation entries start their screens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cvMainMFTypes) {
            startActivity(new Intent(this, MFTypesActivity.class));
        } else if (v.getId() == R.id.tvMainViewAllArticles) {
            startActivity(new Intent(this, ArticlesActivity.class));
        } else if (v.getId() == R.id.tvMainViewAllNews) {
            startActivity(new Intent(this, NewsActivity.class));
        } else if (v.getId() == R.id.tvMainViewAllImageInfographics) {
            startActivityForResult(new Intent(this, ImageInfographicsActivity.class), 2006);
        } else if (v.getId() == R.id.tvMainViewAllVideoInfographics) {
            startActivity(new Intent(this, VideoInfographicsActivity.class));
        } else if (v.getId() == R.id.cvMainMFCalcLumpsum) {
            // Lumpsum caps the amount field at 9 characters and SIP at 8. Each branch then
            // highlights its card against the other and recomputes.
            amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            investmentType = getString(R.string.lumpsum);
            highlightCard(lumpsumCard, sipCard);
            updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                    timePeriodText.getText().toString());
        } else if (v.getId() == R.id.cvMainMFCalcSIP) {
            amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            investmentType = getString(R.string.sip);
            highlightCard(sipCard, lumpsumCard);
            updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                    timePeriodText.getText().toString());
        } else if (v.getId() == R.id.cvMainMFCalcHighRisk) {
            // This preset shows 1 year and 22 %. Each setProgress that changes the value already
            // recomputes through the seek bar listener, and the explicit call below recomputes
            // once more.
            highlightCard(highRiskCard, mediumRiskCard, mediumLowRiskCard, mediumElssCard);
            timePeriodSeekBar.setProgress(0);
            expectedReturnSeekBar.setProgress(22);
            updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                    timePeriodText.getText().toString());
        } else if (v.getId() == R.id.cvMainMfCalcMediumRisk) {
            highlightCard(mediumRiskCard, highRiskCard, mediumLowRiskCard, mediumElssCard);
            timePeriodSeekBar.setProgress(0);
            // Return progress 14 shows 14 %, with the time period reset to 1 year.
            expectedReturnSeekBar.setProgress(14);
            updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                    timePeriodText.getText().toString());
        } else if (v.getId() == R.id.cvMainMfCalcMediumLowRisk) {
            highlightCard(mediumLowRiskCard, highRiskCard, mediumRiskCard, mediumElssCard);
            timePeriodSeekBar.setProgress(0);
            // Return progress 0 is displayed as the 8 % minimum.
            expectedReturnSeekBar.setProgress(0);
            updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                    timePeriodText.getText().toString());
        } else if (v.getId() == R.id.cvMainMfCalcMediumELSS) {
            highlightCard(mediumElssCard, highRiskCard, mediumRiskCard, mediumLowRiskCard);
            // Progress 3 shows 3 years and progress 13 shows 13 %. The amount is preset too:
            // 150000 in lumpsum mode and 15000 otherwise. That setText fires the amount watcher,
            // which recomputes as well.
            timePeriodSeekBar.setProgress(3);
            expectedReturnSeekBar.setProgress(13);
            if (investmentType.equalsIgnoreCase(getString(R.string.lumpsum))) {
                amountInput.setText(AppUtils.formatAmount(150000));
            } else {
                amountInput.setText(AppUtils.formatAmount(15000));
            }
            updateResults(investmentType, amountInput.getText().toString(), expectedReturnText.getText().toString(),
                    timePeriodText.getText().toString());
        } else if (v.getId() == R.id.llQuickCategoryMain) {
            startActivity(new Intent(MainActivity.this, GetAllMFSchemeActivity.class));
        } else if (v.getId() == R.id.cvMainIsMandateComplete || v.getId() == R.id.btnMainIsMandateComplete) {
            startActivity(new Intent(this, MandateNewActivity.class));
        } else if (v.getId() == R.id.cvMainIsSIPRunning || v.getId() == R.id.btnMainIsSIPRunning) {
            // Does nothing until the settings response has supplied a suggested category id.
            if (!TextUtils.isEmpty(suggestedSipCategoryId)) {
                Intent intent = new Intent(MainActivity.this, MFQuickListActivity.class);
                intent.putExtra("QuickCategoryId", suggestedSipCategoryId);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts the screen for each drawer item. The portfolio, profile and mandate screens use
     * request codes 2007, 2005 and 2008 so that their OK results clear flags in onActivityResult.
     * The drawer closes after any item, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.drawer_menu_portfolio:
                startActivityForResult(new Intent(this, PortfolioActivity.class), 2007);
                break;
            case R.id.drawer_menu_change_lang:
                showLanguageDialog();
                break;
            case R.id.drawer_menu_sip_order:
                startActivity(new Intent(this, SIPActivity.class));
                break;
            case R.id.drawer_menu_orders:
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            case R.id.drawer_menu_profile:
                startActivityForResult(new Intent(this, MFProfileActivity.class), 2005);
                break;
            case R.id.drawer_menu_otm:
                startActivityForResult(new Intent(this, OTMActivity.class), 2008);
                break;
            case R.id.drawer_menu_invite_and_earn:
                startActivity(new Intent(MainActivity.this, ReferAndEarnActivity.class));
                break;
            case R.id.drawer_menu_otm_new:
                startActivity(new Intent(this, MandateNewActivity.class));
                break;
            case R.id.drawer_menu_infographics:
                startActivity(new Intent(this, ImageInfographicsActivity.class));
                break;
            case R.id.drawer_menu_video_infographics:
                startActivity(new Intent(this, VideoInfographicsActivity.class));
                break;
            case R.id.drawer_menu_faq:
                startActivity(new Intent(MainActivity.this, FAQActivity.class));
                break;
            case R.id.drawer_menu_chat_support:
                // A known broker leads to the partner contact screen. Otherwise the registration
                // check decides between login and chat.
                if (Session.brokerDetail != null) {
                    startActivity(new Intent(MainActivity.this, PartnerContactDetailActivity.class));
                } else {
                    ensureUserRegistered();
                }
                break;
            case R.id.drawer_menu_logout:
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Logout clears the stored identity and profile selection, each key in its own
                // edit. It then reloads the profile with the cleared data and opens login with
                // "AuthSignout" under request code 1004. Cancelling that login clears the broker.
                preferences.edit().putBoolean("Prefs_isUserRegistered", false).apply();
                preferences.edit().putString("Prefs_userName", "").apply();
                preferences.edit().putString("Prefs_mobileNo", "").apply();
                preferences.edit().putString("Prefs_userEmail", "").apply();
                preferences.edit().putString("Prefs_profileId", "").apply();
                preferences.edit().putString("Prefs_mfProfileId", "").apply();
                preferences.edit().putStringSet("Prefs_mfProfileIdSet", new HashSet<String>()).apply();
                preferences.edit().putString("NameAsPerPan", "").apply();
                isFromMobile = preferences.getBoolean("IsFromMobile", false);
                if (isFromMobile) {
                    KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                        }
                    });
                }
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("AuthSignout", true);
                startActivityForResult(intent, 1004);
                break;
            default:
                break;
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Refreshes the user profile each time the screen comes back to the foreground, taking the
     * mobile-number path when "IsFromMobile" is set. The callbacks here ignore the loaded profile.
     */
    @Override
    public void onResume() {
        isFromMobile = preferences.getBoolean("IsFromMobile", false);
        if (isFromMobile) {
            KeyboardUtils.loadUserProfileByMobile(this, new KeyboardUtils.UserProfileCallback() {
                @Override
                public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                }
            });
        } else {
            KeyboardUtils.fetchUserProfile(this, new KeyboardUtils.UserProfileCallback() {
                @Override
                public void onUserProfileLoaded(UserProfileModel userProfileModel) {
                }
            });
        }
        super.onResume();
    }

    /**
     * Emphasizes the first card's title in bold blue and resets every other given card to the body
     * style in black. Each card's first child must be a TextView, otherwise the cast throws.
     */
    public final void highlightCard(CardView cardView, CardView... cardViews) {
        ((TextView) cardView.getChildAt(0)).setTypeface(((TextView) cardView.getChildAt(0)).getTypeface(), Typeface.BOLD);
        ((TextView) cardView.getChildAt(0)).setTextColor(getResources().getColor(R.color.md_blue_500));

        if (cardViews != null) {
            for (int i = 0; i < cardViews.length; i++) {
                // Below API 23 only the setTextAppearance overload that takes a Context exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ((TextView) cardViews[i].getChildAt(0)).setTextAppearance(this, R.style.TextView_Body1);
                } else {
                    ((TextView) cardViews[i].getChildAt(0)).setTextAppearance(R.style.TextView_Body1);
                }
                ((TextView) cardViews[i].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Parses the displayed texts back into numbers and writes both result fields. For example, "₹
     * 1,000", "8 %" and "1 year" parse to 1000, 8 and 1.
     */
    public final void updateResults(String investmentType, String amountStr, String returnStr, String timePeriodStr) {
        Double amount, rate, years;

        // An empty amount field counts as 0, so both results show zero amounts.
        if (amountStr.isEmpty()) {
            amount = 0.0;
        } else {
            amountStr = amountStr.replaceAll("₹", "");
            amountStr = amountStr.replaceAll(",", "");
            amountStr = amountStr.trim();
            amount = AppUtils.parseAmount(amountStr);
        }

        returnStr = returnStr.replaceAll("%", "");
        returnStr = returnStr.trim();
        rate = AppUtils.parseAmount(returnStr);

        // The plural string is stripped before the singular. When the plural contains the
        // singular, as "years" contains "year", stripping the singular first would leave a stray
        // remainder in "5 years" and break the parse.
        timePeriodStr = timePeriodStr.replaceAll(getString(R.string.years), "");
        timePeriodStr = timePeriodStr.replaceAll(getString(R.string.year), "");
        timePeriodStr = timePeriodStr.trim();
        years = AppUtils.parseAmount(timePeriodStr);

        // In lumpsum mode the invested amount is the amount itself, and the current value comes
        // from calculateLumpsum(amount, rate, years).
        if (investmentType.equalsIgnoreCase("Lumpsum")) {
            Double currentValue = KeyboardUtils.calculateLumpsum(amount, rate, years);
            currentValueText.setText("₹".concat(" ").concat(AppUtils.formatAmount(currentValue)));
            investedAmountText.setText("₹".concat(" ").concat(AppUtils.formatAmount(amount)));
        } else if (investmentType.equalsIgnoreCase("SIP")) {
            // SIP treats the amount as a monthly payment. For example, 1000 over 2 years gives 24
            // months and an invested total of 24000. Note that calculateSip takes months before
            // rate, unlike calculateLumpsum.
            Double months = years * 12;
            Double currentValue = KeyboardUtils.calculateSip(amount, months, rate);
            investedAmountText.setText("₹".concat(" ").concat(AppUtils.formatAmount(amount * years * 12)));
            currentValueText.setText("₹".concat(" ").concat(AppUtils.formatAmount(currentValue)));
        }
    }

    /**
     * Blocks the screen with the progress dialog while the recommended categories load. A
     * non-empty 200 list fills a vertical recycler with nested scrolling off, so the list does not
     * scroll on its own inside the page. An empty list hides the heading. Non-200 codes and
     * network failures both show an error dialog whose dismissal finishes the activity.
     */
    public final void loadQuickCategories() {
        progressDialog.show();
        SchemeApi.getQuickCategories(this, new Callback<List<MFQuickCategoryModel>>() {
            @Override
            public void onResponse(Call<List<MFQuickCategoryModel>> call,
                                   Response<List<MFQuickCategoryModel>> response) {
                try {
                    if (response.code() == 200) {
                        quickCategories = response.body();
                        if (quickCategories.size() > 0) {
                            recommendedSolutionText.setVisibility(View.VISIBLE);
                            quickCategoryAdapter = new QuickCategoryAdapter(MainActivity.this, quickCategories);
                            solutionsRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                                    LinearLayoutManager.VERTICAL, false));
                            solutionsRecycler.setAdapter(quickCategoryAdapter);
                            solutionsRecycler.setNestedScrollingEnabled(false);
                        } else {
                            recommendedSolutionText.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtils.showServerErrorDialog(MainActivity.this, response.errorBody(),
                                new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                        MainActivity.this.finish();
                                    }
                                });
                    }
                    // Dismissed after both branches. An exception thrown earlier in this block
                    // skips the dismissal.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<MFQuickCategoryModel>> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(MainActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                });
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Removes the old slides first, so repeated calls do not duplicate them. The server is asked
     * only when no list is held and the network is up. Otherwise the held list is shown, or the
     * card is hidden when the list is null.
     */
    public final void loadBanners() {
        mainSlider.removeAllSliders();
        if (banners == null && AppUtils.isNetworkAvailable(coordinatorLayout)) {
            SchemeApi.getBanners(this, new Callback<List<BannerModel>>() {
                @Override
                public void onResponse(Call<List<BannerModel>> call, Response<List<BannerModel>> response) {
                    try {
                        if (response.code() == 200) {
                            banners = response.body();
                            showBanners();
                        } else {
                            DialogUtils.showServerErrorDialog(MainActivity.this, response.errorBody(),
                                    new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<BannerModel>> call, Throwable t) {
                    // Reset to null so that a later loadBanners tries the server again.
                    banners = null;
                    sliderCard.setVisibility(View.GONE);
                }
            });
        } else {
            showBanners();
        }
    }

    /**
     * Adds one slide per banner, using the banner's image URL and description. A null list hides
     * the slider card instead.
     */
    public void showBanners() {
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                final BannerModel banner = banners.get(i);
                BaseSliderView baseSliderView = new BannerSliderView(this, banner.getBannerUrl());
                baseSliderView.description(banner.getDescription());
                baseSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Logs two events. The second one uses only the last five characters of
                        // the banner id.
                        AnalyticsLogger.logEvent(MainActivity.this, "MainBanner-" + banner.getId(), banner.getBannerUrl());
                        AnalyticsLogger.logEventWithUser(MainActivity.this, "Banner_"
                                + banner.getId().substring(banner.getId().length() - 5));
                        if (!TextUtils.isEmpty(banner.getClassName())) {
                            try {
                                Intent intent = null;
                                // A class name that starts with "." is appended to the package
                                // name, so ".ui.SomeActivity" becomes the package name followed by
                                // ".ui.SomeActivity". Any other name must be fully qualified. A
                                // class that cannot be found falls back to the banner's external
                                // URL.
                                if (banner.getClassName().startsWith(".")) {
                                    intent = new Intent(MainActivity.this,
                                            Class.forName(MainActivity.this.getPackageName() + banner.getClassName()));
                                } else {
                                    intent = new Intent(MainActivity.this, Class.forName(banner.getClassName()));
                                }
                                // NEW_TASK combined with REORDER_TO_FRONT brings an existing
                                // instance of the target forward instead of stacking a copy. Each
                                // banner data entry becomes a string extra.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                List<BannerModel.BannerData> datas = banner.getData();
                                for (int i = 0; i < datas.size(); i++) {
                                    intent.putExtra(datas.get(i).getKey(), datas.get(i).getValue());
                                }
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                AppUtils.openUrl(MainActivity.this, banner.getExternalURL());
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.openUrl(MainActivity.this, banner.getExternalURL());
                        }
                    }
                });

                mainSlider.addSlider(baseSliderView);
            }
        } else {
            sliderCard.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a custom dialog from the launching intent's extras: an HTML title and body, button
     * labels, an optional image or animation, and the action each button takes. An extra that is
     * present but empty hides its text view, and a missing extra leaves the layout's default text.
     */
    public final void showNotificationDialog() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_notification_dialog, null);
        AppCompatTextView titleText = popupView.findViewById(R.id.tvNotificationTitle);
        AppCompatTextView messageText = popupView.findViewById(R.id.tvNotificationMessage);
        AppCompatImageView dialogCloseIcon = popupView.findViewById(R.id.ivNotificationDialogClose);
        LinearLayout dataLayout = popupView.findViewById(R.id.llNotificationDataLayout);
        MaterialButton negativeButton = popupView.findViewById(R.id.btnNotificationNegativeButton);
        MaterialButton positiveButton = popupView.findViewById(R.id.btnNotificationPositiveButton);

        if (getIntent().hasExtra("NotificationTitle")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("NotificationTitle"))) {
                titleText.setText(Html.fromHtml(getIntent().getStringExtra("NotificationTitle")));
            } else {
                titleText.setVisibility(View.GONE);
            }
        }

        if (getIntent().hasExtra("NotificationBody")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("NotificationBody"))) {
                messageText.setText(Html.fromHtml(getIntent().getStringExtra("NotificationBody")));
            } else {
                messageText.setVisibility(View.GONE);
            }
        }

        // The positive label is the extra's text, or "OPEN" when the extra is empty. Without that
        // extra, a target class equal to this activity hides the button, and any other resolvable
        // class labels it "OPEN".
        if (getIntent().hasExtra("PositiveButton")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("PositiveButton"))) {
                positiveButton.setText(getIntent().getStringExtra("PositiveButton"));
            } else {
                positiveButton.setText("OPEN");
            }
        } else {
            if (getIntent().hasExtra("NotificationActivityToLaunchClass")) {
                try {
                    if (Class.forName(getIntent().getStringExtra("NotificationActivityToLaunchClass")) == MainActivity.class) {
                        positiveButton.setVisibility(View.GONE);
                    } else {
                        positiveButton.setText("OPEN");
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // The negative label defaults to "CANCEL" whether the extra is missing or empty.
        if (getIntent().hasExtra("NegativeButton")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("NegativeButton"))) {
                negativeButton.setText(getIntent().getStringExtra("NegativeButton"));
            } else {
                negativeButton.setText("CANCEL");
            }
        } else {
            negativeButton.setText("CANCEL");
        }

        // The media height is fixed at 200 dp, converted to pixels, for both the animation and the
        // image.
        int maxHeight = (int) KeyboardUtils.dpToPx(this, 200);
        if (getIntent().hasExtra("Image")) {
            String urlStr = getIntent().getStringExtra("Image");
            if (!TextUtils.isEmpty(urlStr)) {
                // A URL ending in ".json" is loaded as an animation that loops forever. Any other
                // URL goes to an ImageView through Glide, and a ".gif" URL is loaded as an
                // animated GIF.
                if (urlStr.endsWith(".json")) {
                    LottieAnimationView lottieView = new LottieAnimationView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            maxHeight);
                    lottieView.setLayoutParams(params);
                    lottieView.setAnimationFromUrl(urlStr);
                    lottieView.playAnimation();
                    lottieView.setRepeatCount(LottieDrawable.INFINITE);
                    // Without a usable background color, the close icon is tinted black. A color
                    // string that Color.parseColor rejects is treated the same way.
                    if (getIntent().hasExtra("ImageBackgroundColor")) {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("ImageBackgroundColor"))) {
                            try {
                                lottieView.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("ImageBackgroundColor")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialogCloseIcon.setColorFilter(Color.BLACK);
                            }
                        } else {
                            dialogCloseIcon.setColorFilter(Color.BLACK);
                        }
                    } else {
                        dialogCloseIcon.setColorFilter(Color.BLACK);
                    }
                    // Adding at index 0 puts the media above the existing content of the data
                    // layout.
                    dataLayout.addView(lottieView, 0);
                } else {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            maxHeight);
                    imageView.setLayoutParams(params);
                    imageView.setAdjustViewBounds(true);
                    if (getIntent().hasExtra("ImageBackgroundColor")) {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("ImageBackgroundColor"))) {
                            try {
                                imageView.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("ImageBackgroundColor")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialogCloseIcon.setColorFilter(Color.BLACK);
                            }
                        } else {
                            dialogCloseIcon.setColorFilter(Color.BLACK);
                        }
                    } else {
                        dialogCloseIcon.setColorFilter(Color.BLACK);
                    }
                    dataLayout.addView(imageView, 0);
                    RequestOptions requestOptions = new RequestOptions();
                    // The loading drawable is shown while the image downloads, and the error
                    // drawable is shown if the download fails.
                    requestOptions.placeholder(R.drawable.ic_loading);
                    requestOptions.error(R.drawable.ic_error);
                    if (urlStr.endsWith(".gif")) {
                        RequestManager requestManager = Glide.with(this);
                        requestManager.applyDefaultRequestOptions(requestOptions);
                        RequestBuilder<GifDrawable> gifRequest = requestManager.asGif();
                        gifRequest.load(urlStr);
                        gifRequest.into(imageView);
                    } else {
                        RequestManager requestManager = Glide.with(this);
                        requestManager.setDefaultRequestOptions(requestOptions);
                        requestManager.load(urlStr).into(imageView);
                    }
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popupView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The window background is transparent and inset by 20 pixels on each side, so only the
        // custom layout's own shapes are drawn.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 20);
        dialog.getWindow().setBackgroundDrawable(inset);

        // The click listeners are attached once the dialog is showing, after the visibility
        // choices above have been made.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (positiveButton.getVisibility() == View.VISIBLE) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A positive action runs only when both a label and an action are
                            // given, and it launches something only when data is present or the
                            // action is a web address. Otherwise the intent's target class, if it
                            // is not this activity, is started with all of this intent's extras.
                            // If that class cannot be resolved, the exception is printed and the
                            // dialog stays open.
                            if (getIntent().hasExtra("PositiveButton")
                                    && !getIntent().getStringExtra("PositiveButton").isEmpty()
                                    && getIntent().hasExtra("PositiveAction")
                                    && !getIntent().getStringExtra("PositiveAction").isEmpty()) {
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("PositiveData"))
                                        || getIntent().getStringExtra("PositiveAction").startsWith("http")) {
                                    launchActivityOrUrl(getIntent().getStringExtra("PositiveAction"),
                                            getIntent().getStringExtra("PositiveData"));
                                }
                                dialog.dismiss();
                            } else {
                                try {
                                    Class<?> activityClass = Class.forName(getIntent().getStringExtra("NotificationActivityToLaunchClass"));
                                    if (activityClass != MainActivity.class) {
                                        Intent activityLauncher = new Intent(getApplicationContext(), activityClass);
                                        activityLauncher.putExtras(getIntent().getExtras());
                                        startActivity(activityLauncher);
                                    }
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                if (negativeButton.getVisibility() == View.VISIBLE) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The negative action needs a label, an action and data before it
                            // launches anything. In every case the dialog closes.
                            if (getIntent().hasExtra("NegativeButton")
                                    && !getIntent().getStringExtra("NegativeButton").isEmpty()
                                    && getIntent().hasExtra("NegativeAction")
                                    && !getIntent().getStringExtra("NegativeAction").isEmpty()) {
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("NegativeData"))) {
                                    launchActivityOrUrl(getIntent().getStringExtra("NegativeAction"),
                                            getIntent().getStringExtra("NegativeData"));
                                }
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Web addresses open through AppUtils.openUrl. Any other value is resolved as a class: a
     * leading "." makes it package-relative and a leading "com" means it is fully qualified. Any
     * other form, or a name that fails to resolve, launches nothing.
     */
    public final void launchActivityOrUrl(String url, String dataStr) {
        if (url.startsWith("http")) {
            AppUtils.openUrl(this, url);
        } else {
            Bundle extras = new Bundle();
            Class<?> activityClass = null;
            if (url.startsWith(".")) {
                try {
                    activityClass = Class.forName(getPackageName() + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("com")) {
                try {
                    activityClass = Class.forName(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Data is a "key:value|key:value" list
            if (!TextUtils.isEmpty(dataStr)) {
                // For example, "id:42|tab:2" gives the extras id="42" and tab="2". Entries "flag"
                // and "flag:" are skipped, and "a:b:c" keeps only "b" for key a.
                String[] dataArr = dataStr.split("\\|");
                for (String dArr : dataArr) {
                    if (dArr.contains(":") && dArr.split(":").length > 1) {
                        extras.putString(dArr.split(":")[0], dArr.split(":")[1]);
                    }
                }
            }

            // Starts the target from the application context with the parsed extras. It does
            // nothing when no class was resolved.
            if (activityClass != null) {
                Intent activityLauncher = new Intent(getApplicationContext(), activityClass);
                activityLauncher.putExtras(extras);
                startActivity(activityLauncher);
            }
        }
    }

    /**
     * Static so that profile loaders outside this activity can refresh the drawer header and home
     * cards through the static weak references set by initViews. It must run after initViews has
     * assigned those references. Any cleared reference throws inside the try block, and the rest
     * of the update is skipped.
     */
    public static void updateDrawerHeader(Context context, UserProfileModel userProfileModel) {
        ProfileColors profileColor = ProfileColors.instance;
        try {
            SharedPreferences preferences = context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
            // The header counts as signed out only when there is neither a Firebase user nor a
            // profile. Either one alone shows the profile block and the logout item.
            if (FirebaseAuth.getInstance().getCurrentUser() == null && userProfileModel == null) {
                drawerProfileLayout.get().setVisibility(View.GONE);
                multipleMFProfileCard.get().setVisibility(View.GONE);
                drawerLoginButton.get().setVisibility(View.VISIBLE);
                navigationView.get().getMenu().findItem(R.id.drawer_menu_logout).setVisible(false);
            } else {
                drawerProfileLayout.get().setVisibility(View.VISIBLE);
                multipleMFProfileCard.get().setVisibility(View.VISIBLE);
                drawerLoginButton.get().setVisibility(View.GONE);
                navigationView.get().getMenu().findItem(R.id.drawer_menu_logout).setVisible(true);
            }

            // The title is the stored PAN name. The subtitle is the mobile number for mobile
            // sign-ins and the email otherwise. The " " default yields a blank initial rather than
            // an empty one.
            if (preferences.getBoolean("IsFromMobile", false)) {
                String userName = preferences.getString("NameAsPerPan", " ");
                String mobileNo = preferences.getString("Prefs_mobileNo", " ");
                drawerHeaderTitle.get().setText(userName);
                drawerHeaderSubtitle.get().setText(mobileNo);

                if (userName.length() > 0) {
                    drawerInitialText.get().setText(userName.substring(0, 1).toUpperCase());
                }
            } else {
                String userName = preferences.getString("NameAsPerPan", " ");
                String userEmail = preferences.getString("Prefs_userEmail", " ");
                drawerHeaderTitle.get().setText(userName);
                drawerHeaderSubtitle.get().setText(userEmail);

                if (userName.length() > 0) {
                    drawerInitialText.get().setText(userName.substring(0, 1).toUpperCase());
                }
            }

            // With profiles present, the selected one is shown in the header and the rest go to
            // the switcher list. A stored id picks the matching profile. With no stored id, the
            // first profile becomes selected and is saved. If the stored id matches no profile,
            // nothing is shown as selected and every profile stays in the list.
            if (userProfileModel != null) {
                final List<UserProfileModel.MFProfileList> selectedProfiles = userProfileModel.getMFProfileList();
                if (userProfileModel.getMFProfileList() != null && userProfileModel.getMFProfileList().size() > 0) {
                    multipleMFProfileLayout.get().setVisibility(View.VISIBLE);
                    List<UserProfileModel.MFProfileList> restProfile = new ArrayList<>(selectedProfiles);
                    if (!TextUtils.isEmpty(preferences.getString("Prefs_mfProfileId", ""))) {
                        for (int i = 0; i < userProfileModel.getMFProfileList().size(); i++) {
                            UserProfileModel.MFProfileList profileList = userProfileModel.getMFProfileList().get(i);
                            if (profileList.getId().equals(preferences.getString("Prefs_mfProfileId", ""))) {
                                mfProfileText.get().setText(profileList.getName().trim().substring(0, 1));
                                mfProfileTextBackground.get().setColorFilter(profileColor.colorFor(profileList.getName()));
                                mfProfileUserName.get().setText(profileList.getName());
                                mfProfilePanNo.get().setText(profileList.getPANNo());
                                // The selected profile's broker decides where chat support and
                                // post-login routing send the user.
                                Session.brokerDetail = profileList.getBrokerDetail();
                                // The home cards follow the profile's state. An incomplete profile
                                // hides both cards. A complete profile without a mandate shows the
                                // mandate card. A completed mandate with no SIP running shows the
                                // SIP card. Otherwise both cards are hidden.
                                if (profileList.isProfileComplete()) {
                                    if (!profileList.isMandateComplete()) {
                                        mandateCompleteCard.get().setVisibility(View.VISIBLE);
                                        sipRunningCard.get().setVisibility(View.GONE);
                                    } else {
                                        mandateCompleteCard.get().setVisibility(View.GONE);
                                        if (!profileList.isSIPRunning()) {
                                            sipRunningCard.get().setVisibility(View.VISIBLE);
                                        } else {
                                            sipRunningCard.get().setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    mandateCompleteCard.get().setVisibility(View.GONE);
                                    sipRunningCard.get().setVisibility(View.GONE);
                                }
                                // restProfile started as a copy, so removing the selected item
                                // leaves the server's list intact.
                                restProfile.remove(userProfileModel.getMFProfileList().get(i));
                                break;
                            }
                        }
                    } else {
                        preferences.edit().putString("Prefs_mfProfileId",
                                userProfileModel.getMFProfileList().get(0).getId()).apply();
                        mfProfileText.get().setText(userProfileModel.getMFProfileList().get(0).getName().trim().substring(0, 1));
                        mfProfileUserName.get().setText(userProfileModel.getMFProfileList().get(0).getName());
                        mfProfileTextBackground.get().setColorFilter(
                                profileColor.colorFor(userProfileModel.getMFProfileList().get(0).getName()));
                        mfProfilePanNo.get().setText(userProfileModel.getMFProfileList().get(0).getPANNo());
                        Session.brokerDetail = userProfileModel.getMFProfileList().get(0).getBrokerDetail();
                        if (userProfileModel.getMFProfileList().get(0).isProfileComplete()) {
                            if (!userProfileModel.getMFProfileList().get(0).isMandateComplete()) {
                                mandateCompleteCard.get().setVisibility(View.VISIBLE);
                                sipRunningCard.get().setVisibility(View.GONE);
                            } else {
                                mandateCompleteCard.get().setVisibility(View.GONE);
                                if (!userProfileModel.getMFProfileList().get(0).isSIPRunning()) {
                                    sipRunningCard.get().setVisibility(View.VISIBLE);
                                } else {
                                    sipRunningCard.get().setVisibility(View.GONE);
                                }
                            }
                        } else {
                            mandateCompleteCard.get().setVisibility(View.GONE);
                            sipRunningCard.get().setVisibility(View.GONE);
                        }
                        restProfile.remove(userProfileModel.getMFProfileList().get(0));
                    }

                    mfProfileRecycler.get().setLayoutManager(new LinearLayoutManager(context));
                    // Picking a profile in the switcher saves it as selected, refreshes the header
                    // and cards, collapses the list, and rebuilds the list of remaining profiles.
                    final MFProfileAdapter profileAdapter = new MFProfileAdapter(context, restProfile,
                            new MFProfileAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(UserProfileModel.MFProfileList currentProfile, int position, MFProfileAdapter adapter) {
                                    preferences.edit().putString("NameAsPerPan", currentProfile.getName()).apply();

                                    if (preferences.getBoolean("IsFromMobile", false)) {
                                        String userName = preferences.getString("NameAsPerPan", " ");
                                        String mobileNo = preferences.getString("Prefs_mobileNo", " ");
                                        drawerHeaderTitle.get().setText(userName);
                                        drawerHeaderSubtitle.get().setText(mobileNo);

                                        if (userName.length() > 0) {
                                            drawerInitialText.get().setText(userName.substring(0, 1).toUpperCase());
                                        }
                                    } else {
                                        String userName = preferences.getString("NameAsPerPan", " ");
                                        String userEmail = preferences.getString("Prefs_userEmail", " ");
                                        drawerHeaderTitle.get().setText(userName);
                                        drawerHeaderSubtitle.get().setText(userEmail);

                                        if (userName.length() > 0) {
                                            drawerInitialText.get().setText(userName.substring(0, 1).toUpperCase());
                                        }
                                    }

                                    preferences.edit().putString("Prefs_mfProfileId", currentProfile.getId()).apply();
                                    mfProfileText.get().setText(currentProfile.getName().trim().substring(0, 1));
                                    mfProfileUserName.get().setText(currentProfile.getName());
                                    mfProfileTextBackground.get().setColorFilter(profileColor.colorFor(currentProfile.getName()));
                                    mfProfilePanNo.get().setText(currentProfile.getPANNo());
                                    Session.brokerDetail = currentProfile.getBrokerDetail();
                                    if (currentProfile.isProfileComplete()) {
                                        if (!currentProfile.isMandateComplete()) {
                                            mandateCompleteCard.get().setVisibility(View.VISIBLE);
                                            sipRunningCard.get().setVisibility(View.GONE);
                                        } else {
                                            mandateCompleteCard.get().setVisibility(View.GONE);
                                            if (!currentProfile.isSIPRunning()) {
                                                sipRunningCard.get().setVisibility(View.VISIBLE);
                                            } else {
                                                sipRunningCard.get().setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        mandateCompleteCard.get().setVisibility(View.GONE);
                                        sipRunningCard.get().setVisibility(View.GONE);
                                    }
                                    KeyboardUtils.toggleProfileList(context, mfProfileListLayout.get(),
                                            mfProfileHideShowIcon.get(), null);

                                    // Built from selectedProfiles, the full list, rather than from
                                    // the adapter's current list, so the previously selected
                                    // profile reappears in the switcher.
                                    List<UserProfileModel.MFProfileList> restProfile = new ArrayList<>(selectedProfiles);
                                    restProfile.remove(currentProfile);
                                    adapter.setProfiles(restProfile);
                                }
                            });
                    mfProfileRecycler.get().setAdapter(profileAdapter);
                    // Tapping the selected-profile row shows or hides the switcher list.
                    multipleMFProfileLayout.get().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardUtils.toggleProfileList(context, mfProfileListLayout.get(), mfProfileHideShowIcon.get(), null);
                        }
                    });
                } else {
                    // An empty profile list shows the list area and hides the selected-profile
                    // row.
                    mfProfileListLayout.get().setVisibility(View.VISIBLE);
                    multipleMFProfileLayout.get().setVisibility(View.GONE);
                }
            } else {
                // Without a profile model, the mandate card is hidden and the SIP card is shown.
                mandateCompleteCard.get().setVisibility(View.GONE);
                sipRunningCard.get().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
