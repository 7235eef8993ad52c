/*
 * Binds the question layout: under a FrameLayout root, a LinearLayout container, a prompt, an
 * email hint text, answer and email inputs, submit and send buttons and a thanks text. inflate
 * builds the layout detached, adds it to parent only when attachToParent is true, and passes the
 * root to bind. bind resolves the eight views in a fixed order and throws on the first absent one,
 * so a binding is either complete or not made.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.Resources2;

/** Binding for the question widget (fw_player_common__view_question): prompt, answer and email inputs, submit/send, thanks. */
public final class FwPlayerCommonViewQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TextView enterEmail;

  @NonNull
  public final EditText answer;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button submit;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView thanks;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FwPlayerCommonViewQuestionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull TextView prompt, @NonNull TextView enterEmail, @NonNull EditText answer, @NonNull EditText email, @NonNull Button submit, @NonNull Button send, @NonNull TextView thanks) {
    this.rootView = rootView;
    this.container = container;
    this.prompt = prompt;
    this.enterEmail = enterEmail;
    this.answer = answer;
    this.email = email;
    this.submit = submit;
    this.send = send;
    this.thanks = thanks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns the inflated FrameLayout that bind expects rather than
    // the parent; attaching happens just below.
    View root = inflater.inflate(Resources2.layout.fw_player_common__view_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and a null result breaks out with that ID still set.
    // Example: if container through email are found but submit is missing, the lookups stop there,
    // send and thanks are never searched, and the message names submit.
    missingId: {
      id = Resources2.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = Resources2.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }
      id = Resources2.id.enterEmail;
      TextView enterEmail = ViewBindings.findChildViewById(rootView, id);
      if (enterEmail == null) {
        break missingId;
      }
      id = Resources2.id.answer;
      EditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }
      id = Resources2.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }
      id = Resources2.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }
      id = Resources2.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }
      id = Resources2.id.thanks;
      TextView thanks = ViewBindings.findChildViewById(rootView, id);
      if (thanks == null) {
        break missingId;
      }
      // The cast needs the layout's root to be a FrameLayout; any other root makes it throw
      // ClassCastException.
      return new FwPlayerCommonViewQuestionBinding((FrameLayout) rootView, container, prompt, enterEmail, answer, email, submit, send, thanks);
    }
    // getResourceName turns the int ID into its package:type/name form; the failure is reported as
    // a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
