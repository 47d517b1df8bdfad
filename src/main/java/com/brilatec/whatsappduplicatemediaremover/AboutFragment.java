/*
 * Shows an about screen with two text views, each holding a credit line from string resources
 * followed by a tappable HTML link. Each time the fragment resumes, it reports a screen view named
 * after its class to the analytics tracker, and the other lifecycle overrides only call their
 * superclass.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment {
    
    /**
     * Returns a new instance with an empty arguments bundle, so getArguments() is non-null but
     * holds no keys.
     */
    public static AboutFragment newInstance() {
        AboutFragment aboutFragment = new AboutFragment();
        Bundle args = new Bundle();
        aboutFragment.setArguments(args);
        return aboutFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View msgRendered = inflater.inflate(R.layout.fragment_about, container, false);
        
        TextView createdByView = (TextView) msgRendered.findViewById(R.id.created_by);
        TextView iconCreditsView = (TextView) msgRendered.findViewById(R.id.icon_credits);
        
        // The resource text and an anchor are joined into one HTML string, and Html.fromHtml turns
        // the anchor into a link span.
        createdByView.setText(Html.fromHtml(getString(R.string.created_by) + "<br/><a href=\"http://www.developer.example\">Developer</a>"));
        // Without LinkMovementMethod the link would be drawn, but tapping it would do nothing.
        createdByView.setMovementMethod(LinkMovementMethod.getInstance());
        iconCreditsView.setText(Html.fromHtml(getString(R.string.icon_design_credits) + "<br/><a href=\"http://www.icon-studio.example\">Icon Studio</a>"));
        iconCreditsView.setMovementMethod(LinkMovementMethod.getInstance());
        
        return msgRendered;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach (activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onResume() { // reports the screen view to Analytics
        super.onResume();
        // The screen name is set on the tracker first, so the screen-view hit sent next carries
        // it.
        DMR.getTracker().setScreenName(getClass().getSimpleName());
        DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
}
