/*
 * Lists payment cards as rows that show the last four digits, with pending cards in gray and the
 * default card in bold. The adapter keeps its own items list instead of the ArrayAdapter's
 * storage. getCount, getItem and getView all read that list, so cards must arrive through addCard
 * or addCards.
 */
package com.tallemex.instacar.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.views.profile.ProfilePaymentLayout;

import java.util.ArrayList;

public class CardsAdapter extends ArrayAdapter<PaymentItem> {

    private static final String TAG = CardsAdapter.class.getName();

    private ProfilePaymentLayout.ViewListener viewListener;

    private Context context;
    private ArrayList<PaymentItem> items = new ArrayList<>();

    public CardsAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    public void setViewListener(ProfilePaymentLayout.ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PaymentItem getItem(int position) {
        // Positions past the end yield null instead of throwing: with three cards, getItem(3)
        // returns null.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null card is ignored; a real card is appended and the list is redrawn.
     */
    public void addCard(PaymentItem card) {
        if (card != null) {
            items.add(card);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the list; a following addCard or addCards with a card redraws it.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * All cards are appended before a single notifyDataSetChanged, so the list redraws once per
     * batch; a null batch changes nothing.
     */
    public void addCards(ArrayList<PaymentItem> cards) {
        if (cards != null) {
            for (PaymentItem item: cards) {
                items.add(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the position of the specified item in the array.
     *
     * @param item The item to retrieve the position of.
     * @return The position of the specified item, or -1
     * if the item does not exist in the array.
     */
    public int getPositionForItem(PaymentItem item) {
        // Matching uses equals, so the index of the first equal card is returned.
        return items.contains(item) ? items.indexOf(item) : -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row, so every row gets its text, color and typeface set from
        // scratch.
        View rowView = inflater.inflate(R.layout.row_payment_item_new, parent, false);

        TextView tv = (TextView) rowView.findViewById(R.id.row_credit_card_name_text);
        tv.setText(context.getString(R.string.credit_card_anonymous_text,
                items.get(position).getLastFourDigits()));

        final AppCompatImageView editImageView = (AppCompatImageView) rowView.findViewById(R.id.row_credit_card_edit_imageview);

        if (items.get(position).isPending()) {
            tv.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (items.get(position).isDefault()) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tv.setTypeface(Typeface.DEFAULT);
        }

        return rowView;
    }


}
