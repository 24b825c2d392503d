package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * The preferred background color of the card,
         * if it is a {@link androidx.cardview.widget.CardView}.
         */
        public static final int cardBackgroundColor = 2130968660;

        /**
         * The preferred corner radius of the card, if it is a {@link androidx.cardview.widget.CardView}.
         */
        public static final int cardCornerRadius = 2130968661;

        /**
         * The preferred elevation of the card, if it is a {@link androidx.cardview.widget.CardView}.
         */
        public static final int cardElevation = 2130968662;

        /**
         * The preferred maximum elevation to use when the card is depressed.
         */
        public static final int cardMaxElevation = 2130968663;

        /**
         * Setting this to true will force this CardView
         * to add a background to itself.
         */
        public static final int cardPreventCornerOverlap = 2130968664;

        /**
         * Whether CardView should add inner padding so that
         * cards have same dimensions across different platform versions.
         */
        public static final int cardUseCompatPadding = 2130968665;
        public static final int cardViewStyle = 2130968666;
        /** The content padding of the CardView. */
        public static final int contentPadding = 2130968756;
        public static final int contentPaddingBottom = 2130968757;
        public static final int contentPaddingLeft = 2130968758;
        public static final int contentPaddingRight = 2130968759;
        public static final int contentPaddingTop = 2130968760;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099694;
        public static final int cardview_light_background = 2131099695;
        public static final int cardview_shadow_end_color = 2131099696;
        public static final int cardview_shadow_start_color = 2131099697;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165264;
        public static final int cardview_default_elevation = 2131165265;
        public static final int cardview_default_radius = 2131165266;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131689482;
        public static final int CardView = 2131689634;
        public static final int CardView_Dark = 2131689635;
        public static final int CardView_Light = 2131689636;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        /**
         * Attributes that can be used with a CardView.
         * <p>
         * Includes the following attributes:
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardBackgroundColor com.valtazo.pirates:cardBackgroundColor}</code></td><td>The preferred background color of the card,
         *  if it is a <code>CardView</code>.</td></tr>
         * <tr><td><code>{@link #CardView_cardCornerRadius com.valtazo.pirates:cardCornerRadius}</code></td><td>The preferred corner radius of the card, if it is a <code><a>CardView</a></code>.</td></tr>
         * <tr><td><code>{@link #CardView_cardElevation com.valtazo.pirates:cardElevation}</code></td><td>The preferred elevation of the card, if it is a <code><a>CardView</a></code>.</td></tr>
         * <tr><td><code>{@link #CardView_cardMaxElevation com.valtazo.pirates:cardMaxElevation}</code></td><td>The preferred maximum elevation to use when the card is depressed.</td></tr>
         * <tr><td><code>{@link #CardView_cardPreventCornerOverlap com.valtazo.pirates:cardPreventCornerOverlap}</code></td><td>Setting this to true will force this CardView
         * to add a background to itself.</td></tr>
         * <tr><td><code>{@link #CardView_cardUseCompatPadding com.valtazo.pirates:cardUseCompatPadding}</code></td><td>Whether CardView should add inner padding so that
         * cards have same dimensions across different platform versions.</td></tr>
         * <tr><td><code>{@link #CardView_contentPadding com.valtazo.pirates:contentPadding}</code></td><td>The content padding of the CardView.</td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingBottom com.valtazo.pirates:contentPaddingBottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingLeft com.valtazo.pirates:contentPaddingLeft}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingRight com.valtazo.pirates:contentPaddingRight}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingTop com.valtazo.pirates:contentPaddingTop}</code></td><td></td></tr>
         * </table>
         * @see #CardView_android_minWidth
         * @see #CardView_android_minHeight
         * @see #CardView_cardBackgroundColor
         * @see #CardView_cardCornerRadius
         * @see #CardView_cardElevation
         * @see #CardView_cardMaxElevation
         * @see #CardView_cardPreventCornerOverlap
         * @see #CardView_cardUseCompatPadding
         * @see #CardView_contentPadding
         * @see #CardView_contentPaddingBottom
         * @see #CardView_contentPaddingLeft
         * @see #CardView_contentPaddingRight
         * @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = new int[]{16843071, 16843072, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760};

        private styleable() {
        }
    }
}
