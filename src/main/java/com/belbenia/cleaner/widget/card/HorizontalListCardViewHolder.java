/*
 * Shows a SecondaryActionCard as a clickable card that holds a vertical list of five items
 * separated by thin dividers. bind() sets the card background and creates the list adapter on
 * first use; later binds only notify it. The item decoration reserves one divider height below
 * each item and draws the divider into that gap. Only the outer layout has a click listener, and
 * it passes clicks to the listener's onCardClick once a model is bound.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.SecondaryActionCard;

public final class HorizontalListCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private RelativeLayout layout;
    private RecyclerView recyclerView;

    private HorizontalListAdapter adapter;

    private SecondaryActionCard model;

    public HorizontalListCardViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        layout = (RelativeLayout) view.findViewById(R.id.boost_home_list_item_card_view_6_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.boost_home_list_item_card_view_6_recyclerview);

        // No orientation is set, so the LinearLayoutManager lays items out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // A single drawable is given new bounds and drawn again for each divider.
            private Drawable drawable = new ColorDrawable(Color.parseColor("#11444444"));
            // 1dp converted to pixels through TextSpanUtils.dpToPx. The same value sets both the
            // reserved gap and the drawn thickness, so each divider fills its gap exactly.
            private int dividerHeight = TextSpanUtils.dpToPx(context, 1);

            // Draws a divider below every child except the last one.
            @Override
            public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Dividers span the list's width inside its horizontal padding. For example, a
                // 400px-wide list with 16px padding on each side draws from x=16 to x=384.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                // With zero or one attached child the loop does not run. Only attached children
                // are counted, so the last visible child is the one without a divider, not
                // necessarily the last adapter item.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Starts below the child's bottom margin, so the divider sits in the gap
                    // reserved by getItemOffsets().
                    int dividerTop = child.getBottom() + params.bottomMargin;
                    // For example, a child with bottom 120, bottomMargin 0 and a 3px divider
                    // height gets a divider from y=120 to y=123.
                    int dividerBottom = dividerTop + dividerHeight;

                    drawable.setBounds(left, dividerTop, right, dividerBottom);
                    drawable.draw(c);
                }
            }

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last one included, gets dividerHeight pixels of extra space
                // below it.
                outRect.set(0, 0, 0, dividerHeight);
            }
        });


        layout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_6_layout:
                if (model != null) {
                    if (model.listener != null) {
                        getAdapterPosition();
                        model.listener.onCardClick(model);
                    }
                }
                break;
        }
    }

    @Override
    public final void bind(CardItem model) {
        // There is no check here: a null item throws on the next line, and another CardItem
        // subtype throws ClassCastException.
        this.model = (SecondaryActionCard) model;

        layout.setBackgroundResource(this.model.backgroundRes);

        // Each holder creates its adapter only once. Later binds keep it and call
        // notifyDataSetChanged() so the list binds its items again.
        if (adapter == null) {
            adapter = new HorizontalListAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private final class HorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            // A fixed count: the list always has five items, whatever card is bound.
            return 5;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent the RecyclerView gives each inflated item default layout
            // parameters.
            View view = View.inflate(context, R.layout.boost_home_list_item_card_view_6_item_horizontal, null);

            return new HorizontalListItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        }

        private final class HorizontalListItemViewHolder extends RecyclerView.ViewHolder {

            public HorizontalListItemViewHolder(View view) {
                super(view);
            }
        }
    }
}
