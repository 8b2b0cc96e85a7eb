/*
 * Abstract tree-node view holder that wraps a subclass's content view in a header layout for
 * level-1 nodes or a child layout for deeper nodes, and indents it by level. Level-1 nodes are
 * forced expanded and can show an arrow whose image follows the expand state through toggle and
 * refreshArrow. createNodeView is final, and subclasses supply only onCreateNodeView. mRootLayout
 * and mArrowImageView are filled by createNodeView, so setNodeClickListener and the arrow work
 * only after the view exists.
 */
package com.jalretra.view.tree;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalretra.R;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ResourceUtil;
import com.unnamed.b.atv.model.TreeNode;

public abstract class DefaultNodeHolder extends TreeNode.BaseNodeViewHolder {

    LinearLayout mRootLayout;
    ImageView mArrowImageView;
    boolean mShowArrow = false;
    int mArrowRes_expanded, mArrowRes;

    /**
     * arrow_res is shown while collapsed and arrow_res_expanded while expanded. The arrow appears
     * only if showArrow is true.
     */
    public DefaultNodeHolder(Context context, boolean showArrow,
            int arrow_res, int arrow_res_expanded) {
        super(context);
        mShowArrow = showArrow;
        mArrowRes_expanded = arrow_res_expanded;
        mArrowRes = arrow_res;
    }

    public DefaultNodeHolder(Context context) {
        // By default the arrow is hidden, with down and up images ready for the collapsed and
        // expanded states.
        this(context, false, R.drawable.default_expand_arrow_down,
                R.drawable.default_expand_arrow_up);
    }

    @Override
    public final View createNodeView(TreeNode node, Object item) {
        // The tree has to be built from Node instances; any other TreeNode subclass throws
        // ClassCastException here.
        Node n = (Node)node;
        int children_size = n.getChildren().size();
        LinearLayout inner_layout;
        int level = n.getLevel();
        if (level == 1) {
            // Expanding the top level before the header is built makes refreshArrow show the
            // expanded image from the start.
            n.setExpanded(true);
            mRootLayout = (LinearLayout) InflaterUtil.getInflater(context).inflate(
                    R.layout.default_tree_node_header, null);
            inner_layout = (LinearLayout) mRootLayout
                    .findViewById(R.id.default_tree_node_header_container);
            mArrowImageView = (ImageView) mRootLayout
                    .findViewById(R.id.default_tree_node_header_arrow);

            if (!mShowArrow) {
                // INVISIBLE rather than GONE keeps the arrow's space, so header content lines up
                // the same whether or not the arrow is shown.
                mArrowImageView.setVisibility(View.INVISIBLE);
            }
            else {
                refreshArrow(n.isExpanded());
            }
        }
        else {

            mRootLayout = (LinearLayout) InflaterUtil.getInflater(context).inflate(
                    R.layout.default_tree_node_child, null);
            inner_layout = (LinearLayout) mRootLayout.findViewById(R.id.default_tree_node_child_container);
        }

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRootLayout.setLayoutParams(param);
        // Indent = horizontal padding dimension × 3 × (level − 1). For example, with a 10px
        // dimension a level-3 node gets 60px, and level 1 gets none.
        inner_layout.setPadding((int)ResourceUtil.getDimen(context, R.dimen.form_item_padding_horizontal)*3*(level-1), 0, 0, 0);

        View customNodeView = onCreateNodeView(n, item);
        inner_layout.addView(customNodeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return mRootLayout;
    }

    public void setNodeClickListener(View.OnClickListener l) {
        // Throws NullPointerException if called before createNodeView has set mRootLayout.
        mRootLayout.setOnClickListener(l);
    }

    @Override
    public void toggle(boolean active) {
        super.toggle(active);
        // For child nodes, or when the arrow is disabled, refreshArrow does nothing, so toggle
        // only changes the arrow image for a shown level-1 arrow.
        refreshArrow(active);
    }

    public void refreshArrow(boolean active) {
        if (mShowArrow && mArrowImageView != null) {
            mArrowImageView.setImageResource(active?mArrowRes_expanded:mArrowRes);
        }
    }

    public abstract View onCreateNodeView(Node node, Object item);
}
