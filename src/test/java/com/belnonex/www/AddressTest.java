/*
 * Robolectric tests of the address book, the address form and the checkout's address steps, run
 * against the store server. Some tests seed data by calling the REST services directly through
 * ServiceGenerator before the screens load. The tests then drive the screens by taps and check the
 * result in the views, the server log and the REST answers. Saving an address needs a phone check:
 * the server logs the code it sends, and saveWithPhoneCheck reads that code back and types it into
 * the dialog. Spinner changes and screen relaunches are waited out by idling the main looper.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alium.nibo.placepicker.NiboPlacePickerActivity;
import com.belnonex.www.Cart.Activity.CheckoutActivity;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Activity.AddressBookActivity;
import com.belnonex.www.MyAccount.Activity.EditAddressActivity;
import com.belnonex.www.MyAccount.Model.AddressDetailDataModel;
import com.belnonex.www.MyAccount.Model.BillingAddress;
import com.belnonex.www.OrderConfirmation.Activity.OrderConfirm;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressTest extends AccountHost {

    /**
     * The home address as a list row shows it: building, then street, then a line joining zone and
     * place names with commas, separated by newlines.
     */
    private static final String DOHA_ADDRESS = "Tower 5\nAl Corniche Street\nZone 61, Doha, Doha";

    /** Cart tab, then its checkout button; returns checkout once its addresses have loaded. */
    private CheckoutActivity checkoutFromCart(DashboardActivity dashboard) {
        tap(dashboard, R.id.bb_menu_cart);
        // The button must both exist and be shown, since the cart tab fills in only after its cart
        // answer arrives.
        waitUntil("cart", () -> dashboard.findViewById(R.id.btn_checkout) != null && dashboard.findViewById(R.id.btn_checkout).isShown());
        tap(dashboard, R.id.btn_checkout);
        return settled(next(dashboard));
    }

    /**
     * Calls the REST services directly, outside any screen, to seed or read server data.
     */
    private static WebServices api() {
        return ServiceGenerator.createService(WebServices.class);
    }

    private static String token() {
        // Builds the Authorization header from the saved token; with no token saved it is just the
        // prefix.
        return "Bearer " + GlobalClass.preferences.getString("apitoken", "");
    }

    /**
     * Opens the address book from the account menu and waits for its list.
     */
    private AddressBookActivity openBook(DashboardActivity dashboard) {
        tapShown(dashboard, R.id.ll_addressbook);
        AddressBookActivity book = next(dashboard);
        settled(book);
        return book;
    }

    private static RecyclerView list(Activity book) {
        return book.findViewById(R.id.rv_address);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks an entry of a spinner; the screen hears of it when it is next laid out. */
    private static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        // Idling for a second lets the posted selection callback run, so the form's dependent
        // lists update before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Saves the form and answers the phone check with the code the server printed for the number. */
    private void saveWithPhoneCheck(EditAddressActivity edit, String number) {
        // Counting the codes already logged for this number means the wait below passes only on a
        // new code, not on one from an earlier save.
        long sent = logCount("OTP for +" + number);
        tap(edit, R.id.btn_add_new_add);
        waitUntil("code", () -> logCount("OTP for +" + number) > sent);
        String log;
        // The server thread appends to the log, so the log is copied under its lock.
        synchronized (serverLog) {
            log = String.join("\n", serverLog);
        }
        Matcher code = Pattern.compile("OTP for \\+" + number + ": (\\d+)").matcher(log);
        String last = null;
        while (code.find()) last = code.group(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(last);
        tap(dialog.findViewById(R.id.btn_submit));
    }

    /** The book relaunches itself when the user comes back from the edit screen. */
    private AddressBookActivity backToBook(AddressBookActivity book) {
        // Coming back resumes the book, which starts a fresh copy of itself. The new instance is
        // the one whose list shows the change.
        returnTo(book);
        AddressBookActivity again = next(book);
        settled(again);
        return again;
    }

    @Test
    public void addressBookListsMakesDefaultAndDeletesFromTheSwipeMenu() throws Exception {
        signIn("test@example.com", "Password123");
        // Adds a second address for the customer through the API, so the book opens with two
        // entries.
        api().newAddressApi(token(), "XMLHttpRequest", "english", GlobalClass.preferences.getString("customerid", ""), "",
                "Office", "Desk", "Al Rayyan", "", "", "QA", "", "Al Rayyan", "1002", "97455000111", "0", "0",
                "Tower 9", "Education Street", "Zone 52", "Floor 3", GlobalClass.preferences.getString("quoteid", "")).execute();
        AddressBookActivity book = openBook(accountTab());
        assertEquals(2, count(list(book)));
        View home = row(list(book), 0);
        assertTrue(texts(home).containsAll(List.of("Test Shopper", DOHA_ADDRESS, "97455123456")));
        // The home address is the default billing address. The picker tick is hidden because the
        // book was opened from the account menu.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_billing_selected).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_selected).getVisibility());

        // Making row 1 the billing default makes the book restart itself. Afterwards row 0 loses
        // its billing tick but keeps its delivery tick, so the two defaults are held separately.
        tap(row(list(book), 1).findViewById(R.id.ll_billing_add));
        waitUntil("book reloads", () -> shadowOf(book).peekNextStartedActivity() != null);
        AddressBookActivity reloaded = next(book);
        settled(reloaded);
        assertEquals(View.VISIBLE, row(list(reloaded), 1).findViewById(R.id.iv_billing_selected).getVisibility());
        assertEquals(View.VISIBLE, row(list(reloaded), 0).findViewById(R.id.iv_billing_unselected).getVisibility());
        assertEquals(View.VISIBLE, row(list(reloaded), 0).findViewById(R.id.iv_delivery_selected).getVisibility());

        // The left swipe-menu view deletes row 0, leaving only the office address added above.
        tap(row(list(reloaded), 0).findViewById(R.id.smMenuViewLeft));
        waitUntil("deleted", () -> texts(reloaded.getWindow().getDecorView()).contains("The address has been deleted."));
        assertEquals(1, count(list(reloaded)));
        assertTrue(texts(row(list(reloaded), 0)).contains("Office Desk"));

        // The user declines the enable-location dialog; adding an address still opens the form.
        shadowOf(reloaded).callOnActivityResult(3256, Activity.RESULT_CANCELED, null);
        tap(reloaded, R.id.btn_add_new_add);
        assertTrue(next(reloaded) instanceof EditAddressActivity);
    }

    @Test
    public void editingAnAddressAbroadKeepsItsCountryAndAnApartmentEndingInAComma() throws Exception {
        signIn("test@example.com", "Password123");
        // Seeds an address in another country whose fourth street line ends with a comma.
        api().newAddressApi(token(), "XMLHttpRequest", "english", GlobalClass.preferences.getString("customerid", ""), "",
                "Office", "Desk", "Manama", "", "", "BH", "", "Manama", "5001", "97333000111", "0", "0",
                "Tower 2", "Road 10", "Block 3", "Flat 4,", GlobalClass.preferences.getString("quoteid", "")).execute();
        AddressBookActivity book = openBook(accountTab());
        tap(row(list(book), 1).findViewById(R.id.iv_right_arrow));
        EditAddressActivity edit = next(book);
        waitUntil("address", () -> text(edit, R.id.et_building).equals("Tower 2"));
        // The apartment field shows that line without its trailing comma.
        assertEquals("Flat 4", text(edit, R.id.et_apartment));
        waitUntil("regions", () -> ((Spinner) edit.findViewById(R.id.sp_state)).getCount() > 0);
        // Idling and settling let the country selection load its own regions before the spinners
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settled(edit);
        // The seeded country stays selected at position 4, and its region list has 2 entries
        // rather than the 7 seen elsewhere.
        assertEquals(4, ((Spinner) edit.findViewById(R.id.sp_country)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) edit.findViewById(R.id.sp_state)).getCount());
    }

    @Test
    public void editedAddressKeepsItsStreetLinesAndAWrongCodeIsRefused() throws Exception {
        AddressBookActivity book = openBook(accountTab("test@example.com"));
        tap(row(list(book), 0).findViewById(R.id.iv_right_arrow));
        EditAddressActivity edit = next(book);
        waitUntil("address", () -> text(edit, R.id.et_building).equals("Tower 5"));
        settled(edit);
        // The region list is asked for only after the address arrives, under no progress dialog of its own.
        waitUntil("regions", () -> ((Spinner) edit.findViewById(R.id.sp_state)).getCount() > 0);
        // The stored street lines come back split over the street, zone and apartment fields.
        assertEquals(List.of("Al Corniche Street", "Zone 61", "Apartment 12"),
                List.of(text(edit, R.id.et_street), text(edit, R.id.et_zone), text(edit, R.id.et_apartment)));
        // Seven regions are listed with the saved one at position 1, and the city list for that
        // region holds 3 entries.
        assertEquals(7, ((Spinner) edit.findViewById(R.id.sp_state)).getCount());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.sp_state)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.sp_city)).getCount());

        // Saving starts the phone check, and the server logs a code for the number with its
        // country prefix.
        tap(edit, R.id.btn_add_new_add);
        waitUntil("code", () -> logged("OTP for +97455123456"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_otp)).setText("12345");
        tap(dialog.findViewById(R.id.btn_submit));
        waitUntil("refused", () -> texts(edit.getWindow().getDecorView()).contains("The verification code is not valid."));
        assertFalse(edit.isFinishing());

        // Closing the dialog lets a new save start a fresh check.
        dialog.dismiss();
        saveWithPhoneCheck(edit, "97455123456");
        waitUntil("saved", edit::isFinishing);
        AddressBookActivity again = backToBook(book);
        assertTrue(texts(row(list(again), 0)).contains(DOHA_ADDRESS));
        // Reading the saved address back through the API shows the apartment stored as the fourth
        // street line.
        AddressDetailDataModel saved = api().getSavedAddressApi(token(), "XMLHttpRequest", "english",
                GlobalClass.preferences.getString("customerid", "")).execute().body().data.get(0);
        assertEquals("Apartment 12", saved.street4);
    }

    @Test
    public void newAddressFillsCountriesAndRegionsTakesThePickedPlaceAndNeedsAnArea() throws Exception {
        AddressBookActivity book = openBook(accountTab("new@example.com"));
        // A customer with no addresses sees the empty-book view.
        assertEquals(View.VISIBLE, book.findViewById(R.id.no_address).getVisibility());
        tap(book, R.id.btn_add_new_add);
        EditAddressActivity edit = next(book);
        settled(edit);
        // The new form loads 6 countries, and 7 regions for the country selected at start.
        assertEquals(6, ((Spinner) edit.findViewById(R.id.sp_country)).getCount());
        assertEquals(7, ((Spinner) edit.findViewById(R.id.sp_state)).getCount());

        tap(edit, R.id.ll_pick_location);
        NiboPlacePickerActivity picker = next(edit);
        // Fills the picker's first text field and taps each of its buttons, which closes the
        // picker with that place.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                ((EditText) form.getChildAt(i)).setText("Villa 8 Lusail Marina");
                break;
            }
        }
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Button) tap(form.getChildAt(i));
        }
        assertTrue(picker.isFinishing());
        returnTo(edit);
        // The picked place fills the apartment field.
        assertEquals("Villa 8 Lusail Marina", text(edit, R.id.et_apartment));

        type(edit, R.id.et_first_name, "Nadia");
        type(edit, R.id.et_last_name, "Noor");
        // The phone is typed as local digits, and the phone check uses it with the prefix 974:
        // 55667788 becomes 97455667788.
        type(edit, R.id.et_phone, "55667788");
        type(edit, R.id.et_email, "new@example.com");
        type(edit, R.id.et_building, "Marina Tower");
        // Without a region the form shows the region error and never asks for a phone check.
        tap(edit, R.id.btn_add_new_add);
        assertTrue(texts(edit.getWindow().getDecorView()).contains(app.getString(R.string.txt_state_select_blank)));
        assertFalse(logged("otp/send"));

        // Once region 6 is chosen, the save goes on to the phone check.
        select(edit, R.id.sp_state, 6);
        saveWithPhoneCheck(edit, "97455667788");
        waitUntil("saved", edit::isFinishing);
        AddressBookActivity again = backToBook(book);
        assertEquals(1, count(list(again)));
        // The new row shows the name, the phone, and the building followed by two place names, all
        // joined by commas on one line.
        assertTrue(texts(row(list(again), 0)).containsAll(List.of("Nadia Noor", "Marina Tower, Lusail, Lusail", "97455667788")));
    }

    @Test
    public void checkoutPicksAnAddressAndMyAccountsAddressBookIsNoPickerAfterwards() throws Exception {
        signIn("test@example.com", "Password123");
        // Puts one item in the customer's cart through the API, so the cart tab offers checkout.
        api().addToCartApi(token(), "XMLHttpRequest", "english", "MWT-101", "1", GlobalClass.preferences.getString("quoteid", ""),
                GlobalClass.preferences.getString("customerid", ""), "").execute();
        DashboardActivity dashboard = (DashboardActivity) launchApp();
        CheckoutActivity checkout = checkoutFromCart(dashboard);
        // Changing the shipping address opens the book as a picker, with the tick shown on the
        // home row.
        tap(checkout, R.id.tv_shipping_change);
        AddressBookActivity picker = next(checkout);
        settled(picker);
        View home = row(list(picker), 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_selected).getVisibility());
        // Ticking a row closes the picker and stores that address's id, here 1, as the shipping
        // address.
        tap(home.findViewById(R.id.iv_selected));
        assertTrue(picker.isFinishing());
        assertEquals("1", app.addressId_shipping);
        returnTo(checkout);
        tap(checkout, R.id.tv_shipping_change);
        // A second picker, opened and then left with back, must not leave the book in picker mode.
        AddressBookActivity unused = next(checkout);
        tap(unused, R.id.iv_back);
        returnTo(checkout);
        tap(checkout, R.id.iv_back);

        tap(dashboard, R.id.bb_menu_account);
        AddressBookActivity book = openBook(dashboard);
        // Opened from the account menu, the book shows no tick, so picker mode did not carry over.
        assertEquals(View.GONE, row(list(book), 0).findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void guestsAddressLeadsOnToOrderConfirmation() throws Exception {
        // Sets a guest session: a guest token, no customer id, and the English store.
        GlobalClass.editor.putString("apitoken", "YOUR_GUEST_API_TOKEN").putString("customerid", "")
                .putString("languagecode", "english").commit();
        // Adding to the cart without a quote id gets one back from the server. That id and an item
        // total of 1 are then saved, as the app reads them.
        String quote = api().addToCartApi(token(), "XMLHttpRequest", "english", "MWT-101", "1", "", "", "")
                .execute().body().data.quoteId;
        GlobalClass.editor.putString("quoteid", quote).putString("itemtotal", "1").commit();
        DashboardActivity dashboard = (DashboardActivity) launchApp();
        CheckoutActivity checkout = checkoutFromCart(dashboard);
        // The guest enters the address from checkout.
        tap(checkout, R.id.btn_add_address);
        EditAddressActivity edit = next(checkout);
        settled(edit);

        type(edit, R.id.et_first_name, "Guest");
        type(edit, R.id.et_last_name, "Buyer");
        type(edit, R.id.et_phone, "55990011");
        type(edit, R.id.et_email, "guest@example.com");
        type(edit, R.id.et_apartment, "Flat 2");
        type(edit, R.id.et_building, "Pearl Tower");
        select(edit, R.id.sp_state, 1);
        saveWithPhoneCheck(edit, "97455990011");
        // After the phone check the form itself starts order confirmation rather than going back
        // to checkout.
        waitUntil("estimate", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(edit).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), confirm.getComponent().getClassName());
        // The typed building and the full phone number arrive in the billing address extra, and
        // the shipping method list is not empty.
        BillingAddress billing = (BillingAddress) confirm.getSerializableExtra("billing_address");
        assertEquals("Pearl Tower", billing.street1);
        assertEquals("97455990011", billing.telephone);
        assertFalse(((List<?>) confirm.getSerializableExtra("ShippingMethodExtra")).isEmpty());
        assertTrue(edit.isFinishing());
    }
}
