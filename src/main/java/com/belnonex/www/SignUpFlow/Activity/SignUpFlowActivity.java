/*
 * Hosts the sign-in flow: it swaps login, sign-up and password-recovery fragments into fl_main,
 * and those fragments call back into its public methods to run the network requests. Email login,
 * registration and social sign-in through Facebook and Google all send a request through
 * ServiceGenerator's WebServices and, on a body code of 200, copy the returned customer fields
 * into the shared GlobalClass preferences. Where the flow goes next depends on whether a stored
 * API token existed beforehand: with one the activity just finishes, without one it opens
 * DashboardActivity as a fresh task. The social paths call showDialog before a request, and every
 * response and failure handler calls hideDialog.
 */
package com.belnonex.www.SignUpFlow.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.R;
import com.belnonex.www.SignUpFlow.Fragment.LoginFragment;
import com.belnonex.www.SignUpFlow.Fragment.RecoverPasswordFragment;
import com.belnonex.www.SignUpFlow.Fragment.SignupFragment;
import com.belnonex.www.SignUpFlow.Interface.FragmentChanger;
import com.belnonex.www.SignUpFlow.Model.ResetModel;
import com.belnonex.www.SignUpFlow.Model.SignupModel;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.DialogInterfaceClick;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.SingleButtonFragment;
import com.belnonex.www.Utility.WebServices;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the Google connection-failure listener through enableAutoManage in onCreate.
 */
public class SignUpFlowActivity extends AppCompatActivity implements FragmentChanger, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the dialog most recently created by showDialog so hideDialog can dismiss it; each
     * showDialog call replaces the reference.
     */
    ProgressDialogFragment progressDialogFragment;
    Snackbar snackbar;
    Checkconnectivity checkconnectivity;
    /**
     * Assigned first in attachBaseContext, which runs before onCreate, and again in init.
     */
    GlobalClass globalClass;
    FrameLayout fl_main;
    /**
     * Anchor view for every Snackbar in this class; it is set in init, so messages depend on init
     * having run.
     */
    ConstraintLayout constraintLayout;


    // face book
    int FB_SIGN_IN = 84412;
    /**
     * Created fresh on each signUpFacebook call; onActivityResult forwards Facebook results to it.
     */
    CallbackManager callbackManager;

    // google

    int GP_SIGN_IN = 0;
    /**
     * Built in onCreate and used by loginWithGoogle to get the sign-in intent.
     */
    GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_flow);

        // facebook
        FacebookSdk.sdkInitialize(this);
        // Clears any earlier Facebook session so the next login starts without a stored one.
        LoginManager.getInstance().logOut();
        // Replaces the initial value with the SDK's request-code base, which onActivityResult
        // compares against to recognise Facebook results.
        FB_SIGN_IN = FacebookSdk.getCallbackRequestCodeOffset();

        //google
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Comes after setContentView because init looks up views in that layout.
        init();
    }

    /**************
     * initializations
     ****************/
    private void init() {
        fl_main = findViewById(R.id.fl_main);
        constraintLayout = findViewById(R.id.signup_main);
        globalClass = (GlobalClass) getApplicationContext();

        // Login is shown first with no back-stack entry, so Back while it is showing leaves the
        // activity.
        onFragmentChangeListner("Login", null);
    }

    /**
     * Sends the email and password login; Retrofit's enqueue delivers the result asynchronously on
     * the main thread.
     */
    public void onLoginApiCall(String langCode, String email, String password, String deviceType, String deviceToken) {
        Call<SignupModel> call = ServiceGenerator.createService(WebServices.class).loginUserApi("XMLHttpRequest", langCode, email, password, deviceType, deviceToken);
        call.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                // Closes the progress dialog before any branch runs, so it closes whatever the
                // outcome.
                hideDialog();
                if (response.body() != null) {
                    // The body's own code decides success; any other code shows the server's
                    // message.
                    if (response.body().code == 200) {
                        // A non-empty stored token means a session already existed, for example
                        // the guest token saved by skipUser, so after saving the new account the
                        // activity just finishes back to whatever opened it instead of starting a
                        // new dashboard.
                        if (!GlobalClass.preferences.getString("apitoken", "").equalsIgnoreCase("")) {
                            // Concatenating with an empty string turns a null value into the text
                            // "null" rather than failing; the same applies to id, quoteId and
                            // itemTotals below.
                            globalClass.APIToken_value = response.body().data.customer.auth_token + "";
                            GlobalClass.editor.putString("apitoken", globalClass.APIToken_value);
                            GlobalClass.editor.putString("customerid", response.body().data.customer.id + "");
                            GlobalClass.editor.putString("quoteid", response.body().data.customer.quoteId + "");
                            GlobalClass.editor.putString("itemtotal", response.body().data.customer.itemTotals + "");
                            GlobalClass.editor.putString("firstname", response.body().data.customer.firstname);
                            GlobalClass.editor.putString("lastname", response.body().data.customer.lastname);
                            GlobalClass.editor.putString("email", response.body().data.customer.email);
                            // commit writes synchronously, so the values are stored before finish
                            // runs.
                            GlobalClass.editor.commit();
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            // No earlier token: the same fields are saved, then the dashboard is
                            // started as a new task.
                            globalClass.APIToken_value = response.body().data.customer.auth_token + "";
                            GlobalClass.editor.putString("apitoken", globalClass.APIToken_value);
                            GlobalClass.editor.putString("customerid", response.body().data.customer.id + "");
                            GlobalClass.editor.putString("quoteid", response.body().data.customer.quoteId + "");
                            GlobalClass.editor.putString("itemtotal", response.body().data.customer.itemTotals + "");
                            GlobalClass.editor.putString("firstname", response.body().data.customer.firstname);
                            GlobalClass.editor.putString("lastname", response.body().data.customer.lastname);
                            GlobalClass.editor.putString("email", response.body().data.customer.email);
                            GlobalClass.editor.commit();


                            onFragmentChangeListner("dashboard", null);
                        }
                    } else {
                        Snackbar.make(constraintLayout, response.body().message, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit leaves the body null for non-2xx HTTP responses, so those fall into
                    // this generic message.
                    Snackbar.make(constraintLayout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                // Reached on network errors or when the response cannot be parsed.
                Log.e("login failureDetails", "" + t);
                Snackbar.make(constraintLayout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }


    /**
     * Requests a password reset for the email; any non-null body counts as done, returning to
     * Login and showing the server's message whatever its code is.
     */
    public void onRestoreApiCall(String langCode, String email) {
        Call<ResetModel> call = ServiceGenerator.createService(WebServices.class).resetApi("XMLHttpRequest", langCode, email);
        call.enqueue(new Callback<ResetModel>() {
            @Override
            public void onResponse(Call<ResetModel> call, Response<ResetModel> response) {
                hideDialog();
                if (response.body() != null) {
                    onFragmentChangeListner("Login", null);
                    Snackbar.make(constraintLayout, response.body().message, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(constraintLayout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResetModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                Snackbar.make(constraintLayout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers an account; the Facebook and Google paths also use it, passing empty password,
     * gender, mobile and image and an account type naming the provider.
     */
    public void onSignUpApiCall(String langcode, String firstName, String lastName, String emailid, String password, String gender, String mobile, String image, String accounttype, String deviceType, String deviceToken) {
        Call<SignupModel> call = ServiceGenerator.createService(WebServices.class).registerUserApi("XMLHttpRequest", langcode, firstName, lastName, emailid, password, gender, mobile, image, accounttype, deviceType, deviceToken);
        call.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                hideDialog();
                // With a null body only the dialog is closed and no message is shown.
                if (response.body() != null) {
                    // Same body-code check, token check and saved fields as the login handler.
                    if (response.body().code == 200) {
                        if (!GlobalClass.preferences.getString("apitoken", "").equalsIgnoreCase("")) {
                            globalClass.APIToken_value = response.body().data.customer.auth_token + "";
                            GlobalClass.editor.putString("apitoken", globalClass.APIToken_value);
                            GlobalClass.editor.putString("customerid", response.body().data.customer.id + "");
                            GlobalClass.editor.putString("quoteid", response.body().data.customer.quoteId + "");
                            GlobalClass.editor.putString("itemtotal", response.body().data.customer.itemTotals + "");
                            GlobalClass.editor.putString("firstname", response.body().data.customer.firstname);
                            GlobalClass.editor.putString("lastname", response.body().data.customer.lastname);
                            GlobalClass.editor.putString("email", response.body().data.customer.email);
                            GlobalClass.editor.commit();
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            globalClass.APIToken_value = response.body().data.customer.auth_token + "";
                            GlobalClass.editor.putString("apitoken", globalClass.APIToken_value);
                            GlobalClass.editor.putString("customerid", response.body().data.customer.id + "");
                            GlobalClass.editor.putString("quoteid", response.body().data.customer.quoteId + "");
                            GlobalClass.editor.putString("itemtotal", response.body().data.customer.itemTotals + "");
                            GlobalClass.editor.putString("firstname", response.body().data.customer.firstname);
                            GlobalClass.editor.putString("lastname", response.body().data.customer.lastname);
                            GlobalClass.editor.putString("email", response.body().data.customer.email);
                            GlobalClass.editor.commit();


                            onFragmentChangeListner("dashboard", null);
                        }
                    } else {
                        Snackbar.make(constraintLayout, response.body().message, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                Snackbar.make(constraintLayout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }


    /***********************
     * @param message
     * shows a non-cancelable single button dialog
     */
    private void SingleButtonDialog(final String message) {
        // The click handler does nothing, so the dialog only informs the user.
        SingleButtonFragment singleButtonFragment = new SingleButtonFragment(message, new DialogInterfaceClick() {
            @Override
            public void dialogClick(String value) {
            }
        });
        singleButtonFragment.setCancelable(false);
        singleButtonFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Uses the framework fragment manager, while SingleButtonDialog uses the support one;
     * hideDialog dismisses through the stored reference.
     */
    public void showDialog(String title) {
        progressDialogFragment = new ProgressDialogFragment(title);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // dismiss can throw, for instance once the activity state has been saved; the exception is
        // printed instead of crashing the response handler.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets the user continue without an account.
     */
    public void skipUser() {
        // With no stored token, a guest token and empty customer and quote ids are saved and the
        // dashboard is opened; with a token already stored the activity just closes and that
        // session is kept.
        if (GlobalClass.preferences.getString("apitoken", "").equalsIgnoreCase("")) {
            GlobalClass.editor.putString("apitoken", "YOUR_GUEST_API_TOKEN");
            GlobalClass.editor.putString("customerid", "");
            GlobalClass.editor.putString("quoteid", "");
            GlobalClass.editor.commit();


            onFragmentChangeListner("dashboard", null);

        } else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**************
     * @param fragmentName
     * method for handling fragment changes
     */
    @Override
    public void onFragmentChangeListner(String fragmentName, String arguments) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The same fade animators are used for enter, exit and both back-stack directions.
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                android.R.animator.fade_in, android.R.animator.fade_out);

        if (fragmentName.equalsIgnoreCase("Login")) {
            LoginFragment loginFragment = new LoginFragment();
            // The tag is the fragment's toString, which differs for each new instance, so it is
            // not a fixed name to search by.
            fragmentTransaction.replace(R.id.fl_main, loginFragment, loginFragment.toString());
            fragmentTransaction.commit();
        } else if (fragmentName.equalsIgnoreCase("SignUp")) {
            SignupFragment signupFragment = new SignupFragment();
            fragmentTransaction.replace(R.id.fl_main, signupFragment, signupFragment.toString());
            // SignUp and ForgotPassword go on the back stack, so Back pops them and shows the
            // fragment beneath, normally Login.
            fragmentTransaction.addToBackStack("SignUp");
            fragmentTransaction.commit();
        } else if (fragmentName.equalsIgnoreCase("ForgotPassword")) {
            RecoverPasswordFragment recoverPasswordFragment = new RecoverPasswordFragment();
            fragmentTransaction.replace(R.id.fl_main, recoverPasswordFragment, recoverPasswordFragment.toString());
            fragmentTransaction.addToBackStack("ForgotPassword");
            fragmentTransaction.commit();
        } else if (fragmentName.equalsIgnoreCase("dashboard")) {
            Intent intent = new Intent(SignUpFlowActivity.this, DashboardActivity.class);
            // NEW_TASK with CLEAR_TASK removes this activity and everything under it in the task,
            // so Back from the dashboard cannot return to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * Returns the device's ANDROID_ID; the sign-up calls in this class read a stored devicetoken
     * preference instead.
     */
    public String getDeviceToken() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /*****************************************
     * FACEBOOK SIGN UP API INTEGRATION
     **********************************/

    public void signUpFacebook() {
        // Without a connection only a Snackbar is shown and no login starts.
        if (Checkconnectivity.isNetworkOnline(this)) {
            // A new manager per attempt; it must exist before the Facebook screen returns, since
            // onActivityResult passes the result to it.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            // Registering after logIn starts still works because the result only arrives later
            // through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {

                    // After login succeeds, the profile is fetched as a second asynchronous
                    // request and its JSON goes to facebookSignUpResult.
                    GraphRequest.GraphJSONObjectCallback getResponse=new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            facebookSignUpResult(object);
                        }
                    };
                    // handle success (get token access and profile details)
                    GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                            getResponse
                            );
                    Bundle bundle = new Bundle();
                    // Only these fields are requested; email can be absent from the reply, which
                    // facebookSignUpResult checks.
                    bundle.putString("fields", "first_name,last_name,email,id");
                    graphRequest.setParameters(bundle);
                    graphRequest.executeAsync();
                }

                // Errors are only logged, and cancellation is ignored, so the user stays on the
                // current screen.
                @Override
                public void onError(FacebookException exception) {
                    System.out.println("onError");
                    Log.v("LoginActivity", String.valueOf(exception.getCause()));
                    // handle exception
                }

                @Override
                public void onCancel() {
                    // handle cancel
                }
            });
        } else {
            Snackbar.make(constraintLayout, R.string.txt_network_connection, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Registers through onSignUpApiCall with account type facebook only when the profile has an
     * email. A missing first_name, last_name or id makes getString throw, skipping the request;
     * without an email nothing is sent and only the log line runs.
     */
    private void facebookSignUpResult(JSONObject jsonObject) {
        String firstName = "";
        String lastName = "";
        String facebookId = "";
        String email = "";

        try {
            // facebook details fetch
            firstName = jsonObject.getString("first_name");
            lastName = jsonObject.getString("last_name");
            facebookId = jsonObject.getString("id");

            if (jsonObject.has("email")) {
                email = jsonObject.getString("email");
                if (Checkconnectivity.isNetworkOnline(this)) {
                    showDialog("");
                    // Password, gender, mobile and image are sent as empty strings; language and
                    // device token come from stored preferences, each defaulting to empty.
                    onSignUpApiCall(GlobalClass.preferences.getString("languagecode",""), firstName, lastName, email,"","", "","","facebook","android", GlobalClass.preferences.getString("devicetoken",""));
                } else {
                    snackbar = Snackbar.make(constraintLayout, R.string.txt_network_connection, Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            }
            Log.i("FacebookSignup", "FacebookSignUpResult: " + firstName + lastName + email + facebookId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results carry the SDK code set in onCreate, while Google sign-in is started
        // with request code 0.
        if (requestCode == FB_SIGN_IN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);

        } else if (requestCode == GP_SIGN_IN) {
            // Reads the signed-in account or the failure status out of the returned intent.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleSignInResult(result);
        }
    }


    /*****************************************
     * GOOGLE SIGN UP API INTEGRATION
     **********************************/
    public void loginWithGoogle() {
        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // Clears the default account so the account picker appears again instead of silently
            // reusing the last choice.
            mGoogleApiClient.clearDefaultAccountAndReconnect();
            startActivityForResult(signInIntent, GP_SIGN_IN);
        } catch (Exception e) {
            Log.e("Exception", "loginWithGoogle: " + e.getMessage());
        }
    }

    /**
     * Only a successful result is used; failure or cancellation does nothing. Given and family
     * names can be null for some accounts and are passed on as they are.
     */
    public void googleSignInResult(GoogleSignInResult result) {

        try {
            if (result.isSuccess()) {
                // User is signed in
                GoogleSignInAccount user = result.getSignInAccount();
                String name = user.getGivenName();
                String lastname = user.getFamilyName();
                String email = user.getEmail();
                String googleId = user.getId();

                if (Checkconnectivity.isNetworkOnline(this)) {
                    showDialog("");
                    // Same empty fields and stored preferences as the Facebook path, with account
                    // type google.
                    onSignUpApiCall(GlobalClass.preferences.getString("languagecode",""), name, lastname, email,"","","","","google","android", GlobalClass.preferences.getString("devicetoken",""));
                } else {
                    snackbar = Snackbar.make(constraintLayout, R.string.txt_network_connection, Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                Log.i("google+", "google " + name + "\n" + lastname + "\n" + googleId + email);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Errors that have a resolution are left alone; the rest show the Play services error
        // dialog with request code 0.
        if (!connectionResult.hasResolution()) {
            // show a localized error dialog
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            Log.i("onFailure", "onConnectionFailed: ");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so globalClass is already set here. On API 24 and above the base
        // context is wrapped through GlobalClass.wrap with the stored language code, while older
        // versions use the context unchanged.
        globalClass = (GlobalClass) base.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            super.attachBaseContext(GlobalClass.wrap(base, GlobalClass.preferences.getString("languagecode", "")));
        else
            super.attachBaseContext(base);
    }
}
