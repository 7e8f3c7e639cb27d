package solitaire.mahjongmaker.collection.card.solitaire.klondike.resources;

/**
 * Resource IDs.
 */
public final class R {

    private R() { }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0002;
        public static final int ic_launcher_foreground = 0x7f0d0003;
        public static final int ic_launcher_round = 0x7f0d0004;

        private mipmap() { }
    }

    public static final class xml {

        public static final int network_security_config = 0x7f130001;

        private xml() { }
    }

    public static final class color {

        public static final int ic_launcher_background = 0x7f050033;

        private color() { }
    }
}
