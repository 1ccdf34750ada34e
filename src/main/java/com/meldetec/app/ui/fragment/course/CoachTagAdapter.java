/*
 * Wraps a list of tag names for a FlowLayout, inflating one tag_text view per name as the layout
 * asks for each position.
 */
package com.meldetec.app.ui.fragment.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldetec.app.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The rating page's tags for the chosen star, one text view (tag_text) per tag name.
 */
class CoachTagAdapter extends TagAdapter<String> {

    private final EvaluateCoachFragment fragment;

    CoachTagAdapter(EvaluateCoachFragment fragment, List<String> tagNames) {
        super(tagNames);
        this.fragment = fragment;
    }

    @Override
    public View getView(FlowLayout parent, int position, String tagName) {
        // Inflating against the parent without attaching lets the FlowLayout add the view itself
        // while its layout params still fit.
        TextView textView = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.tag_text, parent, false);
        textView.setText(tagName);
        return textView;
    }
}
