/*
 * Declares the app's HTTP API as a Retrofit service interface. Retrofit turns each method into a
 * request on the path in its annotation, resolved against the base URL of the Retrofit instance
 * that creates it, and parses the response body into the Call's type parameter. All but one method
 * are form-encoded POSTs: each @Field argument becomes a key in the body and each @Header argument
 * a request header. Most requests carry the same keys (code, quoteId, customerId), so callers
 * thread these values from one call into the next. A method only builds a Call; nothing is sent
 * until the caller runs execute or enqueue on it.
 */
package com.belnonex.www.Utility;

import com.belnonex.www.AddToCart.Model.AddToCartMainModel;
import com.belnonex.www.Cart.Model.CartMainModel;
import com.belnonex.www.Cart.Model.CheckoutMainModel;
import com.belnonex.www.Cart.Model.EstimateShippingMainModel;
import com.belnonex.www.Cart.Model.EstimationShipping;
import com.belnonex.www.Cart.Model.SetShippingMainModel;
import com.belnonex.www.Dashboard.Model.CategoriesListMainModel;
import com.belnonex.www.Dashboard.Model.DashboardMainModel;
import com.belnonex.www.Dashboard.Model.SearchMainModel;
import com.belnonex.www.MyAccount.Model.AddressMainModel;
import com.belnonex.www.MyAccount.Model.ContactPreferenceMainModel;
import com.belnonex.www.MyAccount.Model.CountryMainModel;
import com.belnonex.www.MyAccount.Model.CustomerprofileMainModel;
import com.belnonex.www.MyAccount.Model.LogoutMainModel;
import com.belnonex.www.MyAccount.Model.OTPSend;
import com.belnonex.www.MyAccount.Model.OrderDetailMainModel;
import com.belnonex.www.MyAccount.Model.OrderListingMainModel;
import com.belnonex.www.MyAccount.Model.OrderUpdateMainModel;
import com.belnonex.www.MyAccount.Model.PlaceOrderMainModel;
import com.belnonex.www.MyAccount.Model.SaveAddressMainModel;
import com.belnonex.www.OrderConfirmation.ModelClass.ApplyCoupon;
import com.belnonex.www.OrderConfirmation.ModelClass.SetShipping;
import com.belnonex.www.ProductDetail.Model.ProductDetailMainModel;
import com.belnonex.www.ProductListing.Model.FilterCategoryMainModel;
import com.belnonex.www.ProductListing.Model.FilterMainModel;
import com.belnonex.www.ProductListing.Model.ProductListingMainModel;
import com.belnonex.www.SelectLanguage.Model.LanguageStore;
import com.belnonex.www.Setting.Model.SettingMainModel;
import com.belnonex.www.Setting.Model.StoreChangesMainModel;
import com.belnonex.www.SignUpFlow.Model.ResetModel;
import com.belnonex.www.SignUpFlow.Model.SignupModel;
import com.belnonex.www.Wishlist.Model.Addtowhishlist;
import com.belnonex.www.Wishlist.Model.MywishlistModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WebServices {

    //.............Category APIs............

    @FormUrlEncoded
    @POST("categories/CategoryList")
    Call<CategoriesListMainModel> categoryApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code);

    @FormUrlEncoded
    @POST("categories/dashboard")
    Call<DashboardMainModel> dashboardApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("defaultcategory_id") String defaultcategory_id,
            @Field("customerId") String customerId);

    /**
     * Unlike most calls here, this one takes no Authorization argument and so sends no
     * Authorization header; its only body key is code.
     */
    @FormUrlEncoded
    @POST("stores/change")
    Call<StoreChangesMainModel> storeChangesApi(
            @Field("code") String code,
            @Header("X-Requested-With") String requestedWith);

    /**
     * The search text goes in the q key, which productDetailApi, filterApi, filterCategoryApi and
     * productListingApi also accept.
     */
    @FormUrlEncoded
    @POST("search/autocomplete")
    Call<SearchMainModel> searchApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("q") String q);

    /**
     * qty is a String, so a quantity such as 2 must be passed as "2". superAttributes is one form
     * value, so any structured options have to be serialized to a single string before the call.
     */
    @FormUrlEncoded
    @POST("cart/add")
    Call<AddToCartMainModel> addToCartApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("sku") String sku,
            @Field("qty") String qty,
            @Field("quoteId") String quoteId,
            @Field("customerId") String customerId,
            @Field("superAttributes") String superAttributes);

    //.............Reset API............

    @FormUrlEncoded
    @POST("customer/reset")
    Call<ResetModel> resetApi(
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("email") String email);

    /**
     * Every profile key is sent with each request; passing null for one omits that key from the
     * body rather than sending it blank.
     */
    @FormUrlEncoded
    @POST("customer_profile/update")
    Call<CustomerprofileMainModel> updateProfileApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("email") String email,
            @Field("dob") String dob,
            @Field("gender") String gender,
            @Field("quoteId") String quoteId);


    @FormUrlEncoded
    @POST("categories/categorytree")
    Call<FilterCategoryMainModel> filterCategoryApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("categoryId") String categoryId,
            @Field("quoteId") String quoteId,
            @Field("q") String q,
            @Field("ruleId") String rule_id);

    //.............Country API............

    @FormUrlEncoded
    @POST("directory/countries")
    Call<CountryMainModel> countryApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("countryId") String countryId,
            @Field("quoteId") String quoteId,
            @Field("regionId") String regionId);

    /**
     * Sends the same headers and keys as getNotificationApi but posts to a different path and
     * parses into CustomerprofileMainModel, the type also returned by updateProfileApi.
     */
    @FormUrlEncoded
    @POST("customer_profile/customerdetails")
    Call<CustomerprofileMainModel> customerProfileApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("quoteId") String quoteId);

    /**
     * Posts to the same path as getEstimationShipping and sends the same keys except customerId,
     * parsing the reply into EstimateShippingMainModel instead of EstimationShipping.
     */
    @FormUrlEncoded
    @POST("checkout/estimateshipping")
    Call<EstimateShippingMainModel> getShippingRateApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("email") String email,
            @Field("city") String city,
            @Field("company") String company,
            @Field("countryId") String countryId,
            @Field("postcode") String postcode,
            @Field("region") String region,
            @Field("regionId") String regionId,
            @Field("regionCode") String regionCode,
            @Field("telephone") String telephone,
            @Field("street1") String street1,
            @Field("addressId") String addressId);

    /**
     * Shares its path with setShipping; this variant sends no paymentMethod or email and returns
     * SetShippingMainModel. shippingAddress and billingAddress are each a single form value, so an
     * address object must be serialized to one string first.
     */
    @FormUrlEncoded
    @POST("checkout/setshipping")
    Call<SetShippingMainModel> setShippingApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("customerId") String customerId,
            @Field("shippingAddress") String shippingAddress,
            @Field("billingAddress") String billingAddress,
            @Field("carrierCode") String carrierCode,
            @Field("methodCode") String methodCode);

    /**
     * Takes the same code, quoteId and customerId trio used by removeFromCartApi,
     * updateFromCartApi and moveToWishListApi, and all four parse into CartMainModel, so one
     * handler type can serve all of them.
     */
    @FormUrlEncoded
    @POST("cart/items")
    Call<CartMainModel> cartListingApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("customerId") String customerId);

    /**
     * Like filterCategoryApi but with one more key, product_type; rule_id again goes out as
     * ruleId.
     */
    @FormUrlEncoded
    @POST("layered/filters")
    Call<FilterMainModel> filterApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("categoryId") String categoryId,
            @Field("quoteId") String quoteId,
            @Field("q") String q,
            @Field("ruleId") String rule_id,
            @Field("product_type") String product_type);

    /**
     * Identifies the product by sku in the body; the reply is parsed into the same
     * ProductDetailMainModel type used by productDetailChildrenApi.
     */
    @FormUrlEncoded
    @POST("products/get")
    Call<ProductDetailMainModel> productDetailApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("sku") String sku,
            @Field("customerId") String customerId,
            @Field("quoteId") String quoteId,
            @Field("q") String q);

    /**
     * options travels as one form value, so any set of chosen options must be flattened to a
     * single string by the caller.
     */
    @FormUrlEncoded
    @POST("configurable/childrens")
    Call<ProductDetailMainModel> productDetailChildrenApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("sku") String sku,
            @Field("options") String options,
            @Field("quoteId") String quoteId);

    //.............Add to Wishlist API............

    @FormUrlEncoded
    @POST("wishlist/manage")
    Call<Addtowhishlist> addWishListApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("productId") String productId,
            @Field("wishlist") String wishlist,
            @Field("quoteId") String quoteId);

    /**
     * All twelve body values are strings, so page numbers and flags such as featured or
     * show_subcategory are sent as text, and filters must already be serialized; a null in any of
     * them leaves that key out.
     */
    @FormUrlEncoded
    @POST("categories/products")
    Call<ProductListingMainModel> productListingApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("id") String id,
            @Field("page") String page,
            @Field("sortBy") String sortBy,
            @Field("customerId") String customerId,
            @Field("featured") String featured,
            @Field("filters") String filters,
            @Field("q") String q,
            @Field("brandId") String brandId,
            @Field("show_subcategory") String show_subcategory,
            @Field("product_type") String product_type,
            @Field("query_string") String query_string);

    /**
     * The item to act on is named by itemId, together with the quoteId and customerId that also go
     * with the cart listing request.
     */
    @FormUrlEncoded
    @POST("cart/remove")
    Call<CartMainModel> removeFromCartApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("customerId") String customerId,
            @Field("itemId") String itemId);

    /**
     * Here qty comes after itemId, and Retrofit writes form keys in the order the parameters are
     * declared, so the body order differs from addToCartApi.
     */
    @FormUrlEncoded
    @POST("cart/update")
    Call<CartMainModel> updateFromCartApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("itemId") String itemId,
            @Field("qty") String qty,
            @Field("customerId") String customerId);

    /**
     * One request carries both the coupon and remove keys.
     */
    @FormUrlEncoded
    @POST("coupon/apply")
    Call<ApplyCoupon> applyCoupon(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("coupon") String coupon,
            @Field("remove") String remove);

    /**
     * Posts to the same path as setShippingApi, but the parameter order differs: shippingAddress
     * comes before customerId and methodCode before carrierCode, and paymentMethod and email are
     * added. Positional arguments must follow this signature, since reusing the other method's
     * argument order would put values under the wrong keys.
     */
    @FormUrlEncoded
    @POST("checkout/setshipping")
    Call<SetShipping> setShipping(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("shippingAddress") String shippingAddress,
            @Field("customerId") String customerId,
            @Field("billingAddress") String billingAddress,
            @Field("methodCode") String methodCode,
            @Field("carrierCode") String carrierCode,
            @Field("paymentMethod") String paymentMethod,
            @Field("email") String email);

    //.............Signup  API............

    @FormUrlEncoded
    @POST("customer/register")
    Call<SignupModel> registerUserApi(
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("email") String email,
            @Field("password") String password,
            @Field("gender") String gender,
            @Field("mobile") String mobile,
            @Field("image") String image,
            @Field("type") String type,
            @Field("deviceType") String deviceType,
            @Field("deviceToken") String deviceToken);

    /**
     * Like the registration request, this has no Authorization argument; it sends the credentials
     * and device values as form keys and parses the reply into the same SignupModel type.
     */
    @FormUrlEncoded
    @POST("customer/login")
    Call<SignupModel> loginUserApi(
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("email") String email,
            @Field("password") String password,
            @Field("deviceType") String deviceType,
            @Field("deviceToken") String deviceToken);

    /**
     * Same four body keys as removeFromCartApi and the same CartMainModel reply type, differing
     * only in path.
     */
    @FormUrlEncoded
    @POST("cart/movetowishlist")
    Call<CartMainModel> moveToWishListApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("customerId") String customerId,
            @Field("itemId") String itemId);

    //.............Logout User API............

    @FormUrlEncoded
    @POST("customer/logout")
    Call<LogoutMainModel> logoutApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code);

    //.............List Wishlist API............

    @FormUrlEncoded
    @POST("wishlist/listing")
    Call<MywishlistModel> wishListApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("quoteId") String quoteId);

    /**
     * Reads with code and customerId only; contactSavePreferenceApi writes to a sibling path and
     * returns the same ContactPreferenceMainModel type.
     */
    @FormUrlEncoded
    @POST("customer_preference/preferencelist")
    Call<ContactPreferenceMainModel> contactPreferenceApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId);

    /**
     * The whole preference set goes in the single data key, so the caller must serialize it into
     * one string.
     */
    @FormUrlEncoded
    @POST("customer_preference/savepreference")
    Call<ContactPreferenceMainModel> contactSavePreferenceApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("data") String data);

    /**
     * saveNotificationApi posts to a sibling path with notification_status added and parses into
     * the same SettingMainModel type.
     */
    @FormUrlEncoded
    @POST("customer_profile/settings")
    Call<SettingMainModel> getNotificationApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("quoteId") String quoteId);

    /**
     * The four street lines go as separate keys, street1 to street4. default_billing and
     * default_shipping are strings, so flag values must be passed as text.
     */
    @FormUrlEncoded
    @POST("customer_profile/saveaddress")
    Call<SaveAddressMainModel> newAddressApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("addressId") String addressId,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("city") String city,
            @Field("cityId") String cityId,
            @Field("company") String company,
            @Field("countryId") String countryId,
            @Field("postcode") String postcode,
            @Field("region") String region,
            @Field("regionId") String regionId,
            @Field("telephone") String telephone,
            @Field("default_billing") String default_billing,
            @Field("default_shipping") String default_shipping,
            @Field("street1") String street1,
            @Field("street2") String street2,
            @Field("street3") String street3,
            @Field("street4") String street4,
            @Field("quoteId") String quoteId);

    /**
     * notification_status is text, so a toggle state must be converted to a string before it is
     * sent.
     */
    @FormUrlEncoded
    @POST("customer_profile/savenotfication")
    Call<SettingMainModel> saveNotificationApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("notification_status") String notification_status,
            @Field("quoteId") String quoteId);

    /**
     * Sends only identifiers plus email, with no address fields, and parses into
     * SaveAddressMainModel like newAddressApi.
     */
    @FormUrlEncoded
    @POST("customer_profile/editaddress")
    Call<SaveAddressMainModel> editAddressApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("addressId") String addressId,
            @Field("quoteId") String quoteId,
            @Field("email") String email);

    /**
     * Sends the same keys as getShippingRateApi with customerId added last.
     */
    @FormUrlEncoded
    @POST("checkout/estimateshipping")
    Call<EstimationShipping> getEstimationShipping(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("email") String email,
            @Field("city") String city,
            @Field("company") String company,
            @Field("countryId") String countryId,
            @Field("postcode") String postcode,
            @Field("region") String region,
            @Field("regionId") String regionId,
            @Field("regionCode") String regionCode,
            @Field("telephone") String telephone,
            @Field("street1") String street1,
            @Field("addressId") String addressId,
            @Field("customerId") String customerId);

    /**
     * Only code and customerId are sent; orderDetailApi adds orderId to pick one order.
     */
    @FormUrlEncoded
    @POST("order/orderlist")
    Call<OrderListingMainModel> orderListApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId);

    /**
     * orderId is a String, so numeric ids must be converted to text.
     */
    @FormUrlEncoded
    @POST("order/orderview")
    Call<OrderDetailMainModel> orderDetailApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("orderId") String orderId);

    /**
     * The only GET and the only method with no arguments, so it sends neither the Authorization
     * nor the X-Requested-With header and no body.
     */
    @GET("stores")
    Call<LanguageStore> languageStoreApi();

    /**
     * Returns AddressMainModel, the type removedAddressApi also parses its reply into.
     */
    @FormUrlEncoded
    @POST("customer/address")
    Call<AddressMainModel> getSavedAddressApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId);

    /**
     * Names the address by addressId; the reply uses the same AddressMainModel type as
     * getSavedAddressApi.
     */
    @FormUrlEncoded
    @POST("customer_profile/deleteaddress")
    Call<AddressMainModel> removedAddressApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("addressId") String addressId);

    /**
     * resend and device are plain strings passed through unchanged; the number goes under the key
     * mobilenumber.
     */
    @FormUrlEncoded
    @POST("otp/send")
    Call<OTPSend> sendOTPApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("mobilenumber") String mobilenumber,
            @Field("resend") String resend,
            @Field("device") String device);

    /**
     * Carries the otp together with the full address key set of newAddressApi, plus resend and
     * device, in one request, and parses into SaveAddressMainModel like newAddressApi.
     */
    @FormUrlEncoded
    @POST("otp/verifyotp")
    Call<SaveAddressMainModel> otpVerifyAndNewAddressApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId,
            @Field("addressId") String addressId,
            @Field("resend") String resend,
            @Field("otp") String otp,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("city") String city,
            @Field("cityId") String cityId,
            @Field("company") String company,
            @Field("countryId") String countryId,
            @Field("postcode") String postcode,
            @Field("region") String region,
            @Field("regionId") String regionId,
            @Field("telephone") String telephone,
            @Field("default_billing") String default_billing,
            @Field("default_shipping") String default_shipping,
            @Field("street1") String street1,
            @Field("street2") String street2,
            @Field("street3") String street3,
            @Field("street4") String street4,
            @Field("quoteId") String quoteId,
            @Field("device") String device);

    /**
     * Only code and customerId are sent; the reply is parsed into CheckoutMainModel.
     */
    @FormUrlEncoded
    @POST("customer/defaultaddress")
    Call<CheckoutMainModel> checkoutGetDefaultAddressApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("customerId") String customerId);

    /**
     * paymentMethod and email are also keys in setShipping; this request sends them again together
     * with quoteId and customerId.
     */
    @FormUrlEncoded
    @POST("checkout/placeorder")
    Call<PlaceOrderMainModel> placeOrderApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("quoteId") String quoteId,
            @Field("paymentMethod") String paymentMethod,
            @Field("email") String email,
            @Field("customerId") String customerId);

    /**
     * amount and datetime are strings, so the caller decides their text format; Retrofit sends
     * them as given, form-encoding any reserved characters.
     */
    @FormUrlEncoded
    @POST("order/orderupdate")
    Call<OrderUpdateMainModel> updateOrderApi(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String requestedWith,
            @Field("code") String code,
            @Field("orderId") String orderId,
            @Field("orderStatus") String orderStatus,
            @Field("transactionId") String transactionId,
            @Field("amount") String amount,
            @Field("datetime") String datetime,
            @Field("quoteId") String quoteId);

}
