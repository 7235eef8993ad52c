/*
 * View binding for the CTA button layout: bind finds the MaterialButton by id under a root, and
 * inflate attaches the layout to a parent and then binds that parent.
 */
package com.zendevia.cta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zendevia.cta.R;
import com.google.android.material.button.MaterialButton;


public final class FwCtaBtnCtaBinding {
    @NonNull
    public final MaterialButton cta;
    @NonNull
    private final View rootView;

    private FwCtaBtnCtaBinding(@NonNull View rootView, @NonNull MaterialButton cta) {
        this.rootView = rootView;
        this.cta = cta;
    }

    @NonNull
    public static FwCtaBtnCtaBinding bind(@NonNull View rootView) {
        int id = R.id.cta;
        MaterialButton materialButton = (MaterialButton) rootView.findViewById(id);
        if (materialButton != null) {
            return new FwCtaBtnCtaBinding(rootView, materialButton);
        }
        // A missing button fails fast with an exception that names the resource, instead of
        // returning a binding whose button is null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FwCtaBtnCtaBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.fw_cta__btn_cta, parent);
            // inflate with a non-null root attaches the layout and bind then uses parent as the
            // root, so getRoot returns the parent, not the inflated button.
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
