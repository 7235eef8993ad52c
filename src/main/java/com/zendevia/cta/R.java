package com.zendevia.cta;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int fw_cta_bg_bluelake = 2131099818;
        public static final int fw_cta_gnt_white = 2131099819;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fw_cta__padding = 2131165396;
        public static final int fw_cta__rounded_corners_radius = 2131165397;
        public static final int fw_cta__space_normal = 2131165398;
        public static final int fw_cta__text_size = 2131165399;

        private dimen() {
        }
    }

    public static final class id {
        public static final int cta = 2131362146;

        private id() {
        }
    }

    public static final class layout {
        public static final int fw_cta__btn_cta = 2131558756;

        private layout() {
        }
    }

    public static final class style {
        public static final int FwCtaButtonViewParentStyle = 2131951899;
        public static final int FwCtaButtonViewShapeAppearance = 2131951900;
        public static final int FwCtaButtonViewStyle = 2131951901;

        private style() {
        }
    }
}
