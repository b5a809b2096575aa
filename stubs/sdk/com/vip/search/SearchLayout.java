// Stand-in for com.vip.search.SearchLayout: a search bar that holds one EditText.
package com.vip.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchLayout extends LinearLayout {
    private final EditText searchEdit;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setHint("搜索短剧");
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }
}
