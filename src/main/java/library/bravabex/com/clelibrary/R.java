package library.bravabex.com.clelibrary;

public final class R {

    public static final class drawable {
        public static final int cookiebackleft = 2131230848;
        public static final int cookiebackright = 2131230849;
        public static final int cookieclose = 2131230850;
        public static final int cookieok = 2131230851;
    }

    public static final class string {
        public static final int lib_name = 2131624008;
        public static final int msg_cookies_accept = 2131624028;
        public static final int msg_cookies_caption = 2131624029;
        public static final int msg_cookies_link = 2131624030;
        public static final int msg_cookies_msg1 = 2131624031;
        public static final int msg_cookies_refuses = 2131624032;
        public static final int msg_cookies_title = 2131624033;
    }

    public static final class id {
        public static final int btnCookieOk = 2131296319;
        public static final int btnCookieRefuse = 2131296320;
        public static final int layButtonAccept = 2131296458;
        public static final int layoutDialog = 2131296464;
        public static final int txtCookieCaption = 2131296628;
        public static final int txtCookieMsg1 = 2131296629;
        public static final int txtLink = 2131296633;
    }

    public static final class animator {
        public static final int baloonfly = 2130837504;
        public static final int bottomgelatin = 2130837505;
        public static final int coriandoli = 2130837506;
        public static final int fadein = 2130837508;
        public static final int fadeout = 2130837509;
        public static final int gelatin = 2130837510;
        public static final int holecard1 = 2130837511;
        public static final int holecard2 = 2130837512;
        public static final int rayrotation = 2130837513;
        public static final int slidedown_in_anim = 2130837514;
        public static final int slidedown_out_anim = 2130837515;
        public static final int titlegelatin = 2130837516;
        public static final int upcard1 = 2130837517;
        public static final int upcard2 = 2130837518;
    }

    public static final class layout {
        public static final int cookie_layout = 2131427371;
    }
}
