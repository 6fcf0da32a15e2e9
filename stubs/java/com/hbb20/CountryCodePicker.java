/*
 * Unlike the library's picker, a custom view that opens a country dialog with flags, this stub is
 * a plain Spinner that ignores the library's XML attributes, such as a default country, and always
 * starts on TR.
 */
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the CountryCodePicker library, which cannot be had here: a Spinner of the countries
 * libphonenumber knows, by name with their calling codes, Turkey (+90) first selected; closed, it
 * shows the chosen calling code alone.
 */
public class CountryCodePicker extends Spinner {

    private static final String DEFAULT_REGION = "TR";

    private final List<Integer> countryCodes = new ArrayList<>();

    public CountryCodePicker(Context context) {
        super(context);
        init(context);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        List<String> regions = new ArrayList<>(phoneNumberUtil.getSupportedRegions());
        final Collator collator = Collator.getInstance();
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return collator.compare(countryName(a), countryName(b));
            }
        });

        List<String> labels = new ArrayList<>();
        int selection = 0;
        for (String region : regions) {
            int countryCode = phoneNumberUtil.getCountryCodeForRegion(region);
            if (region.equals(DEFAULT_REGION)) {
                selection = countryCodes.size();
            }
            countryCodes.add(countryCode);
            labels.add(countryName(region) + " (+" + countryCode + ")");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Closed, the picker shows the calling code alone, e.g. "+90".
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText("+" + countryCodes.get(position));
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(selection);
    }

    private static String countryName(String region) {
        return new Locale("", region).getDisplayCountry();
    }

    /**
     * The calling code of the chosen country, digits only (e.g. "90"), or "" with none chosen.
     */
    public String getSelectedCountryCode() {
        int position = getSelectedItemPosition();
        if (position < 0 || position >= countryCodes.size()) {
            return "";
        }
        return String.valueOf(countryCodes.get(position));
    }
}
