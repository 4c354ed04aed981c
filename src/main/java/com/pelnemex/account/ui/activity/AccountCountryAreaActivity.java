/*
 * Lists every country from CountryCodes as a single-choice row of name and dial code, and checks
 * the row that matches the caller's code. The entries list is shared by the row texts, the initial
 * check and the click handler, so all three agree on positions. A tap sets the current code, posts
 * it and closes the screen. The header's back icon closes the screen without picking anything.
 */
package com.pelnemex.account.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.account.core.LayoutIds;
import app.account.core.ResIds;
import app.account.core.StringIds;
import app.account.event.ThemeEventBus;
import app.account.flow.ActivityNavigator;
import app.account.flow.CountryCodes;
import app.ui.header.ImmersiveHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list of the dial-code label. The code shown by the caller comes in "default_key"
 * (a CharSequence) and its row is checked; a picked code becomes the current one and goes back to
 * the login and register pages on ThemeEventBus, as a String.
 */
public class AccountCountryAreaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCountryArea);

        ImmersiveHeader header = ImmersiveHeader.create(findViewById(android.R.id.content));
        header.titleText.setText(StringIds.countryArea);
        header.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivity(AccountCountryAreaActivity.this);
            }
        });

        // Final because the click listener reads it later. The rows below are built in the same
        // order, so a list position indexes both.
        final List<CountryCodes.CountryEntry> entries = CountryCodes.loadCountryCodes(this);
        CharSequence current = getIntent().getCharSequenceExtra("default_key");
        List<String> rows = new ArrayList<>();
        for (CountryCodes.CountryEntry entry : entries) {
            rows.add(entry.name + "  " + entry.dialCode);
        }

        ListView list = findViewById(ResIds.countryList);
        // Single-choice mode lets setItemChecked mark exactly one row in the radio-button layout.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        // Only the first matching entry is checked. With no extra or no match, no row starts
        // checked.
        for (int i = 0; i < entries.size(); i++) {
            // contentEquals compares characters across String and CharSequence, so "+86" matches a
            // styled "+86" from the caller.
            if (current != null && entries.get(i).dialCode.contentEquals(current)) {
                list.setItemChecked(i, true);
                break;
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String dialCode = entries.get(position).dialCode;
                // The same string is stored as the current code and then posted, so the store and
                // the bus listeners get one value.
                CountryCodes.setCurrentDialCode(dialCode);
                ThemeEventBus.getInstance().postMessage(dialCode);
                ActivityNavigator.finishActivity(AccountCountryAreaActivity.this);
            }
        });
    }
}
