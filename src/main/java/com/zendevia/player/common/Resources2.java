/*
 * Groups integer constants for the common player UI into one nested holder class per resource
 * kind, from colors through a single style. Each field is a static final int set from a literal,
 * which makes it a compile-time constant that the Java compiler copies into every class that reads
 * it, so a changed value reaches those callers only after they are recompiled. All the values
 * share the type int, so passing a constant from the wrong group, such as a layout where a string
 * is expected, still compiles.
 */
package com.zendevia.player.common;

/**
 * The outer class holds no constants of its own; every value lives in the nested groups, and each
 * class has a private constructor.
 */
public final class Resources2 {
  private Resources2() {
  }

  /**
   * The holder has one entry only, and like every group here it exists purely to namespace its
   * static constants.
   */
  public static final class color {
    public static final int fw_player_common__subtitle_overlay = 2131099830;

    private color() {
    }
  }

  /**
   * The five entries have consecutive values, 2131165444 through 2131165448, in the same order as
   * their names.
   */
  public static final class dimen {
    public static final int fw_player_common__highlight_product_button_size = 2131165444;

    public static final int fw_player_common__icon_next_prev_video_size = 2131165445;

    public static final int fw_player_common__translation_z_0dp = 2131165446;

    public static final int fw_player_common__translation_z_1dp = 2131165447;

    public static final int fw_player_common__translation_z_2dp = 2131165448;

    /**
     * The constructor is private so the holder cannot be instantiated, and its constants are
     * reached only through the class name.
     */
    private dimen() {
    }
  }

  /**
   * The twenty-nine entries have consecutive values from 2131231006 to 2131231034, ordered by
   * name; the single-underscore fullscreen name sorts after all the double-underscore ones, which
   * is why it comes last.
   */
  public static final class drawable {
    public static final int fw_player_common__background_tool_bar = 2131231006;

    public static final int fw_player_common__badge_live_background = 2131231007;

    public static final int fw_player_common__badge_replay_background = 2131231008;

    public static final int fw_player_common__button_pause = 2131231009;

    public static final int fw_player_common__button_play = 2131231010;

    public static final int fw_player_common__ic_mail = 2131231011;

    public static final int fw_player_common__ic_mute = 2131231012;

    public static final int fw_player_common__ic_pause = 2131231013;

    public static final int fw_player_common__ic_play = 2131231014;

    public static final int fw_player_common__ic_unmute = 2131231015;

    public static final int fw_player_common__play_next = 2131231016;

    public static final int fw_player_common__play_prev = 2131231017;

    public static final int fw_player_common__product_placeholder = 2131231018;

    public static final int fw_player_common__ripple_rounded = 2131231019;

    public static final int fw_player_common__seekbar_progress_drawable = 2131231020;

    public static final int fw_player_common__seekbar_thumb = 2131231021;

    /**
     * Each selector entry is followed by a _text twin with the next value, so each pair sits side
     * by side in the sequence.
     */
    public static final int fw_player_common__selector_poll_option = 2131231022;

    public static final int fw_player_common__selector_poll_option_text = 2131231023;

    public static final int fw_player_common__selector_question_button = 2131231024;

    public static final int fw_player_common__selector_question_button_text = 2131231025;

    public static final int fw_player_common__shape_poll = 2131231026;

    public static final int fw_player_common__shape_poll_option = 2131231027;

    public static final int fw_player_common__shape_poll_option_selected = 2131231028;

    public static final int fw_player_common__shape_question = 2131231029;

    public static final int fw_player_common__shape_question_answer = 2131231030;

    public static final int fw_player_common__shape_question_button = 2131231031;

    public static final int fw_player_common__shape_question_button_disabled = 2131231032;

    public static final int fw_player_common__shape_question_button_success = 2131231033;

    /**
     * Unlike its neighbours, this name has one underscore after the common prefix rather than two,
     * so code must spell it exactly as written here.
     */
    public static final int fw_player_common_fullscreen = 2131231034;

    private drawable() {
    }
  }

  /**
   * View ids mostly lack the shared prefix, mix snake_case and camelCase, and rise in value with
   * gaps between them, unlike the gap-free runs in the other groups that hold more than one entry.
   */
  public static final class id {
    public static final int ad_badge = 2131361874;

    public static final int answer = 2131361893;

    public static final int bottom_padding_guideline = 2131361931;

    public static final int btn_play_pause = 2131361951;

    public static final int close = 2131362101;

    public static final int container = 2131362127;

    public static final int email = 2131362206;

    public static final int end_padding_guideline = 2131362213;

    public static final int enterEmail = 2131362216;

    public static final int fw_player_common__live = 2131362303;

    public static final int fw_player_common__replay = 2131362304;

    public static final int img_arrow_next_video = 2131362395;

    public static final int img_arrow_prev_video = 2131362396;

    public static final int img_close = 2131362397;

    public static final int img_more = 2131362399;

    public static final int img_next_video = 2131362400;

    public static final int img_prev_video = 2131362401;

    public static final int ivProductIcon = 2131362441;

    public static final int left_guide_line = 2131362480;

    public static final int live_caption = 2131362489;

    public static final int live_logo_badge = 2131362490;

    public static final int more = 2131362568;

    public static final int mute = 2131362595;

    public static final int mute_toggle = 2131362596;

    public static final int next_video_container = 2131362610;

    public static final int option = 2131362629;

    public static final int optionsRecyclerView = 2131362630;

    public static final int prev_video_container = 2131362693;

    public static final int progress = 2131362696;

    public static final int prompt = 2131362702;

    public static final int questionContainer = 2131362718;

    public static final int send = 2131362777;

    public static final int spacer = 2131362806;

    public static final int start_padding_guideline = 2131362827;

    public static final int submit = 2131362836;

    public static final int tally = 2131362860;

    public static final int text = 2131362869;

    public static final int thanks = 2131362892;

    public static final int title = 2131362902;

    /**
     * titleBarrier comes before title_bar_container because an uppercase B sorts ahead of the
     * underscore.
     */
    public static final int titleBarrier = 2131362903;

    public static final int title_bar_container = 2131362912;

    public static final int top_padding_guideline = 2131362920;

    public static final int unmute = 2131362968;

    public static final int video_player_view = 2131362991;

    private id() {
    }
  }

  /**
   * The sixteen layout entries run consecutively from 2131558794 to 2131558809 in name order.
   */
  public static final class layout {
    public static final int fw_player_common__highlighted_product = 2131558794;

    public static final int fw_player_common__item_poll_option = 2131558795;

    public static final int fw_player_common__layout_title_bar = 2131558796;

    public static final int fw_player_common__next_previous_video = 2131558797;

    public static final int fw_player_common__video_player_view = 2131558798;

    public static final int fw_player_common__view_ad_badge = 2131558799;

    public static final int fw_player_common__view_close = 2131558800;

    public static final int fw_player_common__view_live_badge = 2131558801;

    public static final int fw_player_common__view_more = 2131558802;

    public static final int fw_player_common__view_mute_control = 2131558803;

    public static final int fw_player_common__view_play_button = 2131558804;

    public static final int fw_player_common__view_play_pause = 2131558805;

    public static final int fw_player_common__view_poll = 2131558806;

    public static final int fw_player_common__view_question = 2131558807;

    public static final int fw_player_common__view_subtitle = 2131558808;

    public static final int fw_player_common__view_title = 2131558809;

    private layout() {
    }
  }

  /**
   * The thirty string entries run consecutively from 2131886313 to 2131886342 in name order, and
   * fifteen of them carry a talkback_playback segment.
   */
  public static final class string {
    public static final int fw_player_common__ad = 2131886313;

    public static final int fw_player_common__firework_branding_logo_url = 2131886314;

    public static final int fw_player_common__livestream_replay = 2131886315;

    public static final int fw_player_common__poll_results = 2131886316;

    public static final int fw_player_common__poll_thanks = 2131886317;

    public static final int fw_player_common__question_answer_hint = 2131886318;

    public static final int fw_player_common__question_email_hint = 2131886319;

    public static final int fw_player_common__question_enter_email = 2131886320;

    public static final int fw_player_common__question_send = 2131886321;

    public static final int fw_player_common__question_submit = 2131886322;

    public static final int fw_player_common__question_thanks = 2131886323;

    public static final int fw_player_common__share_description = 2131886324;

    public static final int fw_player_common__share_title = 2131886325;

    public static final int fw_player_common__sharing_not_available = 2131886326;

    public static final int fw_player_common__sponsored = 2131886327;

    public static final int fw_player_common__talkback_playback_ad = 2131886328;

    /**
     * back_btn sorts before the bare btn entry because 'a' precedes 't'.
     */
    public static final int fw_player_common__talkback_playback_back_btn = 2131886329;

    public static final int fw_player_common__talkback_playback_btn = 2131886330;

    public static final int fw_player_common__talkback_playback_close_btn = 2131886331;

    public static final int fw_player_common__talkback_playback_moreinfo_btn = 2131886332;

    public static final int fw_player_common__talkback_playback_mute_btn = 2131886333;

    public static final int fw_player_common__talkback_playback_next_btn = 2131886334;

    public static final int fw_player_common__talkback_playback_pause_btn = 2131886335;

    public static final int fw_player_common__talkback_playback_play_btn = 2131886336;

    public static final int fw_player_common__talkback_playback_previous_btn = 2131886337;

    public static final int fw_player_common__talkback_playback_share_btn = 2131886338;

    public static final int fw_player_common__talkback_playback_sponsored = 2131886339;

    public static final int fw_player_common__talkback_playback_unmute_btn = 2131886340;

    /**
     * The two video_player_controls entries are separate constants from the plain pause_btn and
     * play_btn ones above, each with its own value.
     */
    public static final int fw_player_common__talkback_playback_video_player_controls_pause_btn = 2131886341;

    public static final int fw_player_common__talkback_playback_video_player_controls_play_btn = 2131886342;

    private string() {
    }
  }

  /**
   * The group has a single style entry whose name has no common prefix and uses camel-cased words
   * joined by underscores.
   */
  public static final class style {
    public static final int ShapeAppearanceOverlay_App_CornerSizePercent = 2131952122;

    private style() {
    }
  }
}
