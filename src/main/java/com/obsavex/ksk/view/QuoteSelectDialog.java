/*
 * Builds the price strings once in the constructor, then onCreate shows them as a single-choice
 * list with the first row checked. Tapping a row reports that row's string. Confirm reports
 * onConfirm and then dismisses, even when no listener is set. The first row is only shown as
 * checked, and onQuoteChanged is not called for it, so nothing is reported until a row is tapped.
 */
package com.obsavex.ksk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsavex.ksk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a price from min to max in steps of interval. Each pick is reported by onQuoteChanged;
 * the confirm button reports onConfirm and closes the dialog.
 */
public class QuoteSelectDialog extends Dialog {

    public interface OnQuoteListener {
        void onQuoteChanged(String result);

        void onConfirm();
    }

    private final List<String> quotes = new ArrayList<>();
    private OnQuoteListener listener;

    public QuoteSelectDialog(Context context, int themeResId, int min, int max, int interval) {
        super(context, themeResId);
        // A step below 1 is treated as 1 so the loop always advances. For example, min 100, max
        // 250 and interval 50 give 100, 150, 200 and 250, while a min above max gives an empty
        // list.
        for (int quote = min; quote <= max; quote += Math.max(interval, 1)) {
            quotes.add(String.valueOf(quote));
        }
    }

    public void setOnQuoteListener(OnQuoteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quote_select);
        ListView list = findViewById(R.id.lv_quote);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, quotes));
        list.setItemChecked(0, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the same list the adapter shows, so the reported string
                    // is the one on the tapped row.
                    listener.onQuoteChanged(quotes.get(position));
                }
            }
        });
        findViewById(R.id.tv_quote_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
