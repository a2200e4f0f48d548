package android.support.v7.e;

public final class R {

  /**
   * <p>Container for the <code>dimen</code> class data.</p>
   *
   * @see R
   */
  public static final class dimen {
    public static final int notification_right_side_padding_top = 2131099664;

    public static final int notification_content_margin_start = 2131099666;

    public static final int notification_main_column_padding_top = 2131099667;

    public static final int notification_media_narrow_margin = 2131099668;

    public static final int compat_button_inset_horizontal_material = 2131099745;


    public static final int compat_button_inset_vertical_material = 2131099746;


    public static final int compat_button_padding_horizontal_material = 2131099747;


    public static final int compat_button_padding_vertical_material = 2131099748;


    public static final int compat_control_corner_material = 2131099749;


    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099764;


    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099765;


    public static final int item_touch_helper_swipe_escape_velocity = 2131099766;


    public static final int notification_large_icon_width = 2131099771;


    public static final int notification_subtext_size = 2131099775;


    public static final int notification_top_pad = 2131099776;


    public static final int notification_top_pad_large_text = 2131099777;


    public static final int notification_action_icon_size = 2131099767;


    public static final int notification_action_text_size = 2131099768;


    public static final int notification_big_circle_margin = 2131099769;


    public static final int notification_large_icon_height = 2131099770;


    public static final int notification_right_icon_size = 2131099772;


    public static final int notification_small_icon_background_padding = 2131099773;


    public static final int notification_small_icon_size_as_large = 2131099774;


    public static final int fastscroll_default_thickness = 2131099754;


    public static final int fastscroll_margin = 2131099755;


    public static final int fastscroll_minimum_range = 2131099756;

  }
  /**
   * <p>Container for the <code>styleable</code> class data.</p>
   *
   * @see R
   */
  public static final class styleable {

    public static final int[] FontFamilyFont = {
      0x7f0100cf, 0x7f0100d0, 0x7f0100d1
    };
    public static final int FontFamilyFont_font = 1;
    public static final int FontFamilyFont_fontStyle = 0;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int[] RecyclerView = {
      0x010100c4, 0x010100f1, 0x7f0100e2, 0x7f0100e3,
      0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7,
      0x7f0100e8, 0x7f0100e9, 0x7f0100ea
    };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 6;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
    public static final int[] FontFamily = {
      0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc,
      0x7f0100cd, 0x7f0100ce
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
  };
}
