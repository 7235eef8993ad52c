/*
 * Binds a livestream replay page: thirteen plain views gathered from a local id list, plus two
 * includes wrapped in their own bindings. bind resolves each id through required, which throws a
 * NullPointerException naming any id not found, so the first missing one in list order stops the
 * binding. The plain views land in a View array whose positions the constructor casts one by one.
 * The arrows and title bar bindings are built before the constructor runs and are handed in whole.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.playpause.PlayPauseView;
import com.zendevia.player.common.widget.poll.presentation.PollView;
import com.zendevia.player.common.widget.subtitle.SubtitleView;
import com.zendevia.player.pager.livestreamplayer.R;
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinnedMessageView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.showroom.ShowroomGatewayView;
import com.zendevia.shopping.view.ShoppingOverlay;

/** Binding for fw_livestream_player__fragment_replay: a livestream replay's page (the video, the PiP-aware overlay with the arrows, title bar, chat, pin, announcement, poll, highlighted products, shopping bag, subtitles and seek bar, and the shopping sheet). */
public final class FwLivestreamPlayerFragmentReplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, because the constructor assigns rootView to both fields.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  @NonNull
  public final AnnouncementView announcement;

  @NonNull
  public final PinnedMessageView pinnedMessage;

  @NonNull
  public final PlayPauseView btnPlayPause;

  @NonNull
  public final PollView pollView;

  @NonNull
  public final ChatMessagesView messageListView;

  @NonNull
  public final HighlightProductsView highlightProducts;

  @NonNull
  public final ImageView btnShoppingBag;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final SeekBarView replaySeekBar;

  @NonNull
  public final ShowroomGatewayView showroomGatewayView;

  @NonNull
  public final ShoppingOverlay shoppingOverlay;

  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  @NonNull
  public final FwLivestreamPlayerLayoutTitleBarBinding titleBar;

  /**
   * views must carry the thirteen entries in the same order as the ids list in bind. Index 0
   * becomes the video player and index 12 the shopping overlay, and a mismatched type throws
   * ClassCastException.
   */
  private FwLivestreamPlayerFragmentReplayBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views,
      @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout, @NonNull FwLivestreamPlayerLayoutTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.container = rootView;
    this.videoPlayerView = (VideoPlayerView) views[0];
    this.pipAwareContainer = (PipAwareConstraintLayout) views[1];
    this.announcement = (AnnouncementView) views[2];
    this.pinnedMessage = (PinnedMessageView) views[3];
    this.btnPlayPause = (PlayPauseView) views[4];
    this.pollView = (PollView) views[5];
    this.messageListView = (ChatMessagesView) views[6];
    this.highlightProducts = (HighlightProductsView) views[7];
    this.btnShoppingBag = (ImageView) views[8];
    this.subtitleView = (SubtitleView) views[9];
    this.replaySeekBar = (SeekBarView) views[10];
    this.showroomGatewayView = (ShowroomGatewayView) views[11];
    this.shoppingOverlay = (ShoppingOverlay) views[12];
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentReplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params. A true attachToParent adds the root
    // afterward and so needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The one lookup used for every id in this binding, the includes included. It matches rootView
   * itself as well as its descendants and returns the view untyped.
   */
  private static View required(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentReplayBinding bind(@NonNull View rootView) {
    // Position carries meaning: entry i here is cast in the constructor to the i-th field type.
    // For example, replay_seek_bar at index 10 becomes the SeekBarView. The two include ids are
    // kept out of this list.
    int[] ids = {
        R.id.replay_video_player_view, R.id.pip_aware_container, R.id.replay_announcement, R.id.replay_pinned_message, R.id.replay_btn_play_pause, R.id.replay_poll_view, R.id.replay_message_list_view, R.id.replay_highlight_products, R.id.replay_btn_shopping_bag, R.id.replay_subtitle_view, R.id.replay_seek_bar, R.id.replay_showroom_gateway_view, R.id.replay_shopping_overlay,
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Any missing plain view fails here, before either include is looked up.
      views[i] = required(rootView, ids[i]);
    }
    // Java evaluates arguments left to right, so the arrows include is looked up and bound before
    // the title bar. Either nested bind can itself throw for that include's own children.
    return new FwLivestreamPlayerFragmentReplayBinding((ConstraintLayout) rootView, views,
        FwPlayerCommonNextPreviousVideoBinding.bind(required(rootView, R.id.previous_next_video_layout)),
        FwLivestreamPlayerLayoutTitleBarBinding.bind(required(rootView, R.id.title_bar_container)));
  }
}
