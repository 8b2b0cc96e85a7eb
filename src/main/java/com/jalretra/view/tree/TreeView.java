/*
 * Tree view that returns its content inside a ScrollView built with the scrollView style, with the
 * vertical scrollbar hidden. The root-taking constructor also turns off automatic expand/collapse
 * on click.
 */
package com.jalretra.view.tree;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.jalretra.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

public class TreeView extends AndroidTreeView {
    public TreeView(Context context) {
        super(context);
    }

    public TreeView(Context context, TreeNode root) {
        super(context, root);
        // Only this constructor turns off auto-toggle. The context-only constructor keeps the
        // library's default.
        setUseAutoToggle(false);
    }

    @Override
    public View getView() {
        // The cast depends on the styled getView returning a ScrollView; any other view type
        // throws ClassCastException.
        ScrollView sv = (ScrollView) getView(R.style.scrollView);
        sv.setVerticalScrollBarEnabled(false);
        return sv;
    }
}
