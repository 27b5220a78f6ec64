/*
 * Start-up activity that either signs up a new user or revalidates a stored one before opening
 * MainActivity. With a saved user it runs PNEApp's credit load task, then sends the credits and
 * the stored check-in, spin and scratch times to the server. It applies any extra credits and the
 * server time from the reply, and checkUpdate decides whether to go on or show the update panel.
 * Without a saved user it shows the sign-up form, fills the country spinner from a bundled JSON
 * asset, preselects a country from a geolocation lookup, and on submit validates the form and
 * registers. A successful registration runs the same version check, and failures show indefinite
 * snackbars whose RETRY repeats the failed step.
 */
package com.mirinix.dailyearnrewards;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mirinix.dailyearnrewards.models.ApiResponse;
import com.mirinix.dailyearnrewards.models.DeviceInfo;
import com.mirinix.dailyearnrewards.models.GeoInfo;
import com.mirinix.dailyearnrewards.models.User;
import com.mirinix.dailyearnrewards.models.VersionInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Splash extends AppCompatActivity {

    @BindView(R.id.first_name)
    EditText firstNameEditText;

    @BindView(R.id.last_name)
    EditText lastNameEditText;

    @BindView(R.id.country_spinner)
    Spinner countrySpinner;

    @BindView(R.id.reffral_code)
    EditText refferalCodeEditText;

    @BindView(R.id.email_id)
    EditText emailEditText;

    @BindView(R.id.head_lay)
    LinearLayout headLayout;

    @BindView(R.id.bottom_lay)
    RelativeLayout bottom;

    @BindView(R.id.sign_up_lay)
    LinearLayout sign_up_lay;

    /**
     * Sent to the register call; set only in the sign-up branch of checkUserAndSetup.
     */
    String deviceId;

    @BindView(R.id.dummy)
    View dummyView;

    /**
     * Created only on the sign-up path, so for a returning user showProgress and hideProgress do
     * nothing.
     */
    private ProgressDialog progressDialog;

    private ViewGroup rootLayout;

    /**
     * Filled from the geolocation reply; only its country code is used, to preselect and lock the
     * spinner.
     */
    private GeoInfo geoInfo = null;

    /**
     * Set by the spinner's selection listener; onSubmit refuses to register while it is null.
     */
    private Country selectedCountry;

    /**
     * A gap of more than 250 pixels between the root view height and the visible frame height
     * counts as an open keyboard. For example, a 1920 px root with a visible frame of 0 to 1080
     * gives 840, so the header slides up and the dummy view replaces the bottom panel. Below the
     * threshold the layout is restored. Repeated layout passes don't restart the animation,
     * because the slide helpers return early when the view is already in the target state.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - (r.bottom - r.top);

            if (keypadHeight > 250) {
                slideUp(headLayout);
                bottom.setVisibility(View.GONE);
                dummyView.setVisibility(View.VISIBLE);
            } else {
                slideDown(headLayout);
                dummyView.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Must run after the content view is set, since it looks up the root layout that the keyboard
     * listener measures; the same layout anchors every snackbar.
     */
    protected void setupKeyboardListener() {
        rootLayout = findViewById(R.id.error_connection_lay);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Gson target for the bundled country asset, whose top-level "countries" array maps to this
     * list.
     */
    public class CountryList{

        @SerializedName("countries")
        private List<Country> countries;

        public List<Country> getCountries() {
            return countries;
        }
    }


        /**
         * Serves one row layout to both the closed spinner and its dropdown; getItemView inflates
         * a fresh row on every call and ignores convertView.
         */
        public class CountryAdapter extends ArrayAdapter {

            private List<Country> countries;

            public CountryAdapter(Context context, List<Country> countries) {
                super(context, 0, countries);
                this.countries = countries;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return getItemView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItemView(position, convertView, parent);
            }

            public View getItemView(int position, View convertView, ViewGroup parent) {
                View item = getLayoutInflater().inflate(R.layout.item_raw_country_spiner, parent, false);
                TextView cName = item.findViewById(R.id.spinner_item_name);
                TextView cCode = item.findViewById(R.id.country_code);

                cName.setText(countries.get(position).getCountryName());
                cCode.setText(countries.get(position).getCountryCode());

                return item;

            }
        }

    /**
     * On sign-up the device id comes from the stored DeviceInfo when its id is non-empty, and from
     * ANDROID_ID otherwise. A present DeviceInfo also hides the referral field. Listeners are
     * attached again each time this runs, including when the user-not-found RETRY calls it.
     */
    private void checkUserAndSetup() {
       if(PNEApp.getUserPrefs().getUser()!=null){
            runVersionCheck();
        } else {
           DeviceInfo deviceInfo = PNEApp.getUserPrefs().getUserConfig();

           if(deviceInfo != null) {
               refferalCodeEditText.setVisibility(View.GONE);
            if (!deviceInfo.getDeviceId().isEmpty()){
               deviceId =deviceInfo.getDeviceId();
            }else {
               deviceId = Settings.Secure.getString(this.getContentResolver(),
                       Settings.Secure.ANDROID_ID);
            }
          }else {
               deviceId = Settings.Secure.getString(this.getContentResolver(),
                       Settings.Secure.ANDROID_ID);
           }
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("signing up...");
                progressDialog.setCancelable(false);
           }

            findViewById(R.id.sign_up_lay).setVisibility(View.VISIBLE);
            String json = readCountryJson();
            if(json!=null) {
                Gson gson = new Gson();
                final CountryList countryList = gson.fromJson(json, CountryList.class);

                // When the asset is missing or unparsable, the spinner setup and geolocation
                // lookup are skipped and selectedCountry stays null, so onSubmit blocks
                // registration.
                if(countryList != null && countryList.getCountries() != null) {

                countrySpinner.setAdapter(new CountryAdapter(this, countryList.getCountries()));
                countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedCountry = countryList.getCountries().get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // The lookup only assists: on failure or a non-200 reply the user picks a country
                // by hand. On a match the spinner moves to that entry and is disabled, so the
                // detected country can't be changed.
                PNEApp.getApiService().fetchUrl("http://www.geoplugin.net/json.gp").enqueue(new Callback<GeoInfo>() {
                    @Override
                    public void onResponse(Call<GeoInfo> call, Response<GeoInfo> response) {
                        if(response.code() == 200 && response.body() != null) {
                            geoInfo = response.body();
                            if(geoInfo.getCountryCode()!=null){
                                int index = 0;
                                // Keeps a running index because setSelection needs a position; for
                                // example, a code matching the third entry selects index 2. With
                                // no match the spinner stays untouched and enabled.
                                for (Country c:
                                     countryList.getCountries()) {
                                    if(c.getCountryCode().equals(geoInfo.getCountryCode())){
                                        countrySpinner.setSelection(index);
                                        countrySpinner.setEnabled(false);
                                        break;
                                    }

                                    index ++;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeoInfo> call, Throwable t) {

                    }
                });
                }
            }
            findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmit();
                }
            });

            setupKeyboardListener();
        }

    }

    /**
     * Field validation runs before the country check, so text-field errors appear even when no
     * country is chosen. The keyboard is hidden before any snackbar shows.
     */
    private void onSubmit()
    {
        if(!validateInputs()) return;
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
        }
      if(selectedCountry==null){
            Snackbar.make(findViewById(R.id.error_connection_lay),
                    "Please select country", Snackbar.LENGTH_SHORT).show();
            return;
        }

        registerUser();
    }

    /**
     * Checks all three fields without stopping at the first failure, so each field gets its own
     * error marker. Names need at least three characters: "Al" is marked Not Valid, while "Ali"
     * clears the error.
     */
    private boolean validateInputs(){
        boolean result=true;

        if (TextUtils.isEmpty(firstNameEditText.getText().toString())) {
            firstNameEditText.setError("Required");
            result = false;
        } else if(firstNameEditText.getText().toString().length()>=3){
            firstNameEditText.setError(null);
        }else {
            firstNameEditText.setError("Not Valid");
            result = false;
        }

        if (TextUtils.isEmpty(lastNameEditText.getText().toString())) {
            lastNameEditText.setError("Required");
            result = false;
        } else if(lastNameEditText.getText().toString().length()>=3){
            lastNameEditText.setError(null);
        }else {
            lastNameEditText.setError("Not Valid");
            result = false;
        }

        if (TextUtils.isEmpty(emailEditText.getText().toString())) {
            emailEditText.setError("Required");
            result = false;
        } else if(isValidEmail(emailEditText.getText().toString())){
            emailEditText.setError(null);
        }else {
            emailEditText.setError("Email not valid");
            result = false;
        }

        return result;
    }

    /**
     * The whole string must match the platform e-mail pattern, not just part of it; empty or null
     * input is rejected first.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The server call starts only after PNEApp's credit load task reports a value, which loadUser
     * then sends.
     */
    private void runVersionCheck() {
            PNEApp.CreditsLoadTask task = new PNEApp.CreditsLoadTask(new PNEApp.CreditsListener() {
                @Override
                public void onCreditsChanged(int newCredit) {
                    loadUser(newCredit);
                }
            });
            task.execute();
    }

    /**
     * Needs a stored user, because it reads the user id directly. A non-200 code retries the whole
     * version check. A success flag other than 1 clears the saved user, so RETRY lands on the
     * sign-up form. A null data block goes straight to MainActivity with no update check.
     */
    private void loadUser(final int credits){
        PNEApp.getApiService().extraCredit(PNEApp.getNonce(),
                PNEApp.getUserPrefs().getUser().getUserId(),
                String.valueOf(credits),
                PNEApp.getUserPrefs().getCheckInTime(), PNEApp.getUserPrefs().getLastSpinTime(),
                PNEApp.getUserPrefs().getLastScratchTime()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                hideProgress();
                if(response.code() !=200 ){
                   showServerError(response.code());
                }else {

                    if(response.body().getSuccess()!=1){
                        showUserNotFound();
                    }else {

                        if(response.body().getData() == null){
                           goToMain();
                        }else{
                            // The response data arrives as an untyped object, so it is turned back
                            // into JSON and parsed again as VersionInfo.
                            VersionInfo updateInfo = new Gson().fromJson(new Gson().toJson(response.body().getData()), VersionInfo.class);
                            PNEApp.setServerTime(updateInfo.getServerTime());
                            // Only positive extras are added, each logged as an EXTRA POINTS
                            // transaction.
                            if(updateInfo.getCredits()>0){
                                PNEApp.getUserPrefs().addCredits(updateInfo.getCredits(), "EXTRA POINTS");
                            }

                            checkUpdate(updateInfo.getUpdateType(), updateInfo.getVersion());
                        }
                   }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                hideProgress();
                Snackbar snack = Snackbar.make(findViewById(R.id.error_connection_lay),"Something wrong,please try again"+t.getMessage(),
                        Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the same credit value instead of reloading it.
                        loadUser(credits);
                    }
                }).setActionTextColor(Color.RED);
                TextView text = snack.getView().findViewById(R.id.snackbar_text);
                text.setTextColor(Color.YELLOW);
                snack.show();            }
        });
    }

    private void showServerError(int code){
        Snackbar snack =Snackbar.make(findViewById(R.id.error_connection_lay),"Server error "+code,
                Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              runVersionCheck();
            }
        }).setActionTextColor(Color.RED);
        TextView text = snack.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(Color.YELLOW);
        snack.show();
    }

    private void showUserNotFound(){
        // With the user cleared, getUser returns null, so RETRY through checkUserAndSetup shows
        // the sign-up form.
        PNEApp.getUserPrefs().saveUser(null);
        Snackbar snack = Snackbar.make(findViewById(R.id.error_connection_lay),"User not found",
                Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserAndSetup();
            }
        }).setActionTextColor(Color.RED);
        TextView text = snack.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(Color.YELLOW);
        snack.show();
    }

    /**
     * Sends the lowercased referral code and the stored credits value, which is 100 if none was
     * saved. On success the progress dialog stays up until loadUser's reply hides it. Every
     * failure branch shows the connection snackbar, whose RETRY resends the form's current
     * contents.
     */
    private void registerUser(){
        showProgress();

        PNEApp.getApiService().register(PNEApp.getNonce(), deviceId,
                firstNameEditText.getText().toString(),lastNameEditText.getText().toString(),
                emailEditText.getText().toString(), selectedCountry.getCountryId(),
                refferalCodeEditText.getText().toString().toLowerCase(),
                PNEApp.getUserPrefs().getCredits()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
               if(response.code() == 200){
                   if(response.body().getSuccess() == 1){
                       if(response.body().getData() != null) {
                           User user = new Gson().fromJson(new Gson().toJson(response.body().getData()), User.class);
                           PreferenceStore pref = PNEApp.getUserPrefs();
                           pref.saveUser(user);
                           // The user's starting credits go into the daily total first, and a ric
                           // of 1 adds 1000 more, so 500 initial credits become 1500.
                           pref.addCredits(user.getCredits(), "INITIAL POINTS");
                           if(user.getRic() == 1){
                               pref.addCredits(1000,"INVITATION CODE POINTS");
                           }
                           // These server timestamps are stored before the version check because
                           // that check sends them straight back.
                           PNEApp.getUserPrefs().setLastScratchTime(user.getScratch());
                           PNEApp.getUserPrefs().setCheckInTime(user.getDailyCheckIn());
                           PNEApp.getUserPrefs().setLastSpinTime(user.getSpin());
                           findViewById(R.id.sign_up_lay).setVisibility(View.GONE);
                           runVersionCheck();
                       } else {
                           showConnectionError();
                           hideProgress();
                       }
                   } else {
                       showConnectionError();
                       hideProgress();
                   }
               } else {
                   showConnectionError();
                   hideProgress();
               }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showConnectionError();
                hideProgress();
            }
        });
    }



    /**
     * Both helpers check the dialog's state, so a duplicate call or a never-created dialog has no
     * effect.
     */
    private void showProgress(){
        if(progressDialog!=null && !progressDialog.isShowing())
         progressDialog.show();
    }

    private void hideProgress(){
        if(progressDialog!=null && progressDialog.isShowing())
        progressDialog.dismiss();
    }

    private void showConnectionError(){
        Snackbar snack = Snackbar.make(findViewById(R.id.error_connection_lay),
                "Internet connection either slow or not available. ",
                Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        }).setActionTextColor(Color.RED);
        TextView text = snack.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(Color.YELLOW);
        snack.show();

    }

    private void goToMain(){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
    /**
     * Reads the country asset into a buffer sized by available() and decodes it as UTF-8. An
     * IOException yields null, which makes checkUserAndSetup skip the spinner setup.
     */
    public String readCountryJson(){
        String json = null;
        try {
            InputStream is = getAssets().open("country.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
       checkUserAndSetup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Has the single-View signature of a layout click handler and goes to MainActivity without any
     * check.
     */
    public void skip(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Returns early if the view is already visible; otherwise it shows the view and animates it
     * down from one view-height above over 500 ms.
     */
    public void slideDown(View view) {
        if(view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);

        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                -view.getHeight(), // fromYDelta
                0); // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }
    /**
     * Returns early if the view is already gone. The view becomes GONE right after the animation
     * starts, and setFillAfter keeps the end offset applied.
     */
    public void slideUp(View view) {
        if(view.getVisibility() == View.GONE) return;
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                -view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * Set by checkUpdate from the installed package, or to 1.0.0 when the package can't be found.
     */
    private String versionName = "";
    /**
     * Compares the installed version name with the server's by exact string match. Type 0 always
     * goes on. Type 1 shows the update panel when the versions differ. Type 2 also hides no_btn.
     * Any other type stays on this screen. For example, type 2 with "1.2" installed and "1.3"
     * offered shows the panel without no_btn.
     */
    private void checkUpdate(Integer type, String version){

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0.0";
        }

        switch (type){
            case 0:
                break;
            case 1:
                if(!versionName.equals(version)){
                    findViewById(R.id.update_lay).setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 2:
                if(!versionName.equals(version)){
                    findViewById(R.id.update_lay).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_btn).setVisibility(View.GONE);
                    return;
                }
                break;
            default:
                return;
        }

        goToMain();
    }

    /**
     * Opens the store app through the market scheme. If no activity handles it, the
     * ActivityNotFoundException leads to a second attempt that opens the store's web page.
     */
    public void update(View view) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


    /**
     * Gson target for each country entry: the id is what registration sends, and the code is
     * matched against the geolocation result.
     */
    public class Country{

        @SerializedName("country_id")
        private String  countryId;

        @SerializedName("country_code")
        private String  countryCode;

        @SerializedName("country_name")
        private String  countryName;

        public String getCountryId() {
             return countryId;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
