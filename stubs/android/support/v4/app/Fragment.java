// Stand-in for the support library's fragment: a plain class that owns one framework fragment
// (Host) and takes its lifecycle from it.
package android.support.v4.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** Added to a container it embeds its view; shown without one it is a dialog. */
    public static class Host extends DialogFragment {
        Fragment owner;

        public Host() {
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            owner.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.d(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.t();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.u();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.d();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return owner.a(item);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (owner instanceof l) {
                ((l) owner).onDismiss(dialog);
            }
        }
    }

    public final Host host = new Host();

    public Fragment() {
        host.owner = this;
    }

    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void d(Bundle savedInstanceState) {
    }

    public void t() {
    }

    public void u() {
    }

    public void d() {
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public void g(Bundle args) {
        host.setArguments(args);
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public Bundle i() {
        return host.getArguments();
    }

    public Bundle getArguments() {
        return host.getArguments();
    }

    public Activity j() {
        return host.getActivity();
    }

    public Activity getActivity() {
        return host.getActivity();
    }

    public Resources k() {
        return host.getResources();
    }

    public String a(int resId) {
        return host.getString(resId);
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void e(boolean hasMenu) {
        host.setHasOptionsMenu(hasMenu);
    }

    public void d(boolean retain) {
        host.setRetainInstance(retain);
    }

    public boolean p() {
        return host.isRemoving();
    }

    public boolean q() {
        return host.isAdded();
    }

    public u l() {
        return new u(host.getFragmentManager());
    }

    public u m() {
        return new u(host.getChildFragmentManager());
    }

    public Fragment n() {
        android.app.Fragment parent = host.getParentFragment();
        return parent instanceof Host ? ((Host) parent).owner : null;
    }
}
