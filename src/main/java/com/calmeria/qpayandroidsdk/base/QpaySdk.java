/*
 * Collects a customer's payment details, checks them, and sends a signed capture request to a
 * payment gateway over HTTP with Volley. The details arrive through setters inherited from
 * PaymentGatewayTO. doPayment drives the sequence: checkValidation, a network check, an endpoint
 * chosen by mode, and an HMAC-SHA256 signature from createSecureHash and sign. It then sends a
 * JSON POST whose body createJsonParams builds. A successful reply hands the returned secure URL
 * and the signing inputs to WebViewActivity through startActivityForResult, and any failure ends
 * in an alert on the caller's Activity. The fields must be set before doPayment is called, because
 * both the validation and the request body read them.
 */
package com.calmeria.qpayandroidsdk.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calmeria.qpayandroidsdk.activities.WebViewActivity;
import com.calmeria.qpayandroidsdk.service.PaymentGatewayTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment request object that carries the inherited request fields and also runs the request for
 * them, so one instance serves one payment attempt from one Activity.
 */
@SuppressWarnings("serial")
public class QpaySdk extends PaymentGatewayTO implements Serializable {

    /**
     * Host Activity, used for the progress dialog, the alerts, the Volley queue and the launch of
     * WebViewActivity, so the payment result comes back to this Activity.
     */
    private Activity mCntxt;
    /**
     * Holds the message of the first check that failed in checkValidation, which doPayment shows
     * when validation returns false.
     */
    private String mMessageString;
    /**
     * Endpoint chosen in doPayment; it stays empty if mode matches none of dev, test or live and
     * no override is set.
     */
    private String urlString;

    /**
     * Starts with an empty message and URL; no network work happens until doPayment.
     */
    public QpaySdk(Activity cntxt) {
        mMessageString = "";
        urlString = "";
        this.mCntxt = cntxt;
    }

    public void doPayment() {
        // Every exception in the synchronous part is printed and swallowed, so callers get no
        // exception or return value and learn the outcome only through alerts or the launched
        // activity.
        try {
            if (checkValidation()) {
                if (SdkUtils.isNetworkAvailable(mCntxt)) {
                    // The dialog cannot be cancelled, so the user cannot dismiss it; only the
                    // response or error listener closes it.
                    final ProgressDialog loader = new ProgressDialog(mCntxt);
                    loader.setMessage("Loading...");
                    loader.setCancelable(false);
                    loader.show();
                    // The mode is compared without regard to case, so LIVE and live pick the same
                    // endpoint.
                    if (getMode().equalsIgnoreCase("dev")) {
                        // local url
                        urlString = "http://192.168.30.108:8081/api/gateway/v2.0";

                    } else if (getMode().equalsIgnoreCase("test")) {
                        // test url
                        urlString = "https://demopaymentapi.gateway.example/api/gateway/v2.0";

                    } else if (getMode().equalsIgnoreCase("live")) {
                        // live url
                        urlString = "https://gateway.example:9100/api/gateway/v2.0";
                    }
                    // A non-null override from SdkUtils replaces whichever endpoint the mode
                    // selected.
                    if (SdkUtils.GATEWAY_URL_OVERRIDE != null) urlString = SdkUtils.GATEWAY_URL_OVERRIDE;
                    // Signs only gatewayId, amount and referenceId, and the signatureFields value
                    // set next names those same three fields in the same order.
                    String signature = createSecureHash(this.getGatewayId(), this.getAmount(), this.getReferenceId(),
                            this.getSecretKey());
                    this.setSignature(signature);
                    this.setSignatureFields("gatewayId,amount,referenceId");
                    // These are set before the request is built because getBody reads them through
                    // createJsonParams when Volley sends the request, not at this point.
                    this.setToken(true);
                    this.setAction("capture");
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Volley delivers responses on the main thread, so dismissing
                                    // the dialog and starting an activity are allowed here.
                                    try {
                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();
                                        }
                                        JSONObject mResponseObj
                                                = new JSONObject(response.toString());
                                        // optString yields an empty string for a missing key, so a
                                        // reply without status falls to the alert branch, and a
                                        // reply without reason gives an empty alert text.
                                        String status = mResponseObj.optString("status");
                                        String reason = mResponseObj.optString("reason");
                                        if (status.equalsIgnoreCase("success")) {
                                            String URL = mResponseObj.optString("secureUrl");
                                            Intent iWv = new Intent(mCntxt,
                                                    WebViewActivity.class);
                                            // The extras pass the URL, the key and the signing
                                            // inputs on to WebViewActivity, with amount sent as
                                            // its decimal string, for example 12.50.
                                            iWv.putExtra("url", URL);
                                            iWv.putExtra("gatewayId", getGatewayId());
                                            iWv.putExtra("secretKey", getSecretKey());
                                            iWv.putExtra("amount", getAmount().toString());
                                            iWv.putExtra("referenceId", getReferenceId());
                                            iWv.putExtra("mode", getMode());
                                            // Request code 101 is the code the host Activity
                                            // receives back for this payment.
                                            mCntxt.startActivityForResult(iWv, 101);
                                        } else {
                                            SdkUtils.showAlertPopUp(mCntxt, reason);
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
                                // Any Volley failure, including a timeout or an error status, gets
                                // this fixed message, and the server's reply body is not shown.
                                SdkUtils.showAlertPopUp(mCntxt, "There is some error in payment, plese try after some time.");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }) {
                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            // Volley calls this when it sends, so the body holds the field values
                            // current at that moment; getBytes uses the platform default charset,
                            // which is UTF-8 on Android.
                            return createJsonParams().toString().getBytes();
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // No headers are added beyond Volley's defaults and the content type
                            // below.
                            Map<String, String> params = new HashMap<String, String>();
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/json;";
                        }
                    };
                    // Sets a 30-second timeout per attempt with Volley's default retry count and
                    // backoff multiplier, and a retry re-sends the same body and signature.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // A new request queue is created on each call to doPayment.
                    Volley.newRequestQueue(mCntxt).add(stringRequest);
                }
                else
                {
                    JSONObject object=new JSONObject();
                    object.put("status","error");
                    object.put("reason", "No Internet connection available.");
                    // On the no-network path the user sees only the alert, and the request is
                    // never built.
                    SdkUtils.showAlertPopUp(mCntxt, "No Internet connection available.");
                }
            } else {
                JSONObject object=new JSONObject();
                object.put("status","error");
                object.put("reason", mMessageString);
                // Shows the message recorded by the first failing check.
                SdkUtils.showAlertPopUp(mCntxt, mMessageString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field names, their order and the separators form the exact signed text, so changing any
     * of them changes every signature.
     */
    public static String createSecureHash(String merchantId, BigDecimal amount, String referenceId, String secret) {

        // For gatewayId G1, amount 12.5 and referenceId R9 the text is
        // "gatewayId=G1,amount=12.50,referenceId=R9". Scale 2 with HALF_DOWN fixes two decimals,
        // so 10.005 becomes 10.00 and 10.006 becomes 10.01.
        String body = "gatewayId" + "=" + merchantId + "," +
                "amount" + "=" + amount.multiply(new BigDecimal("1.00")).setScale(2, RoundingMode.HALF_DOWN) + "," +
                "referenceId" + "=" + referenceId;
        return sign(body, secret);
    }

    /**
     * Computes the HMAC-SHA256 of message keyed with secret, both read as default-charset bytes,
     * and Base64-encodes the 32-byte digest into 44 characters. The DEFAULT flag appends a line
     * break to that text.
     */
    public static String sign(String message, String secret) {
        Mac sha256_HMAC = null;
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(keySpec);
            return Base64.encodeToString(sha256_HMAC.doFinal(message.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.getMessage().toLowerCase();
            return null;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, recording its message.
     * state is never checked, and phone and gatewayId are checked only for presence. Returns true
     * only if every check passes.
     */
    public boolean checkValidation() {
        // Check Name
        if (name != null && name.length() > 0) {
            // The limits are inclusive, so a 128-character name passes and a 129-character name
            // fails.
            if (name.length() > 128) {
                mMessageString = "Maximum length should be 128.";
                return false;
            }

        } else {
            mMessageString = "Validation failed, name is a required field.";
            return false;
        }
        // Address check
        if (address != null && address.length() > 0) {
            if (address.length() > 255) {
                mMessageString = "Maximum length should be 255.";
                return false;
            }

        } else {
            mMessageString = "Validation failed, address is a required field.";
            return false;
        }
        // City check
        if (city != null && city.length() > 0) {
            if (city.length() > 32) {
                mMessageString = "Maximum length should be 32.";
                return false;
            }

        } else {
            mMessageString = "Validation failed, city is a required field.";
            return false;
        }
        // Country check
        if (country != null && country.length() > 0) {
            // The pattern runs before the length check, so "I1" fails as invalid, "IND" passes the
            // pattern but fails at three characters, and "IN" passes both. Whitespace is allowed,
            // so " I" also passes.
            String countryMatchString = "^^[a-zA-Z\\s]+$";
            Pattern pattern = Pattern.compile(countryMatchString);
            Matcher matcher = pattern.matcher(country);
            if (!matcher.matches()) {
                mMessageString = "Validation failed, Invlalid country.";
                return false;
            }
            if (country.length() > 2) {
                mMessageString = "2 digit ISO2 country code should be passed.";
                return false;
            }

        } else {
            mMessageString = "Validation failed, country is a required field.";
            return false;
        }
        // phone check
        if (phone != null && phone.length() > 0) {

        } else {
            mMessageString = "Validation failed, phone is a required field.";
            return false;
        }
        // email check
        if (email != null && email.length() > 0) {
            String eMailString = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(eMailString);
            Matcher matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                mMessageString = "Validation failed, Invalid email.";
                return false;
            }
            if (email.length() > 40) {
                mMessageString = "Maximum length should be 40";
                return false;
            }

        } else {
            mMessageString = "Validation failed, email is a required field.";
            return false;
        }

        // Currency check
        if (currency != null && currency.length() > 0) {
            // Accepts letters only, up to three of them: "USD" passes, "US1" fails the pattern and
            // "EURO" fails the length.
            String currencyMatchString = "^[a-zA-Z]+$";
            Pattern pattern = Pattern.compile(currencyMatchString);
            Matcher matcher = pattern.matcher(currency);
            if (!matcher.matches()) {
                mMessageString = "Validation failed, Invalid currency";
                return false;
            }
            if (currency.length() > 3) {
                mMessageString = "Maximum length should be 3";
                return false;
            }

        } else {
            mMessageString = "Validation failed, currency is a required field.";
            return false;
        }

        if (amount != null) {
            try {
                // Only checks that the amount parses as a decimal
                new BigDecimal(amount.toString());

            } catch (Exception e) {
                mMessageString = "Validation failed, invalid amount.";
                return false;

            }
        } else {
            mMessageString = "Validation failed, amount is a required field.";
            return false;
        }
        if (description != null && description.length() > 0) {
            // Accepts only letters, digits, whitespace and hyphens, so "Order 12-A" passes while
            // "Order #12" or "Café" fail.
            String dMatchString = "^[a-zA-Z0-9\\s-]+$";
            Pattern pattern = Pattern.compile(dMatchString);
            Matcher matcher = pattern.matcher(description);
            if (!matcher.matches()) {
                mMessageString = "Validation failed, Invalidn description.";
                return false;

            }
            if (description.length() > 255) {
                mMessageString = "Maximum length should be 255";
                return false;
            }

        } else {
            mMessageString = "Validation failed, description is a required field.";
            return false;
        }
        // gatewayId is checked only for presence.
        if (gatewayId != null && gatewayId.length() > 0) {

        } else {
            mMessageString = "Validation failed, gateway Id is a required field.";
            return false;
        }

        return true;
    }

    /**
     * Puts every request field into one object, plus a fixed source of "mobileSdk". org.json drops
     * a key whose value is null, so an unset field such as state is left out rather than sent as
     * null.
     */
    private JSONObject createJsonParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("gatewayId", gatewayId);
            jsonObject.put("token", token);
            jsonObject.put("signatureFields", signatureFields);
            jsonObject.put("name", name);
            jsonObject.put("address", address);
            jsonObject.put("city", city);
            jsonObject.put("state", state);
            jsonObject.put("country", country);
            jsonObject.put("email", email);
            jsonObject.put("currency", currency);
            jsonObject.put("action", action);
            jsonObject.put("phone", phone);
            jsonObject.put("amount", amount);
            jsonObject.put("mode", mode);
            jsonObject.put("description", description);
            jsonObject.put("signature", signature);
            jsonObject.put("referenceId", referenceId);
            jsonObject.put("source", "mobileSdk");
            return jsonObject;
        } catch (JSONException e) {
            return jsonObject;
        }
    }
}
