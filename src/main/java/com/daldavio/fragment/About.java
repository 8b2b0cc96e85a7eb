/*
 * Builds a titled screen that shows the app's version text: createView sets the title, inflates
 * the layout and fills the version TextView from App.getInstance().getVersion().
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.daldavio.App;
import com.daldavio.R;

public class About extends DefaultTitleBarFragment {
    
    TextView mVersion;

    public About() {
        super();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle(R.string.about_title);
        // With a null parent, the root's layout_ attributes are not resolved against a container
        // here.
        View vContent = inflater.inflate(R.layout.fragment_about, null);
        mVersion = (TextView)vContent.findViewById(R.id.fragment_about_version);
        mVersion.setText(App.getInstance().getVersion());
        return vContent;
    }
    
}
