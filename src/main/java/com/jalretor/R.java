package com.jalretor;

public final class R {
	public static final class anim {
		public static final int anim_in_left = 2131034112;
		public static final int anim_in_rirht = 2131034113;
		public static final int anim_out_left = 2131034114;
		public static final int anim_out_right = 2131034115;
		public static final int dialog_main_hide_amination = 2131034116;
		public static final int dialog_main_show_amination = 2131034117;
		public static final int dialog_root_hide_amin = 2131034118;
		public static final int dialog_root_show_amin = 2131034119;
		public static final int progress_indeterminate_animation = 2131034120;
		public static final int snackbar_hide_animation = 2131034127;
		public static final int snackbar_show_animation = 2131034128;
	}
	public static final class attr {
		public static final int animate = 2130771988;
		public static final int check = 2130771983;
		public static final int checkBoxSize = 2130771984;
		public static final int clickAfterRipple = 2130771990;
		public static final int iconDrawable = 2130771986;
		public static final int iconSize = 2130771987;
		public static final int isPassword = 2130771997;
		public static final int layout_heightPercent = 2130771999;
		public static final int layout_marginBottomPercent = 2130772004;
		public static final int layout_marginEndPercent = 2130772006;
		public static final int layout_marginLeftPercent = 2130772001;
		public static final int layout_marginPercent = 2130772000;
		public static final int layout_marginRightPercent = 2130772003;
		public static final int layout_marginStartPercent = 2130772005;
		public static final int layout_marginTopPercent = 2130772002;
		public static final int layout_widthPercent = 2130771998;
		public static final int leftName = 2130771995;
		public static final int max = 2130771978;
		public static final int maxWidth = 2130772008;
		public static final int min = 2130771979;
		public static final int minWidth = 2130772007;
		public static final int normalBg = 2130772016;
		public static final int normalIcon = 2130772018;
		public static final int penColor = 2130772009;
		public static final int pressBg = 2130772017;
		public static final int pressIcon = 2130772019;
		public static final int progress = 2130771981;
		public static final int rightIcon = 2130771996;
		public static final int ringWidth = 2130771982;
		public static final int rippleBorderRadius = 2130771989;
		public static final int rippleSpeed = 2130771976;
		public static final int showNumberIndicator = 2130771977;
		public static final int thumbSize = 2130771985;
		public static final int value = 2130771980;
		public static final int velocityFilterWeight = 2130772010;
	}
	public static final class color {
		public static final int green = 2131230721;
		public static final int thumbColor = 2131230723;
	}
	public static final class drawable {
		public static final int background_button = 2130837523;
		public static final int background_button_float = 2130837524;
		public static final int background_button_rectangle = 2130837525;
		public static final int background_checkbox = 2130837526;
		public static final int background_checkbox_check = 2130837527;
		public static final int background_checkbox_uncheck = 2130837528;
		public static final int background_progress = 2130837529;
		public static final int background_switch_ball_uncheck = 2130837530;
		public static final int background_transparent = 2130837531;
		public static final int bg_edittext_normal = 2130837535;
		public static final int check_in = 2130837541;
		public static final int check_out = 2130837542;
		public static final int checkbox_bg = 2130837543;
		public static final int dialog_background = 2130837562;
		public static final int float_button1_shadowp = 2130837583;
		public static final int float_button_shadow1 = 2130837584;
		public static final int ic_action_new = 2130837607;
		public static final int ic_launcher = 2130837608;
		public static final int ic_next = 2130837609;
		public static final int ic_reloj_max = 2130837610;
		public static final int icn_button = 2130837611;
		public static final int icn_progress = 2130837612;
		public static final int icn_select_color = 2130837613;
		public static final int icn_switch = 2130837614;
		public static final int shadow_down = 2130837728;
		public static final int shadow_right = 2130837730;
		public static final int sprite_check = 2130837745;
	}
	public static final class id {
		public static final int blue = 2131296306;
		public static final int btn = 2131296322;
		public static final int button_accept = 2131296316;
		public static final int button_cancel = 2131296315;
		public static final int buttonflat = 2131296363;
		public static final int content = 2131296327;
		public static final int contentDialog = 2131296312;
		public static final int contentSelector = 2131296302;
		public static final int dialog_rootView = 2131296311;
		public static final int edit = 2131296318;
		public static final int green = 2131296305;
		public static final int icon = 2131296321;
		public static final int icon_right = 2131296328;
		public static final int img = 2131296269;
		public static final int left_icon = 2131296332;
		public static final int message = 2131296314;
		public static final int message_scrollView = 2131296313;
		public static final int name = 2131296326;
		public static final int number_indicator_spinner_content = 2131296339;
		public static final int pager = 2131296271;
		public static final int progressBarCircularIndetermininate = 2131296341;
		public static final int red = 2131296304;
		public static final int right_icon = 2131296333;
		public static final int rootSelector = 2131296301;
		public static final int shape_bacground = 2131296436;
		public static final int snackbar = 2131296362;
		public static final int text = 2131296317;
		public static final int title = 2131296268;
		public static final int viewColor = 2131296303;
	}
	public static final class layout {
		public static final int color_selector = 2130968586;
		public static final int dialog = 2130968589;
		public static final int edit_view_layout = 2130968590;
		public static final int icon_text_btn = 2130968593;
		public static final int item2 = 2130968596;
		public static final int list_item1_layout = 2130968599;
		public static final int number_indicator_spinner = 2130968603;
		public static final int progress_dialog = 2130968605;
		public static final int snackbar = 2130968614;
		public static final int viewpager_frament = 2130968636;
	}
	public static final class string {
		public static final int app_name = 2131361793;
	}
	public static final class style {
		public static final int view_30 = 2131427355;
	}
	public static final class styleable {
		public static final int[] CustomAttributes = { 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
		public static final int CustomAttributes_animate = 12;
		public static final int CustomAttributes_check = 7;
		public static final int CustomAttributes_checkBoxSize = 8;
		public static final int CustomAttributes_clickAfterRipple = 14;
		public static final int CustomAttributes_iconDrawable = 10;
		public static final int CustomAttributes_iconSize = 11;
		public static final int CustomAttributes_max = 2;
		public static final int CustomAttributes_min = 3;
		public static final int CustomAttributes_progress = 5;
		public static final int CustomAttributes_ringWidth = 6;
		public static final int CustomAttributes_rippleBorderRadius = 13;
		public static final int CustomAttributes_rippleSpeed = 0;
		public static final int CustomAttributes_showNumberIndicator = 1;
		public static final int CustomAttributes_thumbSize = 9;
		public static final int CustomAttributes_value = 4;
		public static final int[] Item2_style = { 2130771995, 2130771996, 2130771997 };
		public static final int Item2_style_isPassword = 2;
		public static final int Item2_style_leftName = 0;
		public static final int Item2_style_rightIcon = 1;
		public static final int[] PercentLayout_Layout = { 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006 };
		public static final int PercentLayout_Layout_layout_heightPercent = 1;
		public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
		public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
		public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
		public static final int PercentLayout_Layout_layout_marginPercent = 2;
		public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
		public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
		public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
		public static final int PercentLayout_Layout_layout_widthPercent = 0;
		public static final int[] SignaturePad = { 2130772007, 2130772008, 2130772009, 2130772010 };
		public static final int SignaturePad_maxWidth = 1;
		public static final int SignaturePad_minWidth = 0;
		public static final int SignaturePad_penColor = 2;
		public static final int SignaturePad_velocityFilterWeight = 3;
		public static final int[] popupbtn = { 2130772016, 2130772017, 2130772018, 2130772019 };
		public static final int popupbtn_normalBg = 0;
		public static final int popupbtn_normalIcon = 2;
		public static final int popupbtn_pressBg = 1;
		public static final int popupbtn_pressIcon = 3;
	}
}
