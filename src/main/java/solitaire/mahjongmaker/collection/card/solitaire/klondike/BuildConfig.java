package solitaire.mahjongmaker.collection.card.solitaire.klondike;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "solitaire.mahjongmaker.collection.card.solitaire.klondike";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.19.305";
  public static final int VERSION_CODE = 1193050;
}
