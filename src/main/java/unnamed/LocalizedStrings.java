/*
 * Holds a fixed table of display strings for the game's menus, match calls, help screens and
 * messages, addressed by short index constants. The constants take consecutive values from a
 * shared counter while the class initializes, and the counter's final value sets the table's size.
 * Constructing an instance runs loadStrings, which builds a fresh array and stores it in the
 * static field; getString then reads from that field by index. An instance must therefore be
 * created before any getString call, and each later construction replaces the table for all
 * callers.
 */
package unnamed;

public class LocalizedStrings {

	/**
	 * Shared counter that every constant initializer below reads and then advances. Java runs
	 * static initializers in source order, so the first constant gets 0 and each later one gets
	 * the previous value plus one.
	 */
	private static short index = 0;

	/**
	 * A name's position in this list is its index: LANG_ENGLISH is 0, LANG_FRENCH 1, up to
	 * LANG_ITALIAN 4, then SPACE 5 and BTN_OK 6. Inserting, removing or reordering an entry shifts
	 * every later value, so any index stored or hard-coded elsewhere must move with it. Because
	 * the values are short, the list cannot grow past 32767 entries.
	 */
	public static final short
	/* languages */
	LANG_ENGLISH   = index++,
	LANG_FRENCH    = index++,
	LANG_GERMAN    = index++,
	LANG_SPANISH   = index++,
	LANG_ITALIAN   = index++,
	/* misc */
	SPACE          = index++,
	/* buttons */
	BTN_OK         = index++,
	BTN_CONTINUE   = index++,
	BTN_PAUSE      = index++,
	BTN_BACK       = index++,
	/* menus */
	MENU_MAIN      = index++,
	MENU_EXIT      = index++,
	BTN_DELETE     = index++,
	TEXT_CRACKED   = index++,

	/* main menu items */
	MENU_CONTINUE_GAME = index++,
	MENU_NEW_GAME      = index++,
	MENU_HIGH_SCORES   = index++,
	MENU_OPTIONS       = index++,
	MENU_HELP          = index++,
	MENU_ABOUT         = index++,

	/* tournament names */
	TOUR_GRAND_SLAM    = index++,
	TOUR_CHAMPIONSHIP  = index++,
	TOUR_OPEN          = index++,
	TOUR_MINI          = index++,
	TOUR_PRACTICE      = index++,

	/* training modes */
	TRAINING_TARGET    = index++,
	TRAINING_CLOCK     = index++,
	TRAINING_SIMON_SAYS = index++,

	/* practice modes */
	HINT_SERVE_PRACTICE  = index++,
	HINT_RETURN_PRACTICE = index++,
	HINT_RALLY_PRACTICE  = index++,
	SUB_SERVICE_CHANGE   = index++,
	RETURN_SHOT          = index++,
	RALLY_PRACTICE       = index++,

	/* high score menu items */
	VIEW_RANKING       = index++,
	DELETE_RANKING     = index++,

	/* misc menu items */
	CONFIRM_SURE   = index++,
	NO             = index++,
	YES            = index++,
	SOUND_OFF      = index++,
	SOUND_ON       = index++,
	VIBRATE_OFF    = index++,
	VIBRATE_ON     = index++,
	HELP_OFF       = index++,
	HELP_ON        = index++,

	/* high score entry */
	HIGH_SCORE_LABEL   = index++,
	ENTER_NAME_PROMPT  = index++,

	USE_CURSOR_KEYS    = index++,
	/* warning screen */
	WARNING            = index++,
	CURRENT_GAME       = index++,
	WILL_BE_DELETED    = index++,
	CONTINUE_QUESTION  = index++,

	/* HowToPlay */
	GAMEPLAY_HELP = index++,
	KEYS_HELP     = index++,

	PLEASE_WAIT = index++,
	SAVING_DATA = index++,

	CITY_LABEL     = index++,
	LOCK           = index++,
	UNLOCK         = index++,
	PLAYER_SCAFFORD  = index++,
	PLAYER_KALADIMAS = index++,
	PLAYER_LANCASTER = index++,
	PLAYER_KARNOV    = index++,
	PLAYER_KONTRI    = index++,
	PLAYER_DAVAS     = index++,
	PLAYER_AROYO     = index++,
	PLAYER_FRESCO    = index++,
	PLAYER_STOGACHEV = index++,
	PLAYER_RUDEN     = index++,
	PLAYER_KVAS      = index++,
	PLAYER_VANHUL    = index++,
	PLAYER_BAKHALOV  = index++,
	PLAYER_ODGAARD   = index++,
	PLAYER_PETZVAL   = index++,
	PLAYER_NOVACEK   = index++,
	/* countries */
	COUNTRY_SWEDEN       = index++,
	COUNTRY_AUSTRALIA    = index++,
	COUNTRY_USA          = index++,
	COUNTRY_RUSSIA       = index++,
	COUNTRY_ARGENTINA    = index++,
	COUNTRY_UK           = index++,
	COUNTRY_SPAIN        = index++,
	COUNTRY_SWITZERLAND  = index++,
	COUNTRY_CROATIA      = index++,
	COUNTRY_GERMANY      = index++,
	COUNTRY_CHILE        = index++,
	COUNTRY_BELGIUM      = index++,
	COUNTRY_BELARUS      = index++,
	COUNTRY_DENMARK      = index++,
	COUNTRY_SLOVAKIA     = index++,
	COUNTRY_CZECH        = index++,
	COUNTRY_AUSTRALIA_ALT = index++,
	COUNTRY_FRANCE       = index++,
	COUNTRY_UK_ALT       = index++,
	COUNTRY_USA_ALT      = index++,
	/* major cities */
	CITY_MELBOURNE     = index++,
	CITY_PARIS         = index++,
	CITY_LONDON        = index++,
	CITY_NEW_YORK      = index++,
	CITY_MELBOURNE_ALT = index++,
	CITY_PARIS_ALT     = index++,
	CITY_LONDON_ALT    = index++,
	CITY_NEW_YORK_ALT  = index++,
	/* court surfaces */
	COURT_LABEL    = index++,
	SURFACE_CLAY   = index++,
	SURFACE_HARD   = index++,
	SURFACE_GRASS  = index++,
	SURFACE_ASPHALT = index++,
	/* rounds */
	ROUND_FIRST   = index++,
	ROUND_QUARTER = index++,
	ROUND_SEMI    = index++,
	ROUND_FINAL   = index++,
	/* match */
	MATCH_VERSUS = index++,
	VERSUS_WORD  = index++,

	ROUNDS_1 = index++,
	ROUNDS_3 = index++,
	ROUNDS_5 = index++,

	/* training */
	HINT_TARGET_TEXT = index++,
	HINT_RALLY_TEXT  = index++,
	HINT_SIMON_TEXT  = index++,

	/* how to play */
	HELP_SERVE_TEXT    = index++,
	HELP_CONTROLS_TEXT = index++,

	/* About */
	SUPPORT_INFO     = index++,
	COPYRIGHT_NOTICE = index++,

	/* point calls in shouts */
	ZERO      = index++,
	FIFTEEN   = index++,
	THIRTY    = index++,
	FORTY     = index++,
	ADVANTAGE = index++,
	OUT       = index++,
	ACE       = index++,
	SERVE_FAULT = index++,
	DOUBLE_FAULT = index++,
	LET       = index++,
	DEUCE     = index++,
	GAME_POINT = index++,
	SET_POINT = index++,
	MATCH_POINT = index++,
	TIEBREAK  = index++,

	/* labels on score screen */
	UNIT_MPH    = index++,
	UNIT_KMH    = index++,
	LABEL_TENNIS = index++,
	LABEL_SCORE  = index++,
	POINTS_100  = index++,
	POINTS_50   = index++,
	POINTS_25   = index++,

	WIN_MESSAGE  = index++,
	LOSE_MESSAGE = index++,
	WON_GAME     = index++,
	WON_ROUND    = index++,

	VICTORY_MESSAGE    = index++,
	NEW_HIGH_SCORE     = index++,
	HIGH_SCORE_VALUE   = index++,

	WASTED_TIME = index++,

	/* misc. shouts */
	READY        = index++,
	START        = index++,
	SWITCH_SERVE = index++,

	/* player stat labels */
	POWER = index++,
	SPEED = index++,
	SERVE = index++,
	SKILL = index++,

	CONGRATULATIONS = index++,
	WORLD_RANKING   = index++,

	/* SMS activation messages */
	ACTIVATED_MSG   = index++,
	FREE_ACTIVATION_TAG = index++,
	SMS_FAILED      = index++,
	SMS_CONTINUE_PROMPT = index++,
	AUTO_ACTIVATE_MSG = index++,
	PRESS_CONFIRM_MSG = index++,
	ACTIVATING      = index++,

	SPACE_ALT = index++;


	/**
	 * Read after the last index++ has run, so it equals the number of constants, which is
	 * SPACE_ALT's value plus one. It must stay below the constant list; placed above it, it would
	 * read the counter before any increment and size the table at 0.
	 */
	private static final short stringCount = index;
	/**
	 * Static and assigned only by the constructor, so all callers share one table. Until an
	 * instance exists it is null, and getString fails with a NullPointerException at its length
	 * check.
	 */
	private static String[] strings;

	// Free-activation prompts
	public static final String[] promoTexts = {
			".",
			"[免费激活]\n即可在所有比赛中\n使用本选手\n",
			"[免费激活]\n即可通玩16名选手\n的所有赛事\n",
			"[免费激活]\n即可立即开启\n本项比赛\n"
		};

	/**
	 * Each construction rebuilds the whole table and replaces the shared reference. Strings
	 * obtained earlier stay valid, but later lookups read the new array.
	 */
	public LocalizedStrings(String idleText, String localizedAlertsImageName, String localizedSystemStringsImageName) {
		strings = loadStrings(localizedSystemStringsImageName);
	}

	/**
	 * Allocates exactly stringCount slots and fills each one through its constant, so the
	 * assignments here need not follow declaration order; for example, LANG_GERMAN (2) is set
	 * before LANG_SPANISH (3). A constant left without an assignment would keep a null slot, and
	 * getString would return that null as is.
	 */
	private String[] loadStrings(String localizedSystemStringsImageName) {

		String[] texts = new String[stringCount];

		/* languages */
		texts[LocalizedStrings.LANG_ENGLISH] = "English";
		texts[LocalizedStrings.LANG_GERMAN]  = "Deutsch";
		texts[LocalizedStrings.LANG_ITALIAN] = "Italiano";
		// Non-ASCII letters are written as Unicode escapes, so the source reads the same whatever
		// file encoding the compiler assumes.
		texts[LocalizedStrings.LANG_SPANISH] = "Espa\u00f1ol";
		texts[LocalizedStrings.LANG_FRENCH]  = "Fran\u00e7ais";

		// The escape is a single plain space, the same text SPACE_ALT receives at the end; the two
		// are separate slots that happen to hold equal text.
		texts[LocalizedStrings.SPACE]        = "\u0020";

		/* buttons */
		texts[LocalizedStrings.BTN_OK]       = "\u786e\u5b9a";
		texts[LocalizedStrings.BTN_CONTINUE] = "\u7ee7\u7eed";
		texts[LocalizedStrings.BTN_PAUSE]    = "\u6682\u505c";
		texts[LocalizedStrings.BTN_BACK]     = "\u8fd4\u56de";

		/* menus */
		texts[LocalizedStrings.MENU_MAIN]    = "\u4e3b\u83dc\u5355";
		texts[LocalizedStrings.MENU_EXIT]    = "\u9000\u51fa";
		texts[LocalizedStrings.BTN_DELETE]   = "\u5220\u9664";
		texts[LocalizedStrings.TEXT_CRACKED] = "\u5df2\u7834\u89e3";

		/* main menu items */
		texts[LocalizedStrings.MENU_CONTINUE_GAME] = "\u7ee7\u7eed\u6e38\u620f";
		texts[LocalizedStrings.MENU_NEW_GAME]      = "\u65b0\u6e38\u620f";
		texts[LocalizedStrings.MENU_HELP]          = "\u5e2e\u52a9";
		texts[LocalizedStrings.MENU_OPTIONS]       = "\u9009\u9879";
		texts[LocalizedStrings.MENU_HIGH_SCORES]   = "\u9ad8\u5206\u699c";
		texts[LocalizedStrings.MENU_ABOUT]         = "\u5173\u4e8e";

		/* tournament names */
		texts[LocalizedStrings.TOUR_GRAND_SLAM]    = "\u5927\u6ee1\u8d2f\u8d5b\u4e8b";
		texts[LocalizedStrings.TOUR_CHAMPIONSHIP]  = "\u9526\u6807\u8d5b";
		texts[LocalizedStrings.TOUR_OPEN]          = "\u516c\u5f00\u8d5b";
		texts[LocalizedStrings.TOUR_MINI]          = "\u5c0f\u578b\u6bd4\u8d5b";
		texts[LocalizedStrings.TOUR_PRACTICE]      = "\u7ec3\u4e60\u8d5b";

		/* training modes */
		texts[LocalizedStrings.TRAINING_TARGET]    = "\u76ee\u6807\u8bad\u7ec3";
		texts[LocalizedStrings.TRAINING_CLOCK]     = "\u9488\u5bf9\u65f6\u949f\u8bad\u7ec3";
		texts[LocalizedStrings.TRAINING_SIMON_SAYS] = "\u897f\u8499\u8bf4";

		/* practice modes */
		texts[LocalizedStrings.SUB_SERVICE_CHANGE] = "\u6362\u53d1\u7403";
		texts[LocalizedStrings.RETURN_SHOT]        = "\u56de\u51fb\u7403";
		texts[LocalizedStrings.RALLY_PRACTICE]     = "\u8fde\u7eed\u5bf9\u6253";

		/* high score menu items */
		texts[LocalizedStrings.VIEW_RANKING]       = "\u67e5\u770b\u6392\u540d";
		texts[LocalizedStrings.DELETE_RANKING]     = "\u5220\u9664\u6392\u540d";

		/* misc menu items */
		texts[LocalizedStrings.CONFIRM_SURE] = "\u4f60\u786e\u5b9a\u5417" + "?";
		texts[LocalizedStrings.NO]  = "\u5426";
		texts[LocalizedStrings.YES] = "\u662f";
		texts[LocalizedStrings.SOUND_OFF]   = "\u97f3\u6548: \u5173";
		// Each OFF constant is declared directly before its ON partner, so ON is always OFF plus
		// one; the texts share a label and differ only in the character after the colon and space.
		texts[LocalizedStrings.SOUND_ON]    = "\u97f3\u6548: \u5f00";
		texts[LocalizedStrings.VIBRATE_OFF] = "\u632f\u52a8: \u5173";
		texts[LocalizedStrings.VIBRATE_ON]  = "\u632f\u52a8: \u5f00";
		texts[LocalizedStrings.HELP_OFF]    = "\u5e2e\u52a9: \u5173";
		texts[LocalizedStrings.HELP_ON]     = "\u5e2e\u52a9: \u5f00";

		/* high score entry */
		texts[LocalizedStrings.HIGH_SCORE_LABEL]   = "\u9ad8 \u5206";
		texts[LocalizedStrings.ENTER_NAME_PROMPT]  = "\u8bf7\u8f93\u5165\u4f60\u7684\u540d\u5b57";

		texts[LocalizedStrings.USE_CURSOR_KEYS] = "\u4f7f\u7528\u5149\u6807\u952e";

		/* warning screen */
		texts[LocalizedStrings.WARNING]          = "\u8b66\u544a";
		texts[LocalizedStrings.CURRENT_GAME]     = "\u5f53\u524d\u6e38\u620f";
		texts[LocalizedStrings.WILL_BE_DELETED]  = "\u5c06\u88ab\u5220\u9664" + ".";
		texts[LocalizedStrings.CONTINUE_QUESTION] = "\u7ee7\u7eed" + "?";

		/* HowToPlay */
		texts[LocalizedStrings.GAMEPLAY_HELP] = "\u73a9\u6cd5\u8bf4\u660e";
		texts[LocalizedStrings.KEYS_HELP]     = "\u6309\u952e\u8bf4\u660e";

		texts[LocalizedStrings.PLEASE_WAIT] = "\u8bf7\u7a0d\u7b49";
		texts[LocalizedStrings.SAVING_DATA] = "\u6570\u636e\u5b58\u50a8\u4e2d" + "...";

		texts[LocalizedStrings.CITY_LABEL]     = "\u57ce\u5e02" + ":";
		texts[LocalizedStrings.LOCK]           = "\u9501";
		texts[LocalizedStrings.UNLOCK]         = "\u89e3\u9501";
		// The sixteen PLAYER_ constants run consecutively from PLAYER_SCAFFORD, so PLAYER_SCAFFORD
		// + 15 is PLAYER_NOVACEK; inserting a new constant inside that run would break such
		// offsets.
		texts[LocalizedStrings.PLAYER_SCAFFORD]  = "\u65af\u5361\u798f";
		texts[LocalizedStrings.PLAYER_KALADIMAS] = "\u5361\u62c9\u8fea\u9a6c\u65af";
		texts[LocalizedStrings.PLAYER_LANCASTER] = "\u6717\u5361\u65af\u7279";
		texts[LocalizedStrings.PLAYER_KARNOV]    = "\u5361\u5c14\u8bfa\u592b";
		texts[LocalizedStrings.PLAYER_KONTRI]    = "\u5b54\u7279\u91cc";
		texts[LocalizedStrings.PLAYER_DAVAS]     = "\u8fbe\u74e6\u68ee";
		texts[LocalizedStrings.PLAYER_AROYO]     = "\u963f\u7f57\u7ea6";
		texts[LocalizedStrings.PLAYER_FRESCO]    = "\u5f17\u96f7\u65af\u79d1";
		texts[LocalizedStrings.PLAYER_STOGACHEV] = "\u65af\u6258\u52a0\u5207\u592b";
		texts[LocalizedStrings.PLAYER_RUDEN]     = "\u745e\u767b";
		texts[LocalizedStrings.PLAYER_KVAS]      = "\u514b\u74e6\u65af";
		texts[LocalizedStrings.PLAYER_VANHUL]    = "\u8303 \u80e1\u5c14";
		texts[LocalizedStrings.PLAYER_BAKHALOV]  = "\u5df4\u514b\u54c8\u6d1b\u592b";
		texts[LocalizedStrings.PLAYER_ODGAARD]   = "\u5965\u5fb7\u52a0\u5fb7";
		texts[LocalizedStrings.PLAYER_PETZVAL]   = "\u4f69\u7279\u5179\u74e6\u5c14";
		texts[LocalizedStrings.PLAYER_NOVACEK]   = "\u8bfa\u5a03\u5207\u514b";

		/* countries */
		texts[LocalizedStrings.COUNTRY_SWEDEN]      = "\u745e\u5178";
		// The twenty COUNTRY_ constants are consecutive, but their order is not alphabetical and
		// includes _ALT duplicates, so an offset from COUNTRY_SWEDEN selects by position, not by
		// name.
		texts[LocalizedStrings.COUNTRY_AUSTRALIA]  = "\u6fb3\u5927\u5229\u4e9a";
		texts[LocalizedStrings.COUNTRY_USA]        = "\u7f8e\u56fd";
		texts[LocalizedStrings.COUNTRY_RUSSIA]     = "\u4fc4\u7f57\u65af";
		texts[LocalizedStrings.COUNTRY_ARGENTINA]  = "\u963f\u6839\u5ef7";
		texts[LocalizedStrings.COUNTRY_UK]         = "\u82f1\u56fd";
		texts[LocalizedStrings.COUNTRY_SPAIN]      = "\u897f\u73ed\u7259";
		texts[LocalizedStrings.COUNTRY_SWITZERLAND] = "\u745e\u58eb";
		texts[LocalizedStrings.COUNTRY_CROATIA]    = "\u514b\u7f57\u5730\u4e9a";
		texts[LocalizedStrings.COUNTRY_GERMANY]    = "\u5fb7\u56fd";
		texts[LocalizedStrings.COUNTRY_CHILE]      = "\u667a\u5229";
		texts[LocalizedStrings.COUNTRY_BELGIUM]    = "\u6bd4\u5229\u65f6";
		texts[LocalizedStrings.COUNTRY_BELARUS]    = "\u767d\u4fc4\u7f57\u65af";
		texts[LocalizedStrings.COUNTRY_DENMARK]    = "\u4e39\u9ea6";
		texts[LocalizedStrings.COUNTRY_SLOVAKIA]   = "\u65af\u6d1b\u4f10\u514b";
		texts[LocalizedStrings.COUNTRY_CZECH]      = "\u6377\u514b";
		// The _ALT entries repeat the text of their earlier counterparts but have their own
		// indices, so editing one slot leaves the other unchanged.
		texts[LocalizedStrings.COUNTRY_AUSTRALIA_ALT] = "\u6fb3\u5927\u5229\u4e9a";
		texts[LocalizedStrings.COUNTRY_FRANCE]     = "\u6cd5\u56fd";
		texts[LocalizedStrings.COUNTRY_UK_ALT]     = "\u82f1\u56fd";
		texts[LocalizedStrings.COUNTRY_USA_ALT]    = "\u7f8e\u56fd";

		/* major cities */
		texts[LocalizedStrings.CITY_MELBOURNE]     = "\u58a8\u5c14\u672c";
		texts[LocalizedStrings.CITY_PARIS]         = "\u5df4\u9ece";
		texts[LocalizedStrings.CITY_LONDON]        = "\u4f26\u6566";
		texts[LocalizedStrings.CITY_NEW_YORK]      = "\u7ebd\u7ea6";
		// Same pattern as the countries: four city names, then the same four again under _ALT
		// indices, each set on its own.
		texts[LocalizedStrings.CITY_MELBOURNE_ALT] = "\u58a8\u5c14\u672c";
		texts[LocalizedStrings.CITY_PARIS_ALT]     = "\u5df4\u9ece";
		texts[LocalizedStrings.CITY_LONDON_ALT]    = "\u4f26\u6566";
		texts[LocalizedStrings.CITY_NEW_YORK_ALT]  = "\u7ebd\u7ea6";

		/* court surfaces */
		texts[LocalizedStrings.COURT_LABEL] = "\u573a\u5730" + ":";
		texts[LocalizedStrings.SURFACE_CLAY] = "\u6ce5\u571f";
		texts[LocalizedStrings.SURFACE_HARD]  = "\u786c\u5730";
		texts[LocalizedStrings.SURFACE_GRASS] = "\u8349\u576a";
		texts[LocalizedStrings.SURFACE_ASPHALT] = "\u6ca5\u9752";

		/* rounds */
		texts[LocalizedStrings.ROUND_FIRST]   = "\u7b2c\u4e00\u56de\u5408";
		texts[LocalizedStrings.ROUND_QUARTER] = "\u56db\u5206\u4e4b\u4e00\u51b3\u8d5b";
		texts[LocalizedStrings.ROUND_SEMI]    = "\u534a\u51b3\u8d5b";
		texts[LocalizedStrings.ROUND_FINAL]   = "\u51b3\u8d5b";

		/* match */
		texts[LocalizedStrings.MATCH_VERSUS] = "\u5bf9\u6297\u8d5b";
		texts[LocalizedStrings.VERSUS_WORD]  = "\u5bf9";

		// The count digit is a separate literal joined ahead of a space and the shared unit word,
		// so ROUNDS_1, ROUNDS_3 and ROUNDS_5 differ only in that leading digit.
		texts[LocalizedStrings.ROUNDS_1] = "1" + " \u56de\u5408";
		texts[LocalizedStrings.ROUNDS_3] = "3" + " \u56de\u5408";
		texts[LocalizedStrings.ROUNDS_5] = "5" + " \u56de\u5408";

		/* training */
		texts[LocalizedStrings.HINT_TARGET_TEXT] = "\u56de\u51fb\u7403\u5230\u573a\u5730\u53cd\u9762\u7684\u76ee\u6807\u4e0a." +
													" \u8d8a\u63a5\u8fd1\u4e2d\u95f4\uff0c\u4f60\u5c06\u83b7\u5f97\u66f4\u591a\u7684\u5206\u6570" + "!\n";
		// Each training hint ends with a newline after its closing mark, so any text appended
		// after it starts on a new line.
		texts[LocalizedStrings.HINT_RALLY_TEXT]  = "\u5728\u6307\u5b9a\u7684\u65f6\u95f4\u91cc\u5c3c\u5c3d\u91cf\u56de\u51fb\u66f4\u591a\u7684\u7403." +
												   " \u56de\u51fb\u66f4\u591a\u7684\u7403\uff0c\u4f60\u5c06\u83b7\u5f97\u66f4\u591a\u7684\u5206\u6570" + "!\n";
		texts[LocalizedStrings.HINT_SIMON_TEXT]  = "\u6309\u7167\u897f\u8499\u7684\u6307\u793a\u7528\u6307\u5b9a\u7684\u51fb\u7403\u56de\u51fb\u6bcf\u4e2a\u7403." +
												   " \u6b63\u786e\u7684\u56de\u51fb\u66f4\u591a\u7403\uff0c\u4f60\u5c06\u83b7\u5f97\u66f4\u591a\u7684\u5206\u6570\uff01\n";

		/* practice mode descriptions */
		texts[LocalizedStrings.HINT_SERVE_PRACTICE]  = "\u968f\u65f6\u7ec3\u4e60\u53d1\u7403." + "\n";
		// The practice hints are assigned here, after the training hints, although their constants
		// were declared earlier beside the practice modes; filling slots by constant makes that
		// order irrelevant.
		texts[LocalizedStrings.HINT_RETURN_PRACTICE] = "\u7ec3\u4e60\u56de\u7403\u5728\u53d1\u7403\u673a\u5668\u4e2d\u8df3\u51fa\u6765\u7684\u7403." + "\n";
		texts[LocalizedStrings.HINT_RALLY_PRACTICE]  = "\u7ec3\u4e60\u4f60\u7684\u8fde\u7eed\u5bf9\u6253." + "\n";

		// Two fragments are kept in locals so they can be joined into HELP_CONTROLS_TEXT below.
		// Each already ends in a newline, so they stack as separate lines.
		final String tempWhileInFlight1 =
				"(\u7403\u5728\u98de\u884c\u7684\u65f6\u5019,\u5bfc\u822a\u952e\u4e5f\u53ef\u4ee5\u88ab\u4f7f\u7528\u3002)" + "\n";
		final String tempLSKPause = "\u5de6\u8f6f\u952e = \u6682\u505c" + "\n";

		// One long concatenation of literals that the compiler folds into a single constant. Lines
		// are separated by \n and paragraphs by a blank line (\n\n), so edits should keep those
		// separators to preserve the layout. Several mode and stat names inside it use the same
		// escaped text as TOUR_GRAND_SLAM, TOUR_MINI, TOUR_CHAMPIONSHIP or POWER, but as separate
		// literals, so changing those constants' text does not update this help.
		texts[LocalizedStrings.HELP_SERVE_TEXT] = 
			"\u53d1\u7403 - \u63092\u952e\u5f00\u59cb\u53d1\u7403" + ".\n"
				+ "\u4eea\u8868\u663e\u793a\u53d1\u7403\u529b\u5ea6 -" + " \u4e3a\u4e86\u51fb\u7403\uff0c\u8bf7\u63092\u952e." +
				"\n\u6307\u793a\u5668\u5230\u6700\u9ad8\u4f4d\u7f6e\u65f6\u7784\u51c6\u7403." + "\n"
				+ "\u5728\u5bfc\u822a\u952e\u4e2d\u6309\u5de6\u65b9\u5411\u952e\u6216\u53f3\u65b9\u5411\u952e\uff0c\u5728\u5e95\u7ebf\u5de6\u53f3\u79fb\u52a8\u9009\u624b" + ".\n\n"
				+ "\u6307\u793a\u5668\u5efa\u8bae\u4f60\u6253\u51fa\u6700\u597d\u7684\u51fb\u7403" + ".\n"
				+ "1\u952e" + "\u6263\u7403," + "2\u952e" + "\u5e73\u7403," + "3\u952e" + "\u6311\u7403" + ".\n"
				+ "\u4f60\u7684\u9009\u624b\u5728\u6bd4\u8d5b\u4e2d\u7684\u79fb\u52a8\u662f\u81ea\u52a8\u7684." + "\n"
				+ "\n"
				+ "\u5728" + "\u5c0f\u578b\u6bd4\u8d5b" + "\u6216"
				+ "\u5927\u6ee1\u8d2f\u8d5b" + "\u4e2d\u4e00\u65e6\u83b7\u5f97\u5c5e\u6027\u5206\u6570" + "\uff0c\u4f60\u53ef\u4ee5\u66f4\u65b0\u9009\u624b\u5c5e\u6027" + ".\n"
				+ "\u529b\u91cf =" + " \u66f4\u5feb\u5730\u51fb\u7403" + ".\n"
				+ "\u901f\u5ea6 =" + " \u5728\u573a\u5730\u5185\u5feb\u901f\u79fb\u52a8"  + ".\n"
				+ "\u53d1\u7403 =" + " \u66f4\u5feb\u5730\u53d1\u7403" + ".\n"
				+ "\u6280\u80fd =" + " \u63a7\u5236\u7403\u6280\u80fd" + ".\n"
				+ "\u6e38\u620f\u9009\u9879\u4e2d\u5e2e\u52a9\u5f00\u5173\u53ef\u4ee5\u4f7f\u7528\u8865\u52a9\u56fe\u50cf\u63d0\u793a\u60a8\u51fb\u7403" + "\n\n"
				+ "\u6e38\u620f\u6a21\u5f0f:" + "\n"
				+ "\n"
				+ "\u5927\u6ee1\u8d2f\u8d5b\u4e8b" + " - "
				+ "\u4e3a\u4e86\u63d0\u9ad8\u4f60\u7684\u4e16\u754c\u6392\u540d\u548c\u79ef\u5206\uff0c\u6309\u987a\u5e8f\u53c2\u52a0\u5168\u90e8\u56db\u4e2a\u9526\u6807\u8d5b" + ".\n"
				+ "\n"
				+ "\u9526\u6807\u8d5b" + " - " + "\u53ef\u4ee5\u53c2\u52a0\u56db\u4e2a\u9526\u6807\u8d5b\u4e2d\u7684\u4efb\u610f\u4e00\u4e2a" + ".\n"
				+ "\n"
				+ "\u516c\u5f00\u8d5b" + " - " + "\u53c2\u52a0\u5355\u573a\u6bd4\u8d5b\u8ddf\u4efb\u610f\u4e00\u4e2a\u5bf9\u624b\u6253\u6bd4\u8d5b" + ".\n"
				+ "\n"
				+ "\u5c0f\u578b\u6bd4\u8d5b" + " - " + "\u53c2\u52a0\u6709\u8da3\u7684\u6bd4\u8d5b\u83b7\u5f97\u5206\u6570" + ".\n"
				+ "\n"
				+ "\u7ec3\u4e60\u8d5b" + " - " + "\u7ec3\u4e60\u7f51\u7403\u6280\u80fd" + ".\n";

		// Joins one literal line with the two locals above. The result ends in the newline that
		// closes the last fragment.
		texts[LocalizedStrings.HELP_CONTROLS_TEXT] =
			"\u5bfc\u822a\u952e" + " = " + "\u53d1\u7403\u65f6\u79fb\u52a8\u9009\u624b" + "\n"
				+ tempWhileInFlight1
				+ tempLSKPause;

		// A multi-line block with blank-line spacing that ends in an empty line; its contact lines
		// are literal text joined into it.
		texts[LocalizedStrings.SUPPORT_INFO] = "\u5b9e\u611f\u7f51\u7403" + "\n\n"
			+ "\u5ba2\u670d\u4fe1\u606f" + "\n" + "\n"
			+ "\u5ba2\u670d\u7535\u8bdd\uff1a" + "400-000-0000" + "\n"
			+ "\u5ba2\u670d\u90ae\u7bb1\uff1a" + "help@publisher.example" + "\n"
			+ "\n";
		// Unlike most entries this is plain ASCII text, and it ends with a newline.
		texts[LocalizedStrings.COPYRIGHT_NOTICE] = "Acme Studio 2005. All rights reserved." + "\n";

		/* point calls in shouts */
		texts[LocalizedStrings.ZERO]        = "0";
		texts[LocalizedStrings.FIFTEEN]     = "15";
		texts[LocalizedStrings.THIRTY]      = "30";
		texts[LocalizedStrings.FORTY]       = "40";
		texts[LocalizedStrings.ADVANTAGE]   = "A";
		texts[LocalizedStrings.OUT]       = "\u51fa\u754c";
		texts[LocalizedStrings.ACE]       = "ACE\u7403";
		texts[LocalizedStrings.SERVE_FAULT] = "\u53d1\u7403\u5931\u8bef";
		texts[LocalizedStrings.DOUBLE_FAULT] = "\u53cc\u8bef";
		texts[LocalizedStrings.LET]         = "\u91cd\u53d1";
		texts[LocalizedStrings.DEUCE]       = "\u5e73\u5206";
		texts[LocalizedStrings.GAME_POINT]  = "\u5c40\u70b9";
		texts[LocalizedStrings.SET_POINT]   = "\u76d8\u70b9";
		texts[LocalizedStrings.MATCH_POINT] = "\u8d5b\u70b9";
		texts[LocalizedStrings.TIEBREAK]    = "\u51b3\u80dc\u5c40";

		/* labels on score screen */
		texts[LocalizedStrings.UNIT_MPH]    = "\u82f1\u91cc\u6bcf\u5c0f\u65f6";
		texts[LocalizedStrings.UNIT_KMH]    = "\u5343\u82f1\u91cc\u6bcf\u5c0f\u65f6";
		// Score labels end with a colon and a space, so a number appended directly after them is
		// set apart.
		texts[LocalizedStrings.LABEL_TENNIS] = "\u7f51\u7403" + ": ";
		texts[LocalizedStrings.LABEL_SCORE]  = "\u5f97\u5206" + ": ";
		// The amount, a space and the unit are joined as literals; POINTS_100, POINTS_50 and
		// POINTS_25 are consecutive indices in that descending order.
		texts[LocalizedStrings.POINTS_100]   = "100" + " " + "\u5206";
		texts[LocalizedStrings.POINTS_50]    = "50"  + " " + "\u5206";
		texts[LocalizedStrings.POINTS_25]    = "25"  + " " + "\u5206";

		texts[LocalizedStrings.WIN_MESSAGE]  = "\u4f60\u8d62\u4e86" + "!";
		texts[LocalizedStrings.LOSE_MESSAGE] = "\u4f60\u8f93\u4e86" + "!";
		texts[LocalizedStrings.WON_GAME]     = "\u8d62\u5f97\u4e86\u672c\u5c40";
		texts[LocalizedStrings.WON_ROUND]    = "\u8d62\u5f97\u56de\u5408";

		texts[LocalizedStrings.VICTORY_MESSAGE]    = "\u80dc\u5229\u4e86" + "!";
		texts[LocalizedStrings.NEW_HIGH_SCORE]     = "\u65b0\u9ad8\u5206";
		// Ends with a colon and space like LABEL_SCORE, unlike HIGH_SCORE_LABEL, which has no
		// trailing punctuation.
		texts[LocalizedStrings.HIGH_SCORE_VALUE]   = "\u9ad8\u5206" + ": ";

		texts[LocalizedStrings.WASTED_TIME] = "\u6d6a\u8d39\u65f6\u95f4" + "!";

		/* misc. shouts */
		texts[LocalizedStrings.READY]        = "\u51c6\u5907";
		texts[LocalizedStrings.START]        = "\u5f00\u59cb";
		texts[LocalizedStrings.SWITCH_SERVE] = "\u6362\u53d1\u7403";

		/* player stat labels */
		texts[LocalizedStrings.POWER] = "\u529b\u91cf";
		texts[LocalizedStrings.SPEED] = "\u901f\u5ea6";
		texts[LocalizedStrings.SERVE] = "\u53d1\u7403";
		texts[LocalizedStrings.SKILL] = "\u6280\u80fd";

		texts[LocalizedStrings.CONGRATULATIONS] = "\u606d\u559c";
		texts[LocalizedStrings.WORLD_RANKING]   = "\u4e16\u754c\u6392\u540d";

		/* SMS activation messages */
		texts[LocalizedStrings.ACTIVATED_MSG]   = "\u6fc0\u6d3b\u6210\u529f\n" +
		                                           "[\u7531zz\u6fc0\u6d3b\u5206\u4eab]" + "\n";
		texts[LocalizedStrings.FREE_ACTIVATION_TAG] =  "[\u514d\u8d39\u6fc0\u6d3b]\n";
		texts[LocalizedStrings.SMS_FAILED]      = "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25\n"
			+ "\u5df2\u53d1\u77ed\u4fe1\u603b\u6570" + "\u4e3a" + "\n";
		// Starts and ends with a newline, so it sits on its own line even when joined after text
		// that lacks a trailing break.
		texts[LocalizedStrings.SMS_CONTINUE_PROMPT] = "\n" + "\u662f\u5426\u7ee7\u7eed\u53d1\u9001" + "\n";
		texts[LocalizedStrings.AUTO_ACTIVATE_MSG] = "\u7cfb\u7edf\u5c06\u81ea\u52a8\u6fc0\u6d3b" + "\n";
		texts[LocalizedStrings.PRESS_CONFIRM_MSG] = "\u8bf7\u8fde\u7eed\u6309" + "\u786e\u8ba4" + "\u952e" + "\n";
		// Ends with two spaces instead of a newline, so whatever is joined after it stays on the
		// same line.
		texts[LocalizedStrings.ACTIVATING]  = "\u6b63\u5728\u6fc0\u6d3b" + "  ";
		// The same single space as SPACE, stored at the last index, so stringCount equals this
		// constant's value plus one.
		texts[LocalizedStrings.SPACE_ALT]  = " ";

		// The array goes back to the constructor, which stores it in the shared static field.
		return texts;
	}

	/**
	 * Takes an int, so the short constants widen without a cast. An index below 0 or at or beyond
	 * the table length returns null instead of throwing; for example, -1 and stringCount both give
	 * null. A valid index returns whatever was stored there.
	 */
	public static String getString(int stringNameIndex) {
		// Reads strings.length, so this check throws a NullPointerException if no instance has
		// been constructed yet.
		if ((stringNameIndex < 0) || (stringNameIndex >= strings.length)) {
			return null;
		}
		return strings[stringNameIndex];
	}
}
