package com.game.gamesdk;

/**
 * Wrapper class for the resources directory in your project.
 * Each sub-class is specific to a certain resource type, and
 * contains a constant that you can use in your code to reference
 * resources of that type.
 *
 */
public final class R {

	/**
	 * Contains definitions for style resources.
	 */
	public static final class style {
		public static final int AppBaseTheme=0x7f0b008b;
		public static final int AppTheme=0x7f0b008c;
		public static final int CustomActionBarTheme=0x7f0b008d;
		public static final int MyActionBar=0x7f0b008e;
	}

	/**
	 * Contains definitions for string resources.
	 */
	public static final class string {
		public static final int action_settings=0x7f0a000e;
		public static final int app_name=0x7f0a000d;
		public static final int hello_world=0x7f0a000f;
	}

	/**
	 * Contains definitions for dimension resources.
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070015;
		public static final int activity_vertical_margin=0x7f070016;
	}

	/**
	 * Contains definitions for id resources.
	 */
	public static final class id {
		public static final int back=0x7f090044;
		public static final int bundle_info=0x7f09004e;
		public static final int bundle_frame=0x7f09004f;
		public static final int cash=0x7f090085;
		public static final int change=0x7f090048;
		public static final int claiming=0x7f090046;
		public static final int close=0x7f090088;
		public static final int fb=0x7f090076;
		public static final int forget=0x7f090078;
		public static final int gift=0x7f090084;
		public static final int gm=0x7f090086;
		public static final int google=0x7f090075;
		public static final int image=0x7f09002c;
		public static final int imageView1=0x7f09007c;
		public static final int layout1=0x7f090043;
		public static final int list_view=0x7f09007b;
		public static final int login=0x7f090073;
		public static final int login_frame=0x7f090079;
		public static final int news=0x7f090047;
		public static final int personaccount=0x7f090045;
		public static final int play=0x7f09004a;
		public static final int service=0x7f09004b;
		public static final int star=0x7f090087;
		public static final int register=0x7f090074;
		public static final int register_frame=0x7f090081;
		public static final int checkBox1=0x7f090089;
		public static final int imageNews=0x7f090050;
		public static final int imagePlay=0x7f090052;
		public static final int imageApply=0x7f090053;
		public static final int info=0x7f09007f;
		public static final int LinearLayout1=0x7f09007e;
		public static final int line=0x7f090082;
		public static final int webView1=0x7f090080;
		public static final int imageBg=0x7f09004d;
		public static final int imageBack=0x7f090051;
		public static final int textID=0x7f09004c;
		public static final int editEmail=0x7f090058;
		public static final int editID=0x7f090055;
		public static final int editPassword=0x7f090056;
		public static final int editPassword2=0x7f090057;
		public static final int imageService=0x7f090054;
		public static final int lock=0x7f090049;
		public static final int remeber=0x7f090077;
		public static final int square=0x7f090083;
		public static final int text=0x7f09007d;
		public static final int via=0x7f09007a;
	}

	/**
	 * Contains definitions for drawable resources.
	 */
	public static final class drawable {
		public static final int apply=0x7f020058;
		public static final int autologin=0x7f02005a;
		public static final int autologin_hover=0x7f02005b;
		public static final int back=0x7f02005c;
		public static final int back_hover=0x7f02005d;
		public static final int bg_a=0x7f02005e;
		public static final int bg_b=0x7f02005f;
		public static final int bg_c1=0x7f020060;
		public static final int bg_d=0x7f020061;
		public static final int cash=0x7f020064;
		public static final int claiming=0x7f020069;
		public static final int fb=0x7f0200ac;
		public static final int gift=0x7f0200b0;
		public static final int gm=0x7f0200b2;
		public static final int google=0x7f0200b4;
		public static final int ic_launcher=0x7f0200b6;
		public static final int info=0x7f0200bb;
		public static final int line=0x7f0200bf;
		public static final int lock=0x7f0200c0;
		public static final int lock_hover=0x7f0200c3;
		public static final int lock2_hover=0x7f0200c2;
		public static final int lock2=0x7f0200c1;
		public static final int login=0x7f0200c4;
		public static final int login_frame=0x7f0200c5;
		public static final int nike=0x7f0200c8;
		public static final int personaccount=0x7f0200ca;
		public static final int play=0x7f0200cb;
		public static final int via=0x7f0200d6;
		public static final int bundle_info=0x7f020063;
		public static final int play2_hover=0x7f0200cd;
		public static final int fb_hover=0x7f0200ad;
		public static final int google_hover=0x7f0200b5;
		public static final int square=0x7f0200d2;
		public static final int gm_hover=0x7f0200b3;
		public static final int square_mirror=0x7f0200d3;
		public static final int gift_hover=0x7f0200b1;
		public static final int register_frame=0x7f0200cf;
		public static final int play2=0x7f0200cc;
		public static final int forget_hover=0x7f0200af;
		public static final int login_hover=0x7f0200c6;
		public static final int change=0x7f020067;
		public static final int apply_hover=0x7f020059;
		public static final int forget=0x7f0200ae;
		public static final int star=0x7f0200d4;
		public static final int cash_hover=0x7f020065;
		public static final int bundle_frame=0x7f020062;
		public static final int service_hover=0x7f0200d1;
		public static final int change_hover=0x7f020068;
		public static final int ccc=0x7f020066;
		public static final int info2=0x7f0200bc;
		public static final int close_hover=0x7f02006b;
		public static final int star_hover=0x7f0200d5;
		public static final int news=0x7f0200c7;
		public static final int nike_hover=0x7f0200c9;
		public static final int info2_hover=0x7f0200bd;
		public static final int close=0x7f02006a;
		public static final int info_hover=0x7f0200be;
		public static final int play_hover=0x7f0200ce;
		public static final int service=0x7f0200d0;
		
	}

	/**
	 * Contains definitions for layout resources.
	 */
	public static final class layout {
		public static final int bundle=0x7f03001a;
		public static final int login=0x7f03002a;
		public static final int news=0x7f03002d;
		public static final int purchase=0x7f03002e;
		public static final int register=0x7f03002f;
		public static final int top=0x7f030031;
		public static final int webview=0x7f030032;
		public static final int yahoo=0x7f030033;
		public static final int again=0x7f030019;
		public static final int mycardmode= 0x7f03002c;
		public static final int mycard= 0x7f03002b;
	}

	/**
	 * Contains definitions for color resources.
	 */
	public static final class color {
		public static final int alpha=0x7f060007;
		public static final int black=0x7f060005;
		public static final int blue=0x7f060006;
		public static final int hint=0x7f060008;
		public static final int red=0x7f060003;
		public static final int white=0x7f060004;
	}

}
