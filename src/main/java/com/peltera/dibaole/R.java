package com.peltera.dibaole;

// Resource identifier constants, grouped by resource type.
public final class R {
	public static final class anim {
			public static final int anim_pop=0x7f040000;			public static final int base_slide_remain=0x7f040001;			public static final int base_slide_right_in=0x7f040002;			public static final int base_slide_right_out=0x7f040003;			public static final int loading_animation=0x7f040004;			public static final int slide_in_from_bottom=0x7f040005;			public static final int slide_in_from_top=0x7f040006;			public static final int slide_out_to_bottom=0x7f040007;			public static final int slide_out_to_top=0x7f040008;			public static final int umeng_socialize_fade_in=0x7f040009;			public static final int umeng_socialize_fade_out=0x7f04000a;			public static final int umeng_socialize_shareboard_animation_in=0x7f04000b;			public static final int umeng_socialize_shareboard_animation_out=0x7f04000c;			public static final int umeng_socialize_slide_in_from_bottom=0x7f04000d;			public static final int umeng_socialize_slide_out_from_bottom=0x7f04000e;	}
	public static final class array {
			public static final int date=0x7f060000;	}
	public static final class attr {
			public static final int border_inside_color=0x7f010001;			public static final int border_outside_color=0x7f010002;			public static final int border_thickness=0x7f010000;			public static final int header=0x7f010003;			public static final int headerHeight=0x7f010004;			public static final int headerVisibleHeight=0x7f010005;			public static final int max=0x7f01001e;			public static final int ptrAdapterViewBackground=0x7f010016;			public static final int ptrAnimationStyle=0x7f010012;			public static final int ptrDrawable=0x7f01000c;			public static final int ptrDrawableBottom=0x7f010018;			public static final int ptrDrawableEnd=0x7f01000e;			public static final int ptrDrawableStart=0x7f01000d;			public static final int ptrDrawableTop=0x7f010017;			public static final int ptrHeaderBackground=0x7f010007;			public static final int ptrHeaderSubTextColor=0x7f010009;			public static final int ptrHeaderTextAppearance=0x7f010010;			public static final int ptrHeaderTextColor=0x7f010008;			public static final int ptrListViewExtrasEnabled=0x7f010014;			public static final int ptrMode=0x7f01000a;			public static final int ptrOverScroll=0x7f01000f;			public static final int ptrRefreshableViewBackground=0x7f010006;			public static final int ptrRotateDrawableWhilePulling=0x7f010015;			public static final int ptrScrollingWhileRefreshingEnabled=0x7f010013;			public static final int ptrShowIndicator=0x7f01000b;			public static final int ptrSubHeaderTextAppearance=0x7f010011;			public static final int roundColor=0x7f010019;			public static final int roundProgressColor=0x7f01001a;			public static final int roundWidth=0x7f01001b;			public static final int textColor=0x7f01001c;			public static final int textSize=0x7f01001d;			public static final int textIsDisplayable=0x7f01001f;			public static final int style=0x7f010020;	}
	public static final class color {
			public static final int Color_ActivityBackground = 0x7f090006;
	        public static final int Color_Blue_Deep = 0x7f090007;
	        public static final int Color_Blue_Shallow = 0x7f090009;
	        public static final int Color_Blue_shallow_more = 0x7f090008;
	        public static final int Color_Gray_Deep = 0x7f09000a;
	        public static final int Color_Gray_Shallow = 0x7f09000b;
	        public static final int Color_Gray_little = 0x7f09000c;
	        public static final int Color_Green = 0x7f090004;
	        public static final int Color_ItemSelector = 0x7f090005;
	        public static final int Color_RecommandBackground = 0x7f09000d;
	        public static final int Color_Recommand_Button_Background = 0x7f09000e;
	        public static final int Color_Red = 0x7f090002;
	        public static final int Color_Red_Shallow = 0x7f090003;
	        public static final int Color_White = 0x7f090000;
	        public static final int Color_Black = 0x7f090001;
	        public static final int Color_hearth_background = 0x7f09000f;
	        public static final int Color_sleeping_blue = 0x7f090011;
	        public static final int Color_sleeping_gley = 0x7f090010;
	        public static final int Color_sleeping_other = 0x7f090013;
	        public static final int Color_sleeping_shallow = 0x7f090012;
	        public static final int viewfinder_mask = 0x7f090015;
	        public static final int result_view = 0x7f090014;
	        public static final int possible_result_points = 0x7f090016;
	        public static final int tb_munion_item_force = 0x7f090017;
	        public static final int umeng_socialize_comments_bg = 0x7f090018;
	        public static final int umeng_socialize_color_group = 0x7f090019;
	        public static final int umeng_socialize_list_item_textcolor = 0x7f09001a;
	        public static final int umeng_socialize_list_item_bgcolor = 0x7f09001b;
	        public static final int umeng_socialize_divider = 0x7f09001c;
	        public static final int umeng_socialize_text_time = 0x7f09001d;
	        public static final int umeng_socialize_text_title = 0x7f09001e;
	        public static final int umeng_socialize_text_friends_list = 0x7f09001f;
	        public static final int umeng_socialize_text_share_content = 0x7f090020;
	        public static final int umeng_socialize_ucenter_bg = 0x7f090021;
	        public static final int umeng_socialize_text_ucenter = 0x7f090022;
	        public static final int umeng_socialize_edit_bg = 0x7f090023;
	        public static final int umeng_socialize_grid_divider_line = 0x7f090024;
	        public static final int umeng_socialize_web_bg = 0x7f090025;
	        public static final int umeng_socialize_shareactivity = 0x7f090026;
	        public static final int umeng_socialize_shareactivitydefault = 0x7f090027;
	}
	public static final class dimen {
			public static final int EditText_TextSize = 0x7f0a0000;
	        public static final int TextView_TextSize_GradeZero = 0x7f0a0001;
	        public static final int TextView_TextSize_GradeOne = 0x7f0a0002;
	        public static final int TextView_TextSize_GradeTwo = 0x7f0a0003;
	        public static final int TextView_TextSize_GradeThree = 0x7f0a0004;
	        public static final int TextView_TextSize_GradeFour = 0x7f0a0005;
	        public static final int indicator_right_padding = 0x7f0a0006;
	        public static final int indicator_corner_radius = 0x7f0a0007;
	        public static final int indicator_internal_padding = 0x7f0a0008;
	        public static final int header_footer_left_right_padding = 0x7f0a0009;
	        public static final int header_footer_top_bottom_padding = 0x7f0a000a;
	        public static final int activity_horizontal_margin = 0x7f0a000b;
	        public static final int alphabet_size = 0x7f0a000c;
	        public static final int umeng_socialize_pad_window_height = 0x7f0a000d;
	        public static final int umeng_socialize_pad_window_width = 0x7f0a000e;
	}
}
