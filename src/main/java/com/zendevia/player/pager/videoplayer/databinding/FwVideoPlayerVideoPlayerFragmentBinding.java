/*
 * Turns the video page's layout into typed view references. inflate builds the view tree and
 * passes it to bind. bind looks up each required child by ID, checks that it exists and casts it
 * to its view class. The private constructor only stores the results. The two included layouts,
 * the previous/next arrows and the title bar, are wrapped in their own binding classes rather than
 * cast. Every field is final and set once, so a binding stays tied to the one tree it was made
 * from.
 */
package com.zendevia.player.pager.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.cta.FwCtaButtonView;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.adbadge.AdBadgeView;
import com.zendevia.player.common.widget.playpause.PlayPauseView;
import com.zendevia.player.common.widget.poll.presentation.PollView;
import com.zendevia.player.common.widget.question.presentation.QuestionView;
import com.zendevia.player.common.widget.subtitle.SubtitleView;
import com.zendevia.player.pager.R;
import com.zendevia.shopping.view.ShoppingOverlay;
import com.zendevia.shopping.view.productcards.ProductCardsView;

/** Binding for fw_video_player__video_player_fragment: the video page (video, PiP-aware overlay with arrows, title bar, play/pause, ad badge, subtitles, poll, question, product cards and CTA; the shopping sheet above them). */
public final class FwVideoPlayerVideoPlayerFragmentBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot; bind requires it to be a
   * ConstraintLayout, or the cast there throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind passes the root twice; it is exposed publicly under
   * this name while rootView stays private.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  /**
   * A nested binding over the included arrows layout, so its own children are reached through it
   * rather than as fields here.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  /**
   * Also a nested binding, built from the title bar container's view.
   */
  @NonNull
  public final FwPlayerCommonLayoutTitleBarBinding titleBar;

  @NonNull
  public final PlayPauseView btnPlayPause;

  @NonNull
  public final AdBadgeView adBadge;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final PollView pollView;

  @NonNull
  public final QuestionView questionView;

  @NonNull
  public final ProductCardsView productCardsView;

  @NonNull
  public final FwCtaButtonView ctaButton;

  @NonNull
  public final ShoppingOverlay shoppingOverlay;

  /**
   * Only bind calls this, after every view has been found and cast, so none of these arguments is
   * ever null.
   */
  private FwVideoPlayerVideoPlayerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull VideoPlayerView videoPlayerView, @NonNull PipAwareConstraintLayout pipAwareContainer, @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout, @NonNull FwPlayerCommonLayoutTitleBarBinding titleBar, @NonNull PlayPauseView btnPlayPause, @NonNull AdBadgeView adBadge, @NonNull SubtitleView subtitleView, @NonNull PollView pollView, @NonNull QuestionView questionView, @NonNull ProductCardsView productCardsView, @NonNull FwCtaButtonView ctaButton, @NonNull ShoppingOverlay shoppingOverlay) {
    this.rootView = rootView;
    this.container = container;
    this.videoPlayerView = videoPlayerView;
    this.pipAwareContainer = pipAwareContainer;
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.titleBar = titleBar;
    this.btnPlayPause = btnPlayPause;
    this.adBadge = adBadge;
    this.subtitleView = subtitleView;
    this.pollView = pollView;
    this.questionView = questionView;
    this.productCardsView = productCardsView;
    this.ctaButton = ctaButton;
    this.shoppingOverlay = shoppingOverlay;
  }

  /**
   * Hands back the ConstraintLayout root so callers can use it as the page's content view without
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against a container; the
   * caller attaches the returned root itself.
   */
  @NonNull
  public static FwVideoPlayerVideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static FwVideoPlayerVideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent; the view is then added by hand on the next step.
    View root = inflater.inflate(R.layout.fw_video_player__video_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first required ID not found under rootView throws NullPointerException naming
   * that resource. A view of the wrong class fails in the cast with ClassCastException instead.
   */
  @NonNull
  public static FwVideoPlayerVideoPlayerFragmentBinding bind(@NonNull View rootView) {
    View videoPlayerViewView = rootView.findViewById(R.id.page_video_player_view);
    if (videoPlayerViewView == null) {
      // getResourceName turns the numeric ID into its resource name, so the message names the
      // missing view.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_video_player_view));
    }
    VideoPlayerView videoPlayerView = (VideoPlayerView) videoPlayerViewView;
    View pipAwareContainerView = rootView.findViewById(R.id.pip_aware_container);
    if (pipAwareContainerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pip_aware_container));
    }
    PipAwareConstraintLayout pipAwareContainer = (PipAwareConstraintLayout) pipAwareContainerView;
    View previousNextVideoLayoutView = rootView.findViewById(R.id.previous_next_video_layout);
    if (previousNextVideoLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.previous_next_video_layout));
    }
    // The included layout's own bind checks that layout's children the same way, so a missing
    // arrow view fails here too.
    FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayoutView);
    View titleBarView = rootView.findViewById(R.id.title_bar_container);
    if (titleBarView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_bar_container));
    }
    // Looked up by the include's container ID and handed to the title bar's binding for its
    // children.
    FwPlayerCommonLayoutTitleBarBinding titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(titleBarView);
    View btnPlayPauseView = rootView.findViewById(R.id.page_btn_play_pause);
    if (btnPlayPauseView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_btn_play_pause));
    }
    PlayPauseView btnPlayPause = (PlayPauseView) btnPlayPauseView;
    View adBadgeView = rootView.findViewById(R.id.page_ad_badge);
    if (adBadgeView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_ad_badge));
    }
    AdBadgeView adBadge = (AdBadgeView) adBadgeView;
    View subtitleViewView = rootView.findViewById(R.id.page_subtitle_view);
    if (subtitleViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_subtitle_view));
    }
    SubtitleView subtitleView = (SubtitleView) subtitleViewView;
    View pollViewView = rootView.findViewById(R.id.page_poll_view);
    if (pollViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_poll_view));
    }
    PollView pollView = (PollView) pollViewView;
    View questionViewView = rootView.findViewById(R.id.page_question_view);
    if (questionViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_question_view));
    }
    QuestionView questionView = (QuestionView) questionViewView;
    View productCardsViewView = rootView.findViewById(R.id.page_product_cards_view);
    if (productCardsViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_product_cards_view));
    }
    ProductCardsView productCardsView = (ProductCardsView) productCardsViewView;
    View ctaButtonView = rootView.findViewById(R.id.page_cta_button);
    if (ctaButtonView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_cta_button));
    }
    FwCtaButtonView ctaButton = (FwCtaButtonView) ctaButtonView;
    // The shopping overlay is the last lookup. If every earlier lookup succeeded, a missing
    // overlay is still the one failure reported.
    View shoppingOverlayView = rootView.findViewById(R.id.page_shopping_overlay);
    if (shoppingOverlayView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.page_shopping_overlay));
    }
    ShoppingOverlay shoppingOverlay = (ShoppingOverlay) shoppingOverlayView;
    // rootView fills both the private root and the public container field, so the two always refer
    // to the same view.
    return new FwVideoPlayerVideoPlayerFragmentBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, videoPlayerView, pipAwareContainer, previousNextVideoLayout, titleBar, btnPlayPause, adBadge, subtitleView, pollView, questionView, productCardsView, ctaButton, shoppingOverlay);
  }
}
