/*
 * Shows a TertiaryActionCard as a clickable card that holds a horizontally scrolling row and an
 * action button. The row's inner adapter always reports three items and inflates each one from a
 * fixed layout. bind() sets the background and creates the adapter on first use; later binds only
 * notify it. Clicks on the background go to the listener's onCardClick, and clicks on the button
 * go to onActionClick, both only once a model with a listener is bound.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.TertiaryActionCard;

public final class HorizontalButtonCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Used by the layout manager, the spacing decoration and the inner adapter when it inflates
     * items.
     */
    private Context context;

    private RelativeLayout layout;
    private RecyclerView recyclerView;
    private TextView button;

    private HorizontalButtonAdapter adapter;

    private TertiaryActionCard model;

    public HorizontalButtonCardViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        layout = (RelativeLayout) view.findViewById(R.id.boost_home_list_item_card_view_7_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.boost_home_list_item_card_view_7_recyclerview);
        button = (TextView) view.findViewById(R.id.boost_home_list_item_card_view_7_btn);

        // The orientation is set before the manager is attached, so the row scrolls sideways from
        // its first layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The offsets overwrite whatever the superclass call set: 20dp on each side,
                // converted through TextSpanUtils.dpToPx, so two neighbouring items sit 40dp
                // apart.
                outRect.set(TextSpanUtils.dpToPx(context, 20), 0, TextSpanUtils.dpToPx(context, 20), 0);
            }
        });

        layout.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_7_layout:
                if (model != null) {
                    if (model.listener != null) {
                        getAdapterPosition();
                        model.listener.onCardClick(model);
                    }
                }
                break;
            case R.id.boost_home_list_item_card_view_7_btn:
                if (model != null) {
                    if (model.listener != null) {
                        getAdapterPosition();
                        model.listener.onActionClick(model);
                    }
                }
                break;
        }
    }

    @Override
    public final void bind(CardItem model) {
        // There is no check here: a null item throws on the next line, and another CardItem
        // subtype throws ClassCastException.
        this.model = (TertiaryActionCard) model;

        layout.setBackgroundResource(this.model.backgroundRes);

        // Each holder creates its adapter only once. Later binds keep the same adapter and call
        // notifyDataSetChanged() so the row binds its items again.
        if (adapter == null) {
            adapter = new HorizontalButtonAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private final class HorizontalButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            // A fixed count: the row always has three items, whatever card is bound.
            return 3;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent the layout_width and layout_height of the item's root are not
            // applied, so the RecyclerView gives the item default layout parameters.
            View view = View.inflate(context, R.layout.boost_home_list_item_card_view_7_item_horizontal, null);

            return new HorizontalButtonItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        }

        private final class HorizontalButtonItemViewHolder extends RecyclerView.ViewHolder {

            public HorizontalButtonItemViewHolder(View view) {
                super(view);
            }
        }
    }
}
