package com.mivivia.frg.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A placeholder page that only shows the text it was made with.
 */
public class SimpleCardFragment extends Fragment {

    private static final String KEY_TITLE = "title";

    public static SimpleCardFragment getInstance(String title) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        // Kept in the arguments so the page still has its text after the system recreates it.
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page is a single centred TextView with no layout file behind it.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // A fragment made without getInstance has no arguments and shows empty text, and so does a
        // null title.
        textView.setText(getArguments() == null ? "" : getArguments().getString(KEY_TITLE));
        return textView;
    }
}
