/*
 * Binds the live page's twenty-two required views in one pass and holds them as typed public
 * fields. bind walks the static IDS table, stores each lookup in a View array at the same
 * position, and throws a NullPointerException naming the first id not found. The private
 * constructor then casts each slot by index or binds it as an include. The table and the
 * constructor therefore share one order: inserting or moving an id in one without the other shifts
 * every later cast.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.widget.poll.presentation.PollView;
import com.zendevia.player.common.widget.question.presentation.QuestionView;
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerLayoutTitleBarBinding;
import com.zendevia.player.pager.livestreamplayer.internal.live.LivestreamPlayerView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinnedMessageView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.enter.EnterLivestreamView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.paused.PausedView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.showroom.ShowroomGatewayView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.transcription.LiveTranscriptionView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UpdateUsernameView;
import com.zendevia.shopping.view.ShoppingOverlay;
import com.zendevia.player.pager.livestreamplayer.R;

/** Binding for fw_livestream_player__fragment_live: a live livestream's page (player, PiP-aware overlay with the title bar,
 * chat, hearts, interactions, highlighted products and enter button, and the shopping overlay). */
public final class FwLivestreamPlayerFragmentLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: the constructor assigns the root itself, so container and getRoot return
   * the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LivestreamPlayerView livestreamPlayerView;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  /**
   * Built by the nested binding's own bind on the view at slot 2, which can throw if that include
   * lacks its own children.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  /**
   * Slot 3 is the view with id title_bar_container, and its binding resolves the title bar's own
   * children.
   */
  @NonNull
  public final FwLivestreamPlayerLayoutTitleBarBinding titleBar;

  @NonNull
  public final AnnouncementView announcement;

  @NonNull
  public final LiveTranscriptionView liveTranscriptionView;

  @NonNull
  public final PinnedMessageView pinnedMessage;

  @NonNull
  public final ChatMessagesView messageListView;

  @NonNull
  public final HighlightProductsView highlightProducts;

  @NonNull
  public final PollView pollView;

  @NonNull
  public final QuestionView questionView;

  @NonNull
  public final UpdateUsernameView updateUsername;

  @NonNull
  public final EmojisView emojisView;

  @NonNull
  public final ChatInputView chatInput;

  @NonNull
  public final LinearLayout bottomButtonsContainer;

  @NonNull
  public final ImageView shoppingBag;

  @NonNull
  public final HeartView heart;

  @NonNull
  public final EnterLivestreamView btnEnterLivestream;

  @NonNull
  public final PausedView pausedView;

  @NonNull
  public final ShowroomGatewayView showroomGatewayView;

  /**
   * Typed as a plain View, so a view of any type under this id is accepted.
   */
  @NonNull
  public final View keyboardTouchCatcher;

  @NonNull
  public final ShoppingOverlay shoppingOverlay;

  /**
   * views must hold IDS.length non-null entries in IDS order: index 0 is the player view and index
   * 21 the shopping overlay. A shorter array throws ArrayIndexOutOfBoundsException, and a view of
   * the wrong type in any slot throws ClassCastException.
   */
  private FwLivestreamPlayerFragmentLiveBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.container = rootView;
    this.livestreamPlayerView = (LivestreamPlayerView) views[0];
    this.pipAwareContainer = (PipAwareConstraintLayout) views[1];
    this.previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(views[2]);
    this.titleBar = FwLivestreamPlayerLayoutTitleBarBinding.bind(views[3]);
    this.announcement = (AnnouncementView) views[4];
    this.liveTranscriptionView = (LiveTranscriptionView) views[5];
    this.pinnedMessage = (PinnedMessageView) views[6];
    this.messageListView = (ChatMessagesView) views[7];
    this.highlightProducts = (HighlightProductsView) views[8];
    this.pollView = (PollView) views[9];
    this.questionView = (QuestionView) views[10];
    this.updateUsername = (UpdateUsernameView) views[11];
    this.emojisView = (EmojisView) views[12];
    this.chatInput = (ChatInputView) views[13];
    this.bottomButtonsContainer = (LinearLayout) views[14];
    this.shoppingBag = (ImageView) views[15];
    this.heart = (HeartView) views[16];
    this.btnEnterLivestream = (EnterLivestreamView) views[17];
    this.pausedView = (PausedView) views[18];
    this.showroomGatewayView = (ShowroomGatewayView) views[19];
    this.keyboardTouchCatcher = (View) views[20];
    this.shoppingOverlay = (ShoppingOverlay) views[21];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The root is added to parent afterward when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Position carries meaning: slot n here is cast to the nth field type in the constructor. For
   * example, live_heart at index 16 becomes the HeartView.
   */
  private static final int[] IDS = {
      R.id.live_player_view,
      R.id.pip_aware_container,
      R.id.previous_next_video_layout,
      R.id.title_bar_container,
      R.id.live_announcement,
      R.id.live_transcription,
      R.id.live_pinned_message,
      R.id.live_message_list,
      R.id.live_highlight_products,
      R.id.live_poll_view,
      R.id.live_question_view,
      R.id.live_update_username,
      R.id.live_emojis,
      R.id.live_chat_input,
      R.id.live_bottom_buttons,
      R.id.live_shopping_bag,
      R.id.live_heart,
      R.id.live_enter,
      R.id.live_paused,
      R.id.live_showroom_gateway,
      R.id.live_keyboard_touch_catcher,
      R.id.live_shopping_overlay
  };

  @NonNull
  public static FwLivestreamPlayerFragmentLiveBinding bind(@NonNull View rootView) {
    // Sized from IDS, so the array length matches the table the constructor reads.
    View[] views = new View[IDS.length];
    for (int n = 0; n < IDS.length; n++) {
      // The loop stops at the first null, so the exception names the earliest missing id in table
      // order. For example, live_poll_view is reported before live_heart.
      views[n] = rootView.findViewById(IDS[n]);
      if (views[n] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(IDS[n]));
      }
    }
    // The root cast runs after every lookup, so a root of the wrong type is reported only when all
    // ids exist.
    return new FwLivestreamPlayerFragmentLiveBinding((ConstraintLayout) rootView, views);
  }
}
