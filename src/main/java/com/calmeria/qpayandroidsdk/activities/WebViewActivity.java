/*
 * Shows a hosted payment page and returns its outcome to the caller through setResult with a
 * "data" extra, always under RESULT_OK. onCreate reads url, gatewayId, secretKey, amount and mode
 * from the intent extras and loads the page, and the WebViewClient checks each page start for a
 * return URL carrying status=success or status=cancel. A success URL with a transaction id
 * triggers sendRequestAction, which posts a status request built by createJsonParams and signed
 * through createSecureHash and sign. It then finishes with the server reply or an error text.
 * createJsonParams reads the fields set in onCreate and onPageStarted, so URL parsing must come
 * before the request.
 */
package com.calmeria.qpayandroidsdk.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calmeria.qpayandroidsdk.R;
import com.calmeria.qpayandroidsdk.base.SdkUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Extras are copied here in onCreate. They stay empty strings only when the intent has no
     * extras bundle, and Bundle.getString makes any missing key null.
     */
    private String mUrlString = "";
    private String mGatewayId = "";
    private String mSecretKey = "";
    private String mAmount = "";
    /**
     * Filled from the query of a success return URL; the values persist across later page starts.
     */
    private String mStatus = "";
    private String mTransactionId = "";
    private String mMode = "";

    private WebView mWebView;
    /**
     * Gateway endpoint chosen in sendRequestAction; the local urlString inside onPageStarted
     * shadows it.
     */
    private String urlString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mWebView = findViewById(R.id.webview);
        // JavaScript is enabled for the payment page, and the wide viewport plus overview mode fit
        // it to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and no client is set, so the activity shows an empty
        // WebView.
        if (bundle != null) {
            mUrlString = bundle.getString("url");
            mGatewayId = bundle.getString("gatewayId");
            mSecretKey = bundle.getString("secretKey");
            mAmount = bundle.getString("amount");
            mMode = bundle.getString("mode");

            mWebView.loadUrl(mUrlString);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // Return URLs are only checked on API 21 and above; on older devices no return
                    // URL ever finishes the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String urlString = url.toString();
                        Log.i("response", urlString);

                        // The match needs status to be the first query parameter, right after the
                        // question mark.
                        if (urlString != null && urlString.contains("?status=success")) {
                            //to extract values from a return Url
                            // declare transction params from response
                            Uri uri = Uri.parse(url);
                            String query = uri.getQuery();
                            // Each parameter is split at its first '=', so
                            // "?status=success&transactionId=T42" sets mStatus to "success" and
                            // mTransactionId to "T42".
                            String[] params = query.split("&");
                            for (String param : params) {
                                int indexOfEqual = param.indexOf("=");
                                if (param.substring(0, indexOfEqual).equals("transactionId")) {
                                    mTransactionId = param.substring(indexOfEqual + 1);
                                }
                                if (param.substring(0, indexOfEqual).equals("status")) {
                                    mStatus = param.substring(indexOfEqual + 1);
                                }
                            }

                            // A URL like "?status=successful" passes the contains check above but
                            // fails this equality, so it lands in the else branch and returns the
                            // raw URL.
                            if (mStatus.equalsIgnoreCase("success")) {
                                // With an empty transaction id nothing happens and the page keeps
                                // loading.
                                if (!mTransactionId.equals("")) {
                                    // build payment verification request
                                    sendRequestAction();
                                }
                            } else {
                                // Failure and cancel both hand back the return URL itself as the
                                // data extra.
                                setResult(RESULT_OK, getIntent().putExtra("data", url));
                                finish();
                            }
                        } else if ((urlString != null && urlString.contains("?status=cancel"))) {
                            setResult(RESULT_OK, getIntent().putExtra("data", url));
                            finish();
                        }
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    super.onFormResubmission(view, dontResend, resend);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and only leaves the activity when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void sendRequestAction() {
        try {
            // When offline, an alert is shown and the activity stays open without setting a
            // result.
            if (SdkUtils.isNetworkAvailable(WebViewActivity.this)) {
                final ProgressDialog loader = new ProgressDialog(this);
                loader.setTitle(getString(R.string.app_name));
                loader.setMessage("Loading...");
                // The user can't dismiss the loader; only the response or error listener closes
                // it.
                loader.setCancelable(false);
                loader.show();

                // Mode selects the endpoint case-insensitively, and a non-null SdkUtils override
                // then wins over it. With an unknown mode and no override, urlString keeps its
                // earlier value, initially empty.
                if (mMode.equalsIgnoreCase("dev")) {
                    urlString = "http://192.168.30.108:8081/api/gateway/v2.0";
                } else if (mMode.equalsIgnoreCase("test")) {
                    urlString = "https://demopaymentapi.qpayi.com/api/gateway/v2.0";
                } else if (mMode.equalsIgnoreCase("live")) {
                    urlString = "https://qpayi.com:9100/api/gateway/v2.0";
                }
                if (SdkUtils.GATEWAY_URL_OVERRIDE != null) urlString = SdkUtils.GATEWAY_URL_OVERRIDE;

                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Only a reply whose status is success is passed on whole; any other
                            // JSON reply becomes a fixed error text. A reply that isn't JSON
                            // throws here and is only logged, so the activity stays open with the
                            // loader dismissed.
                            if (status.equalsIgnoreCase("success")) {
                                setResult(RESULT_OK, getIntent().putExtra("data", response));
                                finish();
                            } else {
                                setResult(RESULT_OK, getIntent().putExtra("data", "There is some error in payment, plese try after some time."));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            // Network and server errors give the same fixed text, still under
                            // RESULT_OK, so callers must inspect the data extra to tell outcomes
                            // apart.
                            setResult(RESULT_OK, getIntent().putExtra("data", "There is some error in payment, plese try after some time."));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // The body is built when Volley asks for it, so it uses the field values
                        // at send time; getBytes uses the platform default charset.
                        return createJsonParams().toString().getBytes();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json;";
                    }
                };
                // 30-second timeout per attempt, with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // A new request queue is created on every call.
                Volley.newRequestQueue(WebViewActivity.this).add(stringRequest);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", "error");
                jsonObject.put("reason", "No Internet connection available.");
                SdkUtils.showAlertPopUp(WebViewActivity.this, "No Internet connection available.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // create the body of the payment status request
    private JSONObject createJsonParams() {
        JSONObject jsonObject = null;
        try {
            // The signature covers gatewayId, amount and transactionId in that order, matching the
            // signatureFields value sent with it.
            String secureHash = createSecureHash(mGatewayId, mAmount, mTransactionId, mSecretKey);

            jsonObject = new JSONObject();
            jsonObject.put("gatewayId", mGatewayId);
            jsonObject.put("signature", secureHash);
            jsonObject.put("signatureFields", "gatewayId,amount,transactionId");
            jsonObject.put("action", "status");
            jsonObject.put("amount", mAmount);
            jsonObject.put("transactionId", mTransactionId);

        } catch (JSONException e) {

        }

        return jsonObject;
    }

    // to take signature hash as per the requirement
    public static String createSecureHash(String gatewayId, String amount,
                                          String transactionId,
                                          String secretKey) {
        // Builds "gatewayId=G,amount=A,transactionId=T" as the message to sign.
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append("gatewayId=");
        signBuilder.append(gatewayId);
        signBuilder.append(",");

        // The amount must parse as a BigDecimal; otherwise the constructor throws
        // NumberFormatException.
        BigDecimal amt = new BigDecimal(amount);

        BigDecimal multiply = amt.multiply(new BigDecimal("1.00"));

        // Normalizes to two decimals: "10" gives "10.00", "10.5" gives "10.50" and "10.006" gives
        // "10.01". The tie "10.005" rounds down to "10.00" under HALF_DOWN.
        String s = multiply.setScale(2, RoundingMode.HALF_DOWN).toString();


        signBuilder.append("amount");
        signBuilder.append("=");
        signBuilder.append(s);
        signBuilder.append(",");
        signBuilder.append("transactionId");
        signBuilder.append("=");
        signBuilder.append(transactionId);

        return WebViewActivity.sign(signBuilder.toString(),
                secretKey);
    }

    /**
     * Computes an HMAC-SHA256 of the message keyed with the secret's bytes and returns it
     * Base64-encoded; any failure returns null.
     */
    public static String sign(String message,
                              String secretKey) {
        Mac mac = null;
        final String HMAC_SHA256 = "HmacSHA256";
        String encodeHash = null;
        try {

            mac = Mac.getInstance(HMAC_SHA256);
            SecretKeySpec secret_key = null;
            secret_key = new SecretKeySpec(secretKey.getBytes(),
                    HMAC_SHA256);
            mac.init(secret_key);
            // Base64.DEFAULT appends a newline, so the 32-byte MAC becomes 44 characters plus a
            // line break.
            encodeHash = Base64.encodeToString(
                    mac.doFinal(message.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            String error = e.getMessage().toLowerCase();
        }
        return encodeHash;
    }

}
