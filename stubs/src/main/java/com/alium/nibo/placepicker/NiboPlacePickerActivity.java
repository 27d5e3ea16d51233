// Stand-in for Nibo's NiboPlacePickerActivity (com.alium.nibo), written from the app's calls
// (edit address, request 300). No map or places service is rebuilt: the screen lets the user type
// an address and a city; the confirm button hands them back through NiboPickerFragment's static
// fields and finishes with RESULT_OK. A blank address is not confirmed.
package com.alium.nibo.placepicker;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alium.nibo.utils.NiboStyle;

public class NiboPlacePickerActivity extends Activity {

    private static NiboPlacePickerBuilder builder = new NiboPlacePickerBuilder();

    public static void setBuilder(NiboPlacePickerBuilder builder) {
        NiboPlacePickerActivity.builder = builder;
    }

    public static class NiboPlacePickerBuilder {
        private String searchBarTitle;
        private String confirmButtonTitle;
        private int markerPinIconRes;

        public NiboPlacePickerBuilder setSearchBarTitle(String searchBarTitle) {
            this.searchBarTitle = searchBarTitle;
            return this;
        }

        public NiboPlacePickerBuilder setConfirmButtonTitle(String confirmButtonTitle) {
            this.confirmButtonTitle = confirmButtonTitle;
            return this;
        }

        public NiboPlacePickerBuilder setMarkerPinIconRes(int markerPinIconRes) {
            this.markerPinIconRes = markerPinIconRes;
            return this;
        }

        /** The stand-in has a single style (NiboStyle.DEFAULT). */
        public NiboPlacePickerBuilder setStyleEnum(NiboStyle styleEnum) {
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        // The pin resource here only adds a still image above the text fields, while the Nibo
        // picker shows it as the pin on its map.
        if (builder.markerPinIconRes != 0) {
            ImageView pin = new ImageView(this);
            pin.setImageResource(builder.markerPinIconRes);
            layout.addView(pin);
        }
        EditText address = new EditText(this);
        address.setHint(builder.searchBarTitle);
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        layout.addView(address);
        EditText city = new EditText(this);
        city.setHint("City");
        city.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        layout.addView(city);
        Button confirm = new Button(this);
        confirm.setText(builder.confirmButtonTitle);
        confirm.setOnClickListener(view -> {
            String picked = address.getText().toString().trim();
            if (picked.isEmpty()) {
                return;
            }
            NiboPickerFragment.temp_address = picked;
            NiboPickerFragment.selectedcity = city.getText().toString().trim();
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
