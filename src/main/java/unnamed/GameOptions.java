/*
 * Runs every screen of the game outside play itself. That covers the splash pictures, the main,
 * option and help menus, the character, level, court and item pickers, tournament brackets and
 * results, stat upgrades, the high-score table, unlock offers, and saving and loading record
 * stores. The static screenState picks the current screen. Each frame, update reads the engine's
 * edge-triggered key flags, moves between screens through setState, then clears those flags, and
 * paintState draws whatever screen is current. A screen change can wait while animateScreen slides
 * the old screen's picture out and the new one in. menuItems and stateImageIndex are both indexed
 * by screenState. wrapText fills the line buffer that drawTextPage and scroll share, and the
 * 31-slot bracket carries tournament progress between startMatch, advanceBracket and wrapRanking.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Most menu state lives in instance fields, but screenState, the menuItems table and a few flags
 * are static and so outlive any one instance.
 */
public class GameOptions
{
    /**
     * Unlock request code handed to gameController: 100 or 101 from screen 26, and 102 from
     * screens 27 and 31. GameMIDlet.initialValues is indexed by gameId - 100, so these codes map
     * to slots 0 to 2.
     */
    public int gameId = 0;
    /**
     * The screen that asked for an unlock (13, 14, 15 or 17). Screen 28 reads it to decide what to
     * unlock, and screen 29 reads it to decide where to continue.
     */
    public int pendingAction = 0;
    public static boolean allUnlocked = false; //全部解锁
    public static boolean quickSets = false;

    /**
     * Engine that supplies screen metrics, key flags, sound and the match object; every input
     * check and draw in this class goes through it.
     */
    private final GameEngine core;
    /**
     * Height of one text row, chosen in the constructor from how many font lines fit in
     * contentHeight. altRowHeight is the wider gap used under warning and confirmation text.
     */
    public int rowHeight;
    public int altRowHeight;
    /**
     * Guards loadImages and unloadImages so each does its work only on a real change. paintState
     * draws nothing while it is false, except on the splash screen.
     */
    private boolean imagesLoaded = false;
    public boolean helpOn = true;
    /**
     * Two frames stacked vertically: the upper half is the up arrow and the lower half the down
     * arrow, which is why arrowHeight is half the image height.
     */
    private Image arrowsImage = null;
    public int arrowWidth;
    public int arrowHeight;
    /**
     * Four frames stacked vertically, one per level or court index. A frame is drawn by clipping
     * to one flagHeight band and shifting the image up by index * flagHeight.
     */
    private Image flagsImage = null;
    public int flagWidth;
    public int flagHeight;
    /**
     * 0 when idle, 1 while the current screen's picture slides in, and 2 while it slides out
     * before a pending change. While it is nonzero, paintState draws only the background and
     * pictures.
     */
    public int slideState;
    /**
     * Target screen of a deferred setState, or -1 when none is waiting. pendingParam becomes the
     * new selection when the change is applied; -1 leaves the selection as it was.
     */
    public int pendingState = -1;
    public int pendingParam = -1;
    /**
     * Slot 0 is the full-screen background, and slots 1 to 5 are the sliding pictures that
     * stateImageIndex refers to; picture 5 is always drawn together with picture 4. Slots 2 and 3
     * name the same file and are loaded as two separate images.
     */
    private static final String[] gfxNames = { "bg_176x208", "racquet_176x208", "tran", "tran", "courta_176x208", "actua_logo_176x208" };
    /**
     * A null slot means that picture failed to load. Its width and height are then 0, and
     * loadImages points stateImageIndex entries away from it.
     */
    private Image[] gfxImages = new Image[6];
    private int[] imageWidths = new int[6];
    private int[] imageHeights = new int[6];
    /**
     * Centre position of each sliding picture, drawn with anchor 3 (HCENTER|VCENTER). loadImages
     * places each one off screen, and animateScreen moves it in or out.
     */
    private int[] imageX = new int[6];
    private int[] imageY = new int[6];
    /**
     * Frames left on screen 25 before exitRequested is set.
     */
    private int countdown;
    private int loadStage = -1;
    /**
     * Time left for the current splash picture. Each step resets it to 1500, and each frame then
     * reduces it by core.frameTime; before the first step it counts down by one per call instead.
     */
    private int loadTimer = 0;
    private Image bgImage = null;
    private static final int[] whiteColors = { 16777215, 16777215, 16777215, 16777215 };
    private boolean sliding = false;
    private int[] pairBuffer = { 0, 0 };
    /**
     * Two-axis slide used only on screen 0: each frame update moves slidePos a third of the way
     * toward slideTarget, and the slide stops when either axis arrives.
     */
    private int[] slidePos = { 0, 0 };
    private int[] slideTarget = { 0, 0 };
    private int[] slideOffset = { 0, 0 };
    /**
     * Bar heights currently drawn for the four stats. animateStats moves them by one per frame
     * toward targetStats, which loadTargetStats fills from the match's speed, reach, power and
     * accuracy tables.
     */
    private int[] displayedStats = { 0, 0, 0, 0 };
    private int[] targetStats = { 0, 0, 0, 0 };
    /**
     * One colour per bar segment, from the bottom up. Its 15 entries match the cap of 15 segments
     * in drawStatBars, so segment indexes always stay in range.
     */
    private static final int[] gradientColors = { 65280, 2415360, 4830720, 7180800, 9596160, 11946240, 14361600, 16711680, 16720896, 16730368, 16739584, 16749056, 16758272, 16767744, 16776960 };
    /**
     * Lines produced by wrapText, up to 90. The array is null until text is first wrapped and
     * again after clearText, and lineCount says how many entries are valid.
     */
    private StringBuffer[] wrappedLines = null;
    /**
     * Index of the first wrapped line shown. visibleRows is how many rows fit with no arrows,
     * pageRows how many fit once two arrow heights are reserved, and firstItem is the first list
     * row drawMenuItems draws.
     */
    public int scrollOffset;
    public int lineCount;
    public int firstItem;
    public int visibleRows;
    public int pageRows;
    /**
     * Layout rows set by loadImages: bottomY is where the selected item's label goes, arrowsY is
     * the up arrow's row above it, and textY is half of arrowsY, used for body text and lock
     * badges.
     */
    private int bottomY;
    private int arrowsY;
    private int textY;
    /**
     * Each entry is an index into core.keys. Pressing them in order on screen 6 unlocks
     * everything, and unlockKeyIndex tracks progress.
     */
    private static final int[] unlockKeys = { 8, 8, 6, 2 };
    /**
     * Position in unlockKeys; any wrong key resets it to 0.
     */
    private int unlockKeyIndex = 0;
    /**
     * Frames left of the blinking unlock notice on screen 6. paintState counts it down, and update
     * keeps requesting repaints while it is positive.
     */
    private int flashTimer = 0;
    // 每个界面的菜单项文字编号；0x2000 表示隐藏，0x4000 表示不可选
    private static final short[][] menuItems = { { -1 },
            { LocalizedStrings.MENU_CONTINUE_GAME, LocalizedStrings.MENU_NEW_GAME, LocalizedStrings.MENU_HIGH_SCORES, LocalizedStrings.MENU_OPTIONS, LocalizedStrings.MENU_HELP, LocalizedStrings.MENU_ABOUT, LocalizedStrings.MENU_EXIT },
            { LocalizedStrings.TOUR_GRAND_SLAM, LocalizedStrings.TOUR_CHAMPIONSHIP, LocalizedStrings.TOUR_OPEN, LocalizedStrings.TOUR_MINI, LocalizedStrings.TOUR_PRACTICE },
            { LocalizedStrings.YES, LocalizedStrings.NO },
            { LocalizedStrings.VIBRATE_ON, LocalizedStrings.SOUND_ON, LocalizedStrings.HELP_ON },
            { LocalizedStrings.MENU_CONTINUE_GAME, LocalizedStrings.VIBRATE_ON, LocalizedStrings.SOUND_ON, LocalizedStrings.HELP_ON, LocalizedStrings.MENU_MAIN },
            { -1 }, { -1 },
            { LocalizedStrings.YES, LocalizedStrings.NO },
            { LocalizedStrings.GAMEPLAY_HELP, LocalizedStrings.KEYS_HELP },
            { -1 }, { -1 }, { -1 },
            { LocalizedStrings.PLAYER_SCAFFORD, LocalizedStrings.PLAYER_KALADIMAS, LocalizedStrings.PLAYER_LANCASTER, LocalizedStrings.PLAYER_KARNOV, LocalizedStrings.PLAYER_KONTRI, LocalizedStrings.PLAYER_DAVAS, LocalizedStrings.PLAYER_AROYO, LocalizedStrings.PLAYER_FRESCO, LocalizedStrings.PLAYER_STOGACHEV, LocalizedStrings.PLAYER_RUDEN, LocalizedStrings.PLAYER_KVAS, LocalizedStrings.PLAYER_VANHUL, LocalizedStrings.PLAYER_BAKHALOV, LocalizedStrings.PLAYER_ODGAARD, LocalizedStrings.PLAYER_PETZVAL, LocalizedStrings.PLAYER_NOVACEK },
            { LocalizedStrings.COUNTRY_AUSTRALIA_ALT, LocalizedStrings.COUNTRY_FRANCE, LocalizedStrings.COUNTRY_UK_ALT, LocalizedStrings.COUNTRY_USA_ALT },
            { LocalizedStrings.TRAINING_TARGET, LocalizedStrings.TRAINING_CLOCK, LocalizedStrings.TRAINING_SIMON_SAYS },
            { LocalizedStrings.SUB_SERVICE_CHANGE, LocalizedStrings.RETURN_SHOT, LocalizedStrings.RALLY_PRACTICE },
            { LocalizedStrings.CITY_MELBOURNE_ALT, LocalizedStrings.CITY_PARIS_ALT, LocalizedStrings.CITY_LONDON_ALT, LocalizedStrings.CITY_NEW_YORK_ALT },
            { LocalizedStrings.ROUNDS_1, LocalizedStrings.ROUNDS_3, LocalizedStrings.ROUNDS_5 },
            { -1 }, { -1 }, { -1 }, { -1 }, { -1 },
            { LocalizedStrings.YES, LocalizedStrings.NO },
            { -1 }, { 1, 2 }, { 3 }, { -1 }, { -1 }, { -1 }, { 3 } };
    /**
     * Picture slid in for each screen, indexed by screenState like menuItems, with 32 entries
     * each: -1 means no picture, and 5 means the logo together with picture 4. In menuItems, a row
     * holding only -1 marks a screen with no menu. setState compares two entries here to decide
     * whether a slide is needed, and loadImages rewrites entries whose picture failed to load.
     */
    private int[] stateImageIndex = { -1, 5, 5, 2, 3, -1, 1, 3, 3, 2, 2, 2, 3, 3, 1, 3, 1, 1, 2, 3, 1, 2, 1, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
    /**
     * Static, so it is shared by every instance and keeps its value across a match. 0 is the
     * splash and 1 the main menu, and every value up to 31 indexes both menuItems and
     * stateImageIndex.
     */
    public static int screenState = 0;
    /**
     * Index into the current screen's menuItems row. On picker screens it also stands for the
     * chosen character, level, court, item or match length.
     */
    public int selection;
    /**
     * Which of the three playerName letters screen 12 is editing, from 0 to 2.
     */
    private int nameCursor = 0;
    /**
     * Always three characters long. It starts as three dots, which are part of the name alphabet,
     * so the indexOf lookup on screen 12 always finds the current letter; it keeps the last name
     * entered.
     */
    private StringBuffer playerName = new StringBuffer("...");
    private static final String[] defaultNames = { "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX" };
    private static final int[] defaultScores = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Ten rows kept in descending score order by recordScore. Row 9 is the lowest, and a run's
     * score must beat it for the name-entry screen to open.
     */
    private String[] hiscoreNames = { "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX", "XXX" };
    private int[] hiscoreScores = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * First high-score row drawn. newScoreRow is the row to highlight, or -1 when the table was
     * opened from the menu, which also changes what fire does there.
     */
    public int scrollIndex;
    public int newScoreRow;
    /**
     * Game type chosen on screen 2. Modes 0 and 1 run a bracket, 2 plays one match on a chosen
     * court, 3 plays a screen-15 item and 4 a screen-16 item; startMatch copies it to
     * match.matchType.
     */
    public int mode = 0;
    /**
     * Level index from 0 to 3, used for flags, bracket titles and match.opponentLevel. court is
     * the court index, which mode 1 always sets equal to level.
     */
    public int level = 0;
    public int court = 0;
    /**
     * Index of the chosen screen-15 item, from 0 to 2. It selects the entry in bestScores and
     * playerUnlocked and the hint text, and startMatch copies it to match.playMode.
     */
    public int selectedOpponent = 0;
    /**
     * Index of the chosen screen-16 item; startMatch copies it to match.subMode.
     */
    public int selectedPractice = 0;
    /**
     * The player's own character, an index from 0 to 15 into the per-character arrays and the
     * match's stat tables.
     */
    public int selectedItem = 0;
    /**
     * Character the player faces. startMatch sets it from the bracket in modes 0 and 1, or
     * randomly in mode 2.
     */
    public int opponentId = 0;
    /**
     * Screen-18 choice; startMatch uses it as match.matchLengthIndex in mode 2.
     */
    public int matchLength = 0;
    private static final int[] speedSteps = { 1, 3, 5 };
    /**
     * One flag per character (16) saying whether it can be picked at all. The screen-6 key
     * sequence, a level-3 tournament win and a completed request 101 each set every flag.
     */
    public boolean[] unlockedItems = { false, false, false, false, false, false, false, false, true, true, true, true, true, true, true, true };
    /**
     * One flag per level or court (4); only index 0 starts open. A completed unlock started from
     * screen 14 or 17 opens the chosen entry.
     */
    public boolean[] courtUnlocked = { true, false, false, false };
    /**
     * One flag per character; true means an unlock is still needed even when unlockedItems allows
     * the character, so screen 13 routes to screen 26 instead of continuing.
     */
    public boolean[] opponentLocked = { true, true, true, true, true, true, true, true, false, true, true, true, true, true, true, true };
    /**
     * One flag per screen-15 item (3); only the first starts open, and a completed unlock started
     * from screen 15 opens all three.
     */
    public boolean[] playerUnlocked = { true, false, false };
    /**
     * The first time a challenge's best moves off its default, one stat point is granted (see
     * returnFromMatch).
     */
    public static final int[] defaultBestScores = { 250, 100, 100 };
    /**
     * Best match.scores[1] reached for each screen-15 item. It is saved with the game and compared
     * against defaultBestScores.
     */
    public int[] bestScores = { 250, 100, 100 };
    /**
     * True while a mode 0 or 1 run continues between matches. It makes returnFromMatch open the
     * result screen, keeps back from leaving the bracket, and lets screens 22 and 23 go on to the
     * next level.
     */
    public boolean inGame = false;
    public int round;
    /**
     * Five rounds stored back to back: slots 0-15, 16-23, 24-27, 28-29, and 30 for the champion,
     * matching roundStarts and roundSizes. Adjacent slots form a pair, and -1 marks a slot no one
     * has reached yet.
     */
    public int[] bracket = new int[31];
    public static final int[] roundStarts = { 0, 16, 24, 28, 30 };
    public static final int[] roundSizes = { 16, 8, 4, 2, 1 };
    /**
     * Points collected over a mode-0 run from roundPoints, compared against hiscoreScores[9] at
     * the end of the run.
     */
    private int totalScore;
    /**
     * Per round won in mode 0, roundPoints is added to totalScore and roundBonus to pointsLeft.
     * Example: winning round 1 adds 250 points and one stat point, and winning the final (round 3)
     * adds 700 and one.
     */
    private static final int[] roundPoints = { 150, 250, 450, 700, 1000 };
    private static final int[] roundBonus = { 0, 1, 1, 1, 0 };
    private boolean[] roundCleared = { true, true, false, false, false };
    /**
     * Unspent stat points. statPoints holds points placed on each of the four stats on screen 23
     * but not yet committed, and statCursor is the stat being edited.
     */
    private int pointsLeft = 0;
    private int statCursor = 0;
    private int[] statPoints = new int[4];
    /**
     * Set each frame while screen 5, the in-match menu, runs.
     */
    public static boolean inMatchMenu = false;
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Works out the row heights from the engine's font and screen sizes, then hides the settings
     * rows that this device cannot use.
     */
    public GameOptions(GameEngine engine)
    {
        this.core = engine;
        // rowHeight grows with how many font lines fit. Example: fontHeight 16 and contentHeight
        // 180 give 11 lines, so the last branch yields 16 + 4 + 2 = 22.
        if (this.core.contentHeight / this.core.fontHeight < 8)
        {
            this.rowHeight = this.core.fontHeight + 2;
        }
        else if (this.core.contentHeight / this.core.fontHeight < 10)
        {
            this.rowHeight = this.core.fontHeight + (this.core.fontHeight >> 3) + 2;
        }
        else
        {
            this.rowHeight = this.core.fontHeight + (this.core.fontHeight >> 2) + 2;
        }

        // On screens taller than 128 px the confirmation gap is a double row plus 2, for example
        // 46 when rowHeight is 22; otherwise it is one row plus 2.
        if (this.core.screenHeight > 128)
        {
            this.altRowHeight = (this.rowHeight << 1) + 2;
        }
        else
        {
            this.altRowHeight = this.rowHeight + 2;
        }

        // The vibrate rows on screens 4 and 5 are always hidden with the 0x2000 flag. menuItems is
        // static, so the flag stays set on the shared rows.
        menuItems[4][0] = (short)(menuItems[4][0] | 8192);
        menuItems[5][1] = (short)(menuItems[5][1] | 8192);
        // Without sound support the sound rows are hidden too, which is why case 3 in update then
        // opens screen 4 on row 2.
        if (!this.core.sound.isSupported())
        {
            menuItems[4][1] = (short)(menuItems[4][1] | 8192);
            menuItems[5][2] = (short)(menuItems[5][2] | 8192);
        }

    }

    /**
     * Steps the splash sequence once per frame. When the timer runs out, or fire is pressed while
     * a picture is showing, it loads the next splash picture; after the last one it loads the menu
     * pictures and opens the main menu.
     */
    public void updateSplash()
    {
        // Any key skips to the final step, so the next timer expiry or fire press goes straight to
        // the menu.
        if (this.core.anyKeyPressed)
        {
            this.loadStage = 4;
        }

        // Before the first picture loadTimer starts at 0, so the very first call already triggers
        // a step.
        if (this.loadStage < 0)
        {
            --this.loadTimer;
        }
        else
        {
            this.loadTimer = (int)(this.loadTimer - this.core.frameTime);
        }

        // Fire advances only once a picture is showing (loadStage >= 0). The flag is cleared here
        // so that the same press is not seen again by the menu.
        if (this.loadTimer <= 0 || this.loadStage >= 0 && this.core.firePressed)
        {
            this.core.firePressed = false;
            // The previous picture is released and a collection requested before the next one is
            // decoded, so two splash pictures are never held together.
            this.bgImage = null;
            System.gc();
            // A picture that fails to load leaves bgImage null; paint then shows only the white
            // fill or the text.
            this.loadTimer = 1500;
            if (this.loadStage < 4)
            {
                try
                {
                    if (this.loadStage == -1)
                    {
                        this.bgImage = Image.createImage("/gfx/cmcc.png");
                    }
                    else if (this.loadStage == 0)
                    {
                        this.bgImage = Image.createImage("/gfx/TunaMob_176x208.png");
                    }
                    else if (this.loadStage == 1)
                    {
                        this.bgImage = Image.createImage("/gfx/ZOO176x208.png");
                    }
                    else if (this.loadStage == 2)
                    {
                        this.bgImage = Image.createImage("/gfx/PX_176x208.png");
                    }
                    else if (this.loadStage == 3)
                    {
                        this.bgImage = Image.createImage("/gfx/Sports_176x208.png");
                    }
                }
                catch (Exception e)
                {
                    this.bgImage = null;
                    System.gc();
                }

                if (this.loadStage == 3)
                {
                    this.visibleRows = 99;

                    try
                    {
                        this.wrapText(LocalizedStrings.getString(LocalizedStrings.COPYRIGHT_NOTICE), this.core.screenWidth);
                    }
                    catch (Exception e)
                    {
                        System.out.println("textListCreate ");
                    }
                }
            }
            else
            {
                // The final step loads the menu pictures and enters the main menu; loadStage then
                // moves past 4.
                this.loadImages();
                this.enterMainMenu();
            }

            ++this.loadStage;
            this.core.needsRepaint = true;
        }

    }

    public void paint(Graphics graphics)
    {
        graphics.setClip(0, 0, this.core.screenWidth, this.core.screenHeight);
        if (this.loadStage >= 0)
        {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.core.screenWidth, this.core.screenHeight);
            if (this.loadStage == 4)
            {
                if (this.bgImage != null)
                {
                    // The free height is split into three equal gaps: above the picture, between
                    // the picture and the text, and below the text. Example: a 208-px screen, a
                    // 100-px picture and three 20-px rows leave 48, so the picture starts at 16
                    // and the text is centred at 208 - 16 - 30 = 162, spanning 132 to 192.
                    int imageTop = (this.core.screenHeight - this.bgImage.getHeight() - this.lineCount * this.rowHeight) / 3;
                    int textCenter = this.core.screenHeight - imageTop - (this.lineCount * this.rowHeight >> 1);
                    // Anchor 17 is TOP|HCENTER and anchor 3 is HCENTER|VCENTER, so pictures here
                    // are placed by their centre x.
                    graphics.drawImage(this.bgImage, this.core.centerX, imageTop, 17);
                    this.drawTextPage(graphics, textCenter, this.scrollOffset, 0, false);
                }
                else
                {
                    this.drawTextPage(graphics, this.core.screenHeight >> 1, this.scrollOffset, 0, false);
                }
            }
            else if (this.bgImage != null)
            {
                graphics.drawImage(this.bgImage, this.core.centerX, this.core.screenHeight >> 1, 3);
            }

            this.core.drawSoftKeys(null, GameEngine.SOFTKEY_SELECT, -1);
        }

    }

    /**
     * Requests a repaint, leaves core.gameState at 0 and clears menuMusicDeferred.
     */
    public void clearInput()
    {
        this.core.needsRepaint = true;
        this.core.gameState = 1;
        this.core.gameState = 0;
        this.core.menuMusicDeferred = false;
    }

    /**
     * Loads the background and the five sliding pictures, the flag strip and the arrows, then
     * derives the layout rows from the arrow size. It runs only when the pictures are not already
     * loaded, and it starts the slide-in of the current screen's picture.
     */
    public void loadImages()
    {
        if (!this.imagesLoaded)
        {
            this.imagesLoaded = true;
            System.gc();
            // Any wrapped text is dropped first, so the next screen starts with an empty line
            // buffer.
            this.clearText();

            int index;
            // Each picture loads on its own; a failure leaves that slot null with zero size, and
            // drawing code checks for null.
            for (index = 0; index < 6; ++index)
            {
                try
                {
                    this.gfxImages[index] = Image.createImage("/gfx/" + gfxNames[index] + ".png");
                    this.imageWidths[index] = this.gfxImages[index].getWidth();
                    this.imageHeights[index] = this.gfxImages[index].getHeight();
                }
                catch (IOException e)
                {
                    this.gfxImages[index] = null;
                    this.imageWidths[index] = 0;
                    this.imageHeights[index] = 0;
                }
            }

            // All start positions are off screen so the first slide comes in from outside: the
            // logo and racquet from the right, the court from below, picture 2 from the left, and
            // picture 3 from above the top-right corner.
            this.imageX[5] = this.core.screenWidth + (this.imageWidths[5] >> 1);
            this.imageY[5] = this.core.fontHeight + 2 + (this.imageHeights[5] >> 1);
            this.imageX[4] = this.core.centerX;
            this.imageY[4] = this.core.screenHeight + (this.imageHeights[4] >> 1);
            this.imageX[1] = this.core.screenWidth + (this.imageWidths[1] >> 1);
            this.imageY[1] = this.core.screenHeight >> 1;
            this.imageX[2] = -(this.imageWidths[2] >> 1);
            this.imageY[2] = this.imageHeights[2] >> 1;
            this.imageX[3] = this.core.screenWidth + (this.imageWidths[3] >> 1);
            this.imageY[3] = -(this.imageWidths[3] >> 1);
            this.slideState = 1;

            // 缺图时换用下一张可用的图
            for (index = 0; index < 32; ++index)
            {
                if (stateImageIndex[index] != -1 && this.gfxImages[stateImageIndex[index]] == null)
                {
                    int tries = 0;

                    // Moves to the next slot, skipping 5 and wrapping from 6 back to 1, for at
                    // most six tries. If no slot has a loaded picture, the entry becomes -1.
                    // Example: a screen using a missing picture 3 switches to 4 if picture 4
                    // loaded.
                    do
                    {
                        ++stateImageIndex[index];
                        if (stateImageIndex[index] == 5)
                        {
                            ++stateImageIndex[index];
                        }

                        if (stateImageIndex[index] >= 6)
                        {
                            stateImageIndex[index] = 1;
                        }

                        ++tries;
                    }
                    while (this.gfxImages[stateImageIndex[index]] == null && tries < 6);

                    if (tries >= 6)
                    {
                        stateImageIndex[index] = -1;
                    }
                }
            }

            try
            {
                // The strip holds four flags stacked vertically, so one flag is a quarter of the
                // image height.
                this.flagsImage = Image.createImage("/gfx/Flags.png");
                this.flagWidth = this.flagsImage.getWidth();
                this.flagHeight = this.flagsImage.getHeight() >> 2;
            }
            catch (IOException e)
            {
                // Without the strip, a 2 x 2 size keeps the layout maths working; nothing is
                // drawn, because flagsImage stays null.
                this.flagWidth = 2;
                this.flagHeight = 2;
            }

            try
            {
                // If the arrows fail to load, arrowWidth and arrowHeight stay 0, and the layout
                // below treats them as taking no room.
                this.arrowsImage = Image.createImage("/gfx/Arrows.png");
                this.arrowWidth = this.arrowsImage.getWidth();
                this.arrowHeight = this.arrowsImage.getHeight() >> 1;
            }
            catch (IOException e)
            {
                ;
            }

            // Example: contentHeight 188, arrowHeight 8 and fontHeight 16 give bottomY = 188 - 8 -
            // 16 - 8 = 156, then on a tall screen arrowsY = 156 - 8 - 8 = 140, and textY = 70.
            this.bottomY = this.core.contentHeight - this.arrowHeight - this.core.fontHeight - (this.core.fontHeight >> 1);
            if (this.core.screenHeight > 128)
            {
                this.arrowsY = this.bottomY - (this.core.fontHeight >> 1) - this.arrowHeight;
            }
            else
            {
                this.arrowsY = this.bottomY - this.arrowHeight;
            }

            this.textY = this.arrowsY >> 1;
            // Example: with rowHeight 22, visibleRows is 188 / 22 = 8 and pageRows is (188 - 16) /
            // 22 = 7, leaving room for an arrow above and below the text.
            this.visibleRows = this.core.contentHeight / this.rowHeight;
            this.pageRows = (this.core.contentHeight - (this.arrowHeight << 1)) / this.rowHeight;
            System.gc();
        }

    }

    /**
     * Drops the menu pictures, arrows, flags and wrapped text so the match can load its own, and
     * loadImages reverses it. A collection is requested, then the thread yields and sleeps 100 ms,
     * ignoring interruption.
     */
    public void unloadImages()
    {
        if (this.imagesLoaded)
        {
            this.imagesLoaded = false;
            System.gc();
            this.clearText();
            this.arrowsImage = null;
            this.flagsImage = null;

            for (int index = 5; index >= 0; --index)
            {
                this.gfxImages[index] = null;
            }

            System.gc();
            Thread.yield();

            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                ;
            }
        }

    }

    /**
     * Frees the menu resources in the same way as unloadImages.
     */
    public void release()
    {
        this.unloadImages();
    }

    /**
     * Opens the in-match menu (screen 5) with its first row selected, after stopping the menu
     * music.
     */
    public void openMatchMenu()
    {
        this.core.sound.stop();
        screenState = 5;
        this.selection = 0;
    }

    /**
     * Brings the menus back after a match ends or is left. It reloads the menu pictures and picks
     * the next screen: the result screen during a run, the main menu otherwise, or the stat screen
     * when a screen-15 best is beaten for the first time.
     */
    public void returnFromMatch()
    {
        this.core.match.unload();
        this.loadImages();
        // The logo restarts from the right edge so it slides in again.
        this.imageX[5] = this.core.screenWidth + (this.imageWidths[5] >> 1);
        this.slideState = 1;
        this.core.needsRepaint = true;
        // If the engine is not in its menu state, it is switched to it and the main menu becomes
        // the screen.
        if (this.core.gameState != 1)
        {
            this.core.gameState = 1;
            screenState = 1;
        }

        if (!this.core.hasSavedGame)
        {
            // A tournament match: Continue is hidden and the result screen 20 opens. unlockPlayers
            // runs here, while round still names the match just played.
            if (this.inGame)
            {
                this.unlockPlayers();
                menuItems[1][0] = (short)(menuItems[1][0] | 8192);
                screenState = 20;
                this.selection = 0;
            }
            else
            {
                menuItems[1][0] = (short)(menuItems[1][0] | 8192);
                screenState = 1;
                this.selection = 1;
                // In mode 3, beating the stored best for the chosen item replaces it. Only when
                // the stored best was still its default is one stat point granted and screen 23
                // opened. Example: a default best of 100 and a score of 130 give one point and
                // store 130; a later 150 only stores 150.
                if (this.mode == 3 && this.core.match.scores[1] > this.bestScores[this.selectedOpponent])
                {
                    if (this.bestScores[this.selectedOpponent] == defaultBestScores[this.selectedOpponent])
                    {
                        ++this.pointsLeft;
                        this.statCursor = 0;

                        for (int stat = 0; stat < 4; ++stat)
                        {
                            this.statPoints[stat] = 0;
                        }

                        screenState = 23;
                        this.selection = 0;
                    }

                    this.bestScores[this.selectedOpponent] = this.core.match.scores[1];
                }
            }
        }
        else
        {
            // With a saved game, Continue (row 0) is shown by clearing the 0x2000 flag, and it is
            // selected.
            menuItems[1][0] = (short)(menuItems[1][0] & -8193);
            screenState = 1;
            this.selection = 0;
        }

        this.core.sound.stop();
    }

    /**
     * Stops the music and sets exitRequested for the engine to act on.
     */
    private void requestExit()
    {
        this.core.sound.stop();
        this.core.exitRequested = true;
    }

    /**
     * Applies fire on a settings row of screen 4 or screen 5. It returns true when a setting row
     * was handled and a repaint requested, and false when the row resumed or left the match or had
     * no action.
     */
    private final boolean selectSettingsRow(int state, int item)
    {
        int action = item;
        // Screen 5 has Continue first and Main menu last. Its other rows are shifted down by one,
        // so action numbers match screen 4's rows: 0 vibrate, 1 sound, 2 help.
        if (state == 5)
        {
            switch (item)
            {
                // Resume: the match is unpaused, the key flags are cleared so the press does not
                // carry into play, and the match reloads its images.
                case 0:
                    this.core.match.paused = false;
                    this.core.firePressed = false;
                    this.core.backPressed = false;
                    this.core.match.reloadImages(false);
                    return false;
                // Leave the match. A match of type 4 also clears hasSavedGame, and returnFromMatch
                // then rebuilds the menus.
                case 4:
                    this.core.match.paused = false;
                    this.core.firePressed = false;
                    this.core.backPressed = false;
                    this.core.match.unload();
                    if (this.core.match.matchType == 4)
                    {
                        this.core.hasSavedGame = false;
                    }

                    this.returnFromMatch();
                    return false;
                default:
                    action = item - 1;
                    break;
            }
        }

        switch (action)
        {
            // Vibrate row: nothing changes, but the method still repaints and returns true.
            case 0:
                break;
            case 1:
                if (this.core.sound.isSupported())
                {
                    // The row's current label holds the state: SOUND_ON means sound is on and gets
                    // turned off. The screen-4 and screen-5 rows both get the new label so they
                    // stay in step.
                    if (menuItems[state][item] == LocalizedStrings.SOUND_ON)
                    {
                        this.core.sound.stop();
                        this.core.soundOn = false;
                        menuItems[state][item] = LocalizedStrings.SOUND_OFF;
                        menuItems[4][1] = LocalizedStrings.SOUND_OFF;
                        menuItems[5][2] = LocalizedStrings.SOUND_OFF;
                        break;
                    }

                    this.core.soundOn = true;
                    // Turning sound on restarts the menu theme only when not in the match menu.
                    if (screenState != 5)
                    {
                        this.core.sound.play(SoundEffects.MENU_THEME, 255, 0);
                    }

                    menuItems[4][1] = LocalizedStrings.SOUND_ON;
                    menuItems[5][2] = LocalizedStrings.SOUND_ON;
                }
                break;
            case 2:
                // Help works the same way, flipping helpOn and writing the new label into both the
                // screen-4 and screen-5 rows.
                if (this.helpOn)
                {
                    this.helpOn = false;
                    menuItems[state][item] = LocalizedStrings.HELP_OFF;
                    menuItems[5][3] = LocalizedStrings.HELP_OFF;
                    menuItems[4][2] = LocalizedStrings.HELP_OFF;
                }
                else
                {
                    this.helpOn = true;
                    menuItems[state][item] = LocalizedStrings.HELP_ON;
                    menuItems[5][3] = LocalizedStrings.HELP_ON;
                    menuItems[4][2] = LocalizedStrings.HELP_ON;
                }
                break;
            default:
                return false;
        }

        this.core.needsRepaint = true;
        return true;
    }

    /**
     * Runs one frame of menu logic. It handles music and blinking, moves the list selection,
     * handles the current screen's keys, clears every key flag, and requests a repaint when
     * anything visible changed.
     */
    public void update()
    {
        // These snapshots are compared at the end of the frame to decide whether a repaint is
        // needed.
        int playMusic = 1;
        int oldState = screenState;
        int oldSelection = this.selection;
        int oldCounter = this.core.stateCounter;
        int oldScrollOffset = this.scrollOffset;
        int oldFirstItem = this.firstItem;
        int oldScrollIndex = this.scrollIndex;
        // While menuMusicDeferred is set, music waits until some key is pressed.
        if (this.core.menuMusicDeferred && !this.core.anyKeyPressed)
        {
            playMusic = 0;
        }

        // The menu theme restarts whenever it has stopped, except on the splash, the exit
        // countdown and the match menu.
        if (playMusic != 0 && !this.core.sound.isPlaying() && screenState != 25 && screenState != 0 && screenState != 5)
        {
            this.core.menuMusicDeferred = false;
            this.core.sound.play(SoundEffects.MENU_THEME, 255, 0);
        }

        // Screens showing a menu label or scrollable text repaint every fourth frame, so arrows
        // that toggle on bit 2 of frameCount visibly blink.
        if (menuItems[screenState][this.selection] != -1 || this.lineCount > this.visibleRows)
        {
            if ((GameEngine.frameCount & 3) == 0)
            {
                this.core.needsRepaint = true;
            }
        }

        // Each axis moves a third of the remaining distance, with a minimum step of 1. Example:
        // from 0 toward 90 the positions are 30, 50, 63, 72, 78 and so on, with the last few steps
        // of 1.
        if (screenState == 0 && this.sliding)
        {
            for (int axis = 0; axis < 2; ++axis)
            {
                int step = (this.slideTarget[axis] - this.slidePos[axis]) / 3;
                if (step == 0)
                {
                    if (this.slideTarget[axis] > this.slidePos[axis])
                    {
                        ++this.slidePos[axis];
                    }
                    else
                    {
                        --this.slidePos[axis];
                    }
                }
                else
                {
                    this.slidePos[axis] += step;
                }
            }

            // The slide ends as soon as either axis arrives.
            if (this.slidePos[0] == this.slideTarget[0] || this.slidePos[1] == this.slideTarget[1])
            {
                this.sliding = false;
            }

            this.core.needsRepaint = true;
            // The two offsets move 24 per frame, one down to 0 and the other up to 256.
            this.slideOffset[0] -= 24;
            if (this.slideOffset[0] < 0)
            {
                this.slideOffset[0] = 0;
            }

            this.slideOffset[1] += 24;
            if (this.slideOffset[1] > 256)
            {
                this.slideOffset[1] = 256;
            }
        }

        this.animateScreen();
        // Up and down move the selection on any screen whose menu has more than one row, skipping
        // rows flagged hidden or disabled. Screen 0 ignores them while sliding.
        if ((screenState != 0 || !this.sliding) && menuItems[screenState].length > 1)
        {
            if (this.core.upPressed)
            {
                this.selection = this.nextEnabledItem(screenState, this.selection, true);
            }
            else if (this.core.downPressed)
            {
                this.selection = this.nextEnabledItem(screenState, this.selection, false);
            }
        }

        switch (screenState)
        {
            // Main menu rows: 0 Continue, 1 New game, 2 High scores, 3 Options, 4 Help, 5 About, 6
            // Exit.
            case 1:
                if (this.core.firePressed)
                {
                    switch (this.selection)
                    {
                        // Continue resumes the stored match. The menu pictures are freed before
                        // the match reloads its own.
                        case 0:
                            this.core.sound.stop();
                            this.core.resumeGame();
                            this.unloadImages();
                            this.core.match.reloadImages(true);
                            break;
                        case 1:
                            // An existing save first asks for confirmation on screen 3; otherwise
                            // screen 2 opens with the previous mode highlighted.
                            if (this.core.hasSavedGame)
                            {
                                this.setState(3, 0);
                            }
                            else
                            {
                                this.core.hasSavedGame = false;
                                this.inGame = false;
                                menuItems[1][0] = (short)(menuItems[1][0] | 8192);
                                this.setState(2, this.mode);
                            }
                            break;
                        case 2:
                            this.newScoreRow = -1;
                            this.setState(7, 0);
                            break;
                        // Row 0 of screen 4 is always hidden, and row 1 too without sound, so the
                        // first visible row is chosen.
                        case 3:
                        {
                            int settingsItem;
                            if (this.core.sound.isSupported())
                            {
                                settingsItem = 1;
                            }
                            else
                            {
                                settingsItem = 2;
                            }

                            this.setState(4, settingsItem);
                            break;
                        }
                        case 4:
                            this.setState(9, 0);
                            break;
                        // The about page is wrapped after the state is set, so its text is ready
                        // when the screen is drawn.
                        case 5:
                            this.setState(6, 0);
                            this.wrapText(LocalizedStrings.getString(LocalizedStrings.SUPPORT_INFO), this.core.screenWidth);
                            break;
                        case 6:
                            this.setState(24, 0);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // The chosen mode is stored before branching, so later screens and startMatch can read
            // it.
            case 2:
                if (this.core.firePressed)
                {
                    this.mode = this.selection;
                    switch (this.selection)
                    {
                        // The first three modes pick a character next, opening on the last one
                        // chosen.
                        case 0:
                        case 1:
                        case 2:
                            this.setState(13, this.selectedItem);
                            break;
                        // Modes 3 and 4 wrap the hint for the last chosen item before opening its
                        // picker. Any exception from wrapping is printed, and the picker still
                        // opens.
                        case 3:
                            try
                            {
                                this.wrapText(LocalizedStrings.getString(LocalizedStrings.HINT_TARGET_TEXT + this.selectedOpponent), this.core.screenWidth);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                System.out.println("MENUITEM_NEWGAME_FUNGAMES");
                            }

                            this.setState(15, this.selectedOpponent);
                            break;
                        case 4:
                            try
                            {
                                this.wrapText(LocalizedStrings.getString(LocalizedStrings.HINT_SERVE_PRACTICE + this.selectedPractice), this.core.screenWidth);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                System.out.println("MENUITEM_NEWGAME_PRACTICE");
                            }

                            this.setState(16, this.selectedPractice);
                            break;
                        default:
                            break;
                    }
                }
                else if (this.core.backPressed)
                {
                    this.setState(1, 1);
                }
                break;
            // Yes discards the saved game and continues as New game; No or back returns to the
            // menu with New game highlighted.
            case 3:
                if (this.core.backPressed)
                {
                    this.setState(1, 1);
                }

                if (this.core.firePressed)
                {
                    if (this.selection == 0)
                    {
                        this.core.hasSavedGame = false;
                        this.inGame = false;
                        menuItems[1][0] = (short)(menuItems[1][0] | 8192);
                        this.setState(2, this.mode);
                        break;
                    }

                    this.setState(1, 1);
                }
                break;
            // Fire toggles the highlighted setting in place; back returns to the menu with Options
            // highlighted.
            case 4:
                if (this.core.firePressed)
                {
                    this.selectSettingsRow(4, this.selection);
                }

                if (this.core.backPressed)
                {
                    this.setState(1, 3);
                }
                break;
            case 5:
                GameOptions.inMatchMenu = true;
                // Back behaves like choosing Continue: the selection is forced to 0 before
                // selectSettingsRow runs.
                if (this.core.backPressed)
                {
                    this.selection = 0;
                }

                if (this.core.firePressed || this.core.backPressed)
                {
                    GameOptions.inMatchMenu = true;
                    this.selectSettingsRow(5, this.selection);
                }
                break;
            // Text pages scroll with up and down. Back returns to the row that opened the page and
            // drops the wrapped text.
            case 6:
            case 10:
            case 11:
                if (this.core.backPressed)
                {
                    this.flashTimer = 0;
                    if (screenState == 10)
                    {
                        this.setState(9, 0);
                    }

                    if (screenState == 11)
                    {
                        this.setState(9, 1);
                    }

                    if (screenState == 6)
                    {
                        this.setState(1, 5);
                    }

                    this.clearText();
                }
                else if (this.core.upPressed)
                {
                    this.scroll(-1);
                }
                else if (this.core.downPressed)
                {
                    this.scroll(1);
                }

                // 依次按下指定按键后解锁全部选手
                if (screenState == 6)
                {
                    // Each frame checks only the next expected key: a match clears the keys and
                    // advances, and any other key resets the sequence. After all four keys, every
                    // character is unlocked and a 32-frame notice flashes. Key 8 appears twice in
                    // a row, so the keys are cleared after each match before the next check.
                    if (this.core.keys[unlockKeys[this.unlockKeyIndex]])
                    {
                        this.core.clearKeys();
                        ++this.unlockKeyIndex;
                        if (this.unlockKeyIndex >= unlockKeys.length)
                        {
                            this.flashTimer = 32;
                            this.core.needsRepaint = true;
                            int count = this.unlockedItems.length;

                            for (int index = 0; index < count; ++index)
                            {
                                this.unlockedItems[index] = true;
                            }

                            this.unlockKeyIndex = 0;
                            allUnlocked = true;
                        }
                    }
                    else if (this.core.anyKeyPressed)
                    {
                        this.core.clearKeys();
                        this.unlockKeyIndex = 0;
                    }
                }
                break;
            // Up and down scroll the table one row at a time.
            case 7:
                if (this.core.upPressed)
                {
                    if (this.scrollIndex > 0)
                    {
                        --this.scrollIndex;
                    }
                }
                else if (this.core.downPressed)
                {
                    // lastScrollIndex caps scrolling so the last row drawn is row 9.
                    if (this.scrollIndex < this.lastScrollIndex())
                    {
                        ++this.scrollIndex;
                    }
                }

                // Right after a name is entered, fire only returns to the menu. Otherwise fire
                // offers the reset confirmation, and back returns to the menu.
                if (this.newScoreRow != -1)
                {
                    if (this.core.firePressed)
                    {
                        this.setState(1, 1);
                    }
                }
                else if (this.core.firePressed)
                {
                    this.setState(8, 0);
                }
                else if (this.core.backPressed)
                {
                    this.setState(1, 2);
                }
                break;
            // Row 0 (yes) restores the default table in memory; either way the table is shown
            // again.
            case 8:
                if (this.core.firePressed)
                {
                    if (this.selection == 0)
                    {
                        this.resetHiscores();
                    }

                    this.setState(7, 0);
                }
                else if (this.core.backPressed)
                {
                    this.setState(7, 0);
                }
                break;
            // Row 0 wraps the gameplay text and row 1 the controls text; each is wrapped after the
            // state is set.
            case 9:
                if (this.core.firePressed)
                {
                    if (this.selection == 0)
                    {
                        this.setState(10, 0);
                        this.wrapText(LocalizedStrings.getString(LocalizedStrings.HELP_SERVE_TEXT), this.core.screenWidth);
                    }
                    else
                    {
                        this.setState(11, 0);
                        this.wrapText(LocalizedStrings.getString(LocalizedStrings.HELP_CONTROLS_TEXT), this.core.screenWidth);
                    }
                }
                else if (this.core.backPressed)
                {
                    this.setState(1, 4);
                }
                break;
            // Fire moves to the next letter. On the third letter it records totalScore under the
            // name and opens the table with the new row highlighted; the break keeps letter
            // changes out of that frame.
            case 12:
            {
                if (this.core.firePressed)
                {
                    if (this.nameCursor < 2)
                    {
                        ++this.nameCursor;
                        this.core.needsRepaint = true;
                    }
                    else
                    {
                        this.recordScore(this.totalScore);
                        this.setState(7, 0);
                    }

                    break;
                }

                // Left and right move the cursor within the three letters without wrapping.
                if (this.core.leftPressed)
                {
                    if (this.nameCursor > 0)
                    {
                        --this.nameCursor;
                        this.core.needsRepaint = true;
                    }
                }
                else if (this.core.rightPressed)
                {
                    this.core.rightPressed = false;
                    if (this.nameCursor < 2)
                    {
                        ++this.nameCursor;
                        this.core.needsRepaint = true;
                    }
                }

                // The name alphabet has 39 characters, and up and down step through it with wrap.
                // Example: the initial '.' is at 37, up gives the space at 38, and up again gives
                // 'A' at 0; down from 'A' gives the space.
                int charIndex = "ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ0123456789. ".indexOf(this.playerName.charAt(this.nameCursor));
                if (this.core.upPressed)
                {
                    ++charIndex;
                    if (charIndex > "ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ0123456789. ".length() - 1)
                    {
                        charIndex = 0;
                    }

                    this.core.needsRepaint = true;
                }
                else if (this.core.downPressed)
                {
                    --charIndex;
                    if (charIndex < 0)
                    {
                        charIndex = "ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ0123456789. ".length() - 1;
                    }

                    this.core.needsRepaint = true;
                }

                char letter = "ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ0123456789. ".charAt(charIndex);
                this.playerName.setCharAt(this.nameCursor, letter);
                break;
            }
            // selectedItem follows the highlight, so the stat bars animate toward whichever
            // character is shown.
            case 13:
                this.selectedItem = this.selection;
                // Fire works only on a character that unlockedItems allows. One still marked in
                // opponentLocked opens the unlock offer on screen 26, with 13 remembered as the
                // requester.
                if (this.core.firePressed && unlockedItems[this.selectedItem])
                {
                    if (opponentLocked[this.selectedItem])
                    {
                        this.pendingAction = 13;
                        this.setState(26, 0);
                    }
                    else
                    {
                        // Mode 0 starts a fresh run at level and court 0 with no score and goes to
                        // the bracket; mode 1 picks a level next; mode 2 picks a court; mode 3
                        // plays at once.
                        switch (this.mode)
                        {
                            case 0:
                                this.level = 0;
                                this.court = 0;
                                this.totalScore = 0;
                                this.shuffleBracket();
                                this.setState(19, 0);
                                break;
                            case 1:
                                this.shuffleBracket();
                                this.setState(14, this.level);
                                break;
                            case 2:
                                this.setState(17, this.court);
                                break;
                            case 3:
                                this.startMatch();
                                break;
                            default:
                                break;
                        }
                    }
                }
                else if (this.core.backPressed)
                {
                    // Back goes to the item picker in mode 3, rewrapping its hint, and to the mode
                    // list otherwise.
                    if (this.mode == 3)
                    {
                        this.wrapText(LocalizedStrings.getString(LocalizedStrings.HINT_TARGET_TEXT + this.selectedOpponent), this.core.screenWidth);
                        this.setState(15, this.selectedOpponent);
                    }
                    else
                    {
                        this.setState(2, this.mode);
                    }
                }

                // The bars step toward the current targets, then the targets are reloaded for the
                // highlighted character.
                this.animateStats();
                this.loadTargetStats(this.selectedItem);
                break;
            // In mode 1, the court always follows the chosen level.
            case 14:
                this.level = this.selection;
                this.court = this.level;

                if (this.core.firePressed)
                {
                    // A locked level opens the one-option unlock prompt (screen 27). Its text is
                    // built from promoTexts and the label for request 102.
                    if (!courtUnlocked[this.court])
                    {
                        this.pendingAction = 14;
                        this.setState(27, 0);
                        this.level = this.selection;
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(LocalizedStrings.promoTexts[0]);
                        buffer.append(GameMIDlet.gameController.getLabel(102));
                        buffer.append(LocalizedStrings.promoTexts[3]);
                        this.wrapText(buffer.toString(), this.core.screenWidth);
                        buffer = null;
                    }
                    else
                    {
                        this.level = this.selection;
                        this.shuffleBracket();
                        this.setState(19, 0);
                    }
                }
                else if (this.core.backPressed)
                {
                    this.setState(13, this.selectedItem);
                }
                break;
            // The hint is rewrapped only when the highlight moves, rather than on every frame.
            case 15:
                if (this.selectedOpponent != this.selection)
                {
                    this.wrapText(LocalizedStrings.getString(LocalizedStrings.HINT_TARGET_TEXT + this.selection), this.core.screenWidth);
                }

                this.selectedOpponent = this.selection;
                if (this.core.firePressed)
                {
                    // A locked item opens prompt 31 for request 102; an open one goes on to
                    // character select.
                    if (!playerUnlocked[this.selectedOpponent])
                    {
                        this.pendingAction = 15;
                        this.selectedOpponent = this.selection;
                        this.setState(31, 0);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(LocalizedStrings.promoTexts[0]);
                        buffer.append(GameMIDlet.gameController.getLabel(102));
                        buffer.append(LocalizedStrings.promoTexts[3]);
                        this.wrapText(buffer.toString(), this.core.screenWidth);
                        buffer = null;
                    }
                    else
                    {
                        this.setState(13, this.selectedItem);
                    }
                }
                else if (this.core.backPressed)
                {
                    this.setState(2, this.mode);
                }
                break;
            // Practice: the hint follows the highlight, and fire starts the match with
            // selectedPractice.
            case 16:
                if (this.selectedPractice != this.selection)
                {
                    this.wrapText(LocalizedStrings.getString(LocalizedStrings.HINT_SERVE_PRACTICE + this.selection), this.core.screenWidth);
                }

                this.selectedPractice = this.selection;
                if (this.core.firePressed)
                {
                    this.startMatch();
                }
                else if (this.core.backPressed)
                {
                    this.setState(2, this.mode);
                }
                break;
            // Court choice, reached in mode 2; a locked court opens prompt 27 like a locked level.
            case 17:
                this.court = this.selection;
                if (this.core.firePressed)
                {
                    System.out.println("iCourt=" + this.court);

                    // The level and court flags share courtUnlocked, so one unlock opens both
                    // pickers for that index.
                    if (!courtUnlocked[this.court])
                    {
                        this.pendingAction = 17;
                        this.setState(27, 0);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(LocalizedStrings.promoTexts[0]);
                        buffer.append(GameMIDlet.gameController.getLabel(102));
                        buffer.append(LocalizedStrings.promoTexts[3]);
                        this.wrapText(buffer.toString(), this.core.screenWidth);
                        buffer = null;
                    }
                    else if (this.mode == 2)
                    {
                        this.setState(18, this.matchLength);
                    }
                    else
                    {
                        this.startMatch();
                    }
                }
                else if (this.core.backPressed)
                {
                    this.setState(13, this.selectedItem);
                }
                break;
            // The highlighted length is stored at once, so fire starts the match with it.
            case 18:
                this.matchLength = this.selection;
                if (this.core.firePressed)
                {
                    this.startMatch();
                }
                else if (this.core.backPressed)
                {
                    // Back goes to the level screen in mode 1 or to the court screen in mode 2; in
                    // other modes back does nothing here.
                    if (this.mode == 1)
                    {
                        this.setState(14, this.level);
                    }
                    else if (this.mode == 2)
                    {
                        this.setState(17, this.court);
                    }
                }
                break;
            // Bracket view. Fire starts the round's match, and up and down scroll the pairs. Back
            // works only before a run's first match (inGame false).
            case 19:
                if (this.core.firePressed)
                {
                    this.startMatch();
                }
                else if (this.core.upPressed)
                {
                    this.scroll(-1);
                }
                else if (this.core.downPressed)
                {
                    this.scroll(1);
                }
                else if (this.core.backPressed && !this.inGame)
                {
                    if (this.mode == 0)
                    {
                        this.setState(13, this.selectedItem);
                    }
                    else
                    {
                        this.setState(14, this.level);
                    }
                }
                break;
            // Result screen. matchOver true means the player won the match, which matches the
            // winner name paintState shows.
            case 20:
                if (this.core.firePressed)
                {
                    if (this.core.match.matchOver)
                    {
                        // Winners move into the next round's slots before round advances. In mode
                        // 0 the round's points and bonus are added, and the round is marked
                        // cleared.
                        this.advanceBracket();
                        if (this.mode == 0)
                        {
                            this.totalScore += roundPoints[this.round];
                            this.roundCleared[this.round] = true;
                            this.pointsLeft += roundBonus[this.round];
                        }

                        ++this.round;
                        // round reaching 4 means the final (round 3) was won, so the win screen
                        // follows instead of another bracket.
                        if (this.round != 4)
                        {
                            this.wrapBracket();
                            this.setState(19, 0);
                        }
                        else
                        {
                            this.setState(21, 0);
                        }
                    }
                    else
                    {
                        // A loss ends the run. Pending stat points are spent first; then a mode-0
                        // score that beats row 9 goes to name entry.
                        this.inGame = false;
                        if (this.mode == 0 && this.pointsLeft > 0)
                        {
                            this.statCursor = 0;

                            for (int stat = 0; stat < 4; ++stat)
                            {
                                this.statPoints[stat] = 0;
                            }

                            this.setState(23, 0);
                        }
                        else if (this.mode == 0 && this.totalScore > this.hiscoreScores[9])
                        {
                            this.setState(12, 0);
                        }
                        else
                        {
                            this.setState(1, 1);
                        }
                    }
                }
                break;
            // The ranking text is built from the finished bracket before its screen opens.
            case 21:
                if (this.core.firePressed)
                {
                    this.wrapRanking();
                    this.setState(22, 0);
                }
                break;
            case 22:
                if (this.core.upPressed)
                {
                    this.scroll(-1);
                }
                else if (this.core.downPressed)
                {
                    this.scroll(1);
                }
                else if (this.core.firePressed)
                {
                    // After a mode-0 win, points are spent first. Then the run moves on to the
                    // next level and court unless level 3 was just won, in which case the score is
                    // checked against the table.
                    if (this.mode == 0)
                    {
                        if (this.pointsLeft > 0)
                        {
                            this.statCursor = 0;

                            for (int stat = 0; stat < 4; ++stat)
                            {
                                this.statPoints[stat] = 0;
                            }

                            this.setState(23, 0);
                        }
                        else if (!this.inGame || this.level >= 3)
                        {
                            if (this.totalScore > this.hiscoreScores[9])
                            {
                                this.setState(12, 0);
                            }
                            else
                            {
                                this.setState(1, 1);
                            }
                        }
                        else
                        {
                            ++this.court;
                            ++this.level;
                            this.shuffleBracket();
                            this.setState(19, 0);
                        }
                    }
                    else
                    {
                        this.setState(1, 1);
                    }
                }
                break;
            // Repaints every frame so the highlighted stat's label can blink.
            case 23:
                this.core.needsRepaint = true;
                this.animateStats();
                this.loadTargetStats(this.selectedItem);
                // Left and right cycle the cursor over the four stats, wrapping at both ends.
                if (this.core.leftPressed)
                {
                    --this.statCursor;
                    if (this.statCursor < 0)
                    {
                        this.statCursor = 3;
                    }
                }
                else if (this.core.rightPressed)
                {
                    ++this.statCursor;
                    if (this.statCursor > 3)
                    {
                        this.statCursor = 0;
                    }
                }
                else if (this.core.firePressed && this.pointsLeft > 0)
                {
                    this.core.keys[5] = false;
                    // A point is placed only while the bar, counting points already placed, stays
                    // under 15 segments. Example: shown 13 with 1 placed allows one more, making
                    // 15, and the next press is refused.
                    if (this.pointsLeft > 0 && this.displayedStats[this.statCursor] + this.statPoints[this.statCursor] < 15)
                    {
                        ++this.statPoints[this.statCursor];
                        --this.pointsLeft;
                    }
                }
                else if (this.core.firePressed && this.pointsLeft <= 0)
                {
                    // With no points left, fire adds the placed points to the character's stat
                    // tables and continues the same way screen 22 does.
                    this.core.match.speedTable[this.selectedItem] += this.statPoints[0];
                    this.core.match.reachTable[this.selectedItem] += this.statPoints[1];
                    this.core.match.powerTable[this.selectedItem] += this.statPoints[2];
                    this.core.match.accuracyTable[this.selectedItem] += this.statPoints[3];
                    if (this.mode == 0)
                    {
                        if (this.inGame && this.level < 3)
                        {
                            ++this.court;
                            ++this.level;
                            this.shuffleBracket();
                            this.setState(19, 0);
                        }
                        else if (this.totalScore > this.hiscoreScores[9])
                        {
                            this.setState(12, 0);
                        }
                        else
                        {
                            this.setState(1, 1);
                        }
                    }
                    else
                    {
                        this.setState(1, 1);
                    }
                }
                else if (this.core.backPressed)
                {
                    // Back refunds every placed point to pointsLeft.
                    for (int stat = 0; stat < 4; ++stat)
                    {
                        this.pointsLeft += this.statPoints[stat];
                        this.statPoints[stat] = 0;
                    }
                }
                break;
            // Exit confirmation: yes requests exit, while no and back return to the menu with Exit
            // highlighted.
            case 24:
                if (this.core.backPressed)
                {
                    this.setState(1, 6);
                }
                else if (this.core.firePressed)
                {
                    if (this.selection == 0)
                    {
                        this.requestExit();
                    }
                    else
                    {
                        this.setState(1, 6);
                    }
                }
                break;
            // Counts down once per frame and requests exit when the count reaches zero or below.
            case 25:
                this.core.needsRepaint = true;
                --this.countdown;
                if (this.countdown <= 0)
                {
                    this.core.exitRequested = true;
                }
                break;
            // Row 0 asks for request 100, which screen 28 applies to the current character only;
            // row 1 asks for request 101, which unlocks every character.
            case 26:
                if (this.core.firePressed)
                {
                    this.gameId = this.selection == 0 ? 100 : 101;
                    // GameMIDlet.flag starts at initialValues[gameId - 100], and GameMIDlet.mode
                    // is the total from gameController. Screen 28 sends once for each flag value
                    // from the start up to mode, so mode - flag + 1 sends are shown. Example: a
                    // start of 0 and a total of 2 means three sends.
                    GameMIDlet.flag = GameMIDlet.initialValues[this.gameId - 100];
                    GameMIDlet.mode = GameMIDlet.gameController.getTotal(this.gameId);
                    this.setState(28, 0);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.AUTO_ACTIVATE_MSG));
                    buffer.append(GameMIDlet.mode - GameMIDlet.flag + 1);
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.PRESS_CONFIRM_MSG));
                    this.wrapText(buffer.toString(), this.core.screenWidth);
                    buffer = null;
                }
                else if (this.core.backPressed)
                {
                    this.setState(2, this.mode);
                }
                break;
            // Level or court unlock uses request 102.
            case 27:
                if (this.core.firePressed)
                {
                    this.gameId = 102;
                    GameMIDlet.flag = GameMIDlet.initialValues[this.gameId - 100];
                    GameMIDlet.mode = GameMIDlet.gameController.getTotal(this.gameId);
                    this.setState(28, 0);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.AUTO_ACTIVATE_MSG));
                    // Here the message shows GameMIDlet.mode itself rather than the mode - flag +
                    // 1 that screens 26 and 30 show.
                    buffer.append(GameMIDlet.mode);
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.PRESS_CONFIRM_MSG));
                    this.wrapText(buffer.toString(), this.core.screenWidth);
                    buffer = null;
                }
                else if (this.core.backPressed)
                {
                    this.setState(13, this.selectedItem);
                }
                break;
            // Sends one request per frame until flag reaches mode or a send fails, repainting each
            // time so the progress line updates.
            case 28:
            {
                boolean sent = false;

                try
                {
                    // Each attempt first sleeps 800 ms on the calling thread.
                    Thread.sleep(800L);
                }
                catch (Exception e)
                {
                    ;
                }

                try
                {
                    // Any Throwable thrown by send counts the same as a failed send.
                    sent = GameMIDlet.gameController.send(this.gameId, GameMIDlet.flag, true);
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }

                this.core.needsRepaint = true;
                // On failure the message shows how many sends succeeded in this run (flag minus
                // the stored start). flag then becomes the new stored start, so a retry from
                // screen 30 resumes at the failed send. Example: start 0 and a failure at flag 2
                // show 2 and store 2.
                if (!sent)
                {
                    this.setState(30, 0);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.SMS_FAILED));
                    buffer.append(GameMIDlet.flag - GameMIDlet.initialValues[this.gameId - 100]);
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.SMS_CONTINUE_PROMPT));
                    this.wrapText(buffer.toString(), this.core.screenWidth);
                    buffer = null;
                    GameMIDlet.initialValues[this.gameId - 100] = GameMIDlet.flag;
                }
                else
                {
                    // The send at flag == mode is the last one, and it applies the unlock
                    // pendingAction asked for: 13 with request 100 the current character, 13 with
                    // another request every character, 14 and 17 the chosen level or court, and 15
                    // every screen-15 item.
                    if (GameMIDlet.flag == GameMIDlet.mode)
                    {
                        this.setState(29, 0);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(LocalizedStrings.getString(LocalizedStrings.ACTIVATED_MSG));
                        buffer.append(GameMIDlet.gameController.getLabel(this.gameId));
                        buffer.append(LocalizedStrings.getString(LocalizedStrings.FREE_ACTIVATION_TAG));
                        this.wrapText(buffer.toString(), this.core.screenWidth);
                        buffer = null;
                        switch (this.pendingAction)
                        {
                            case 13:
                                if (this.gameId == 100)
                                {
                                    this.opponentLocked[this.selectedItem] = false;
                                }
                                else
                                {
                                    for (int index = 0; index < this.opponentLocked.length; ++index)
                                    {
                                        this.opponentLocked[index] = false;
                                        this.unlockedItems[index] = true;
                                    }
                                }
                                break;
                            case 14:
                                this.courtUnlocked[this.level] = true;
                                break;
                            case 15:
                                for (int index = 0; index < this.playerUnlocked.length; ++index)
                                {
                                    this.playerUnlocked[index] = true;
                                }
                                break;
                            case 17:
                                this.courtUnlocked[this.court] = true;
                                break;
                            default:
                                break;
                        }
                    }

                    // The unlock record is saved after every successful send, and flag then moves
                    // on to the next send.
                    this.saveUnlocks();
                    ++GameMIDlet.flag;
                }
                break;
            }
            // Fire continues from where the unlock was asked, repeating the step that the
            // requesting screen would have taken.
            case 29:
                if (this.core.firePressed)
                {
                    switch (this.pendingAction)
                    {
                        case 13:
                            switch (this.mode)
                            {
                                case 0:
                                    this.level = 0;
                                    this.court = 0;
                                    this.totalScore = 0;
                                    this.shuffleBracket();
                                    this.setState(19, 0);
                                    break;
                                case 1:
                                    this.shuffleBracket();
                                    this.setState(14, this.level);
                                    break;
                                case 2:
                                    this.setState(17, this.court);
                                    break;
                                case 3:
                                    this.startMatch();
                                    break;
                                default:
                                    break;
                            }

                            this.animateStats();
                            this.loadTargetStats(this.selectedItem);
                            break;
                        case 14:
                            this.shuffleBracket();
                            this.setState(19, 0);
                            break;
                        case 15:
                            this.setState(13, this.selectedItem);
                            break;
                        case 17:
                            if (this.mode == 2)
                            {
                                this.setState(18, this.matchLength);
                            }
                            else
                            {
                                this.startMatch();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Retry resets flag to the start stored at the failure; back gives up and returns to
            // the mode list.
            case 30:
                if (this.core.firePressed)
                {
                    GameMIDlet.flag = GameMIDlet.initialValues[this.gameId - 100];
                    this.setState(28, 0);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.AUTO_ACTIVATE_MSG));
                    buffer.append(GameMIDlet.mode - GameMIDlet.flag + 1);
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.PRESS_CONFIRM_MSG));
                    this.wrapText(buffer.toString(), this.core.screenWidth);
                    buffer = null;
                }
                else if (this.core.backPressed)
                {
                    this.setState(2, this.mode);
                }
                break;
            // Item unlock for screen 15, again request 102, with the same message form as screen
            // 27.
            case 31:
                if (this.core.firePressed)
                {
                    this.gameId = 102;
                    GameMIDlet.flag = GameMIDlet.initialValues[this.gameId - 100];
                    GameMIDlet.mode = GameMIDlet.gameController.getTotal(this.gameId);
                    this.setState(28, 0);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.AUTO_ACTIVATE_MSG));
                    buffer.append(GameMIDlet.mode);
                    buffer.append(LocalizedStrings.getString(LocalizedStrings.PRESS_CONFIRM_MSG));
                    this.wrapText(buffer.toString(), this.core.screenWidth);
                    buffer = null;
                }
                else if (this.core.backPressed)
                {
                    this.setState(2, this.mode);
                }
                break;
            default:
                break;
        }

        // Every edge-triggered press is consumed here, so each press is handled by only one frame.
        if (this.core.firePressed)
        {
            this.core.firePressed = false;
        }

        if (this.core.backPressed)
        {
            this.core.backPressed = false;
        }

        if (this.core.upPressed)
        {
            this.core.upPressed = false;
        }

        if (this.core.downPressed)
        {
            this.core.downPressed = false;
        }

        if (this.core.leftPressed)
        {
            this.core.leftPressed = false;
        }

        if (this.core.rightPressed)
        {
            this.core.rightPressed = false;
        }

        // A repaint is requested when anything visible moved, when gameState is not 1, or while
        // the unlock notice flashes.
        if (oldState != screenState || oldSelection != this.selection || oldCounter != this.core.stateCounter || oldScrollOffset != this.scrollOffset || oldScrollIndex != this.scrollIndex || oldFirstItem != this.firstItem || this.core.gameState != 1 || this.flashTimer > 0)
        {
            this.core.needsRepaint = true;
        }

    }

    /**
     * If the current and next screens slide the same picture, the switch happens at once.
     * Otherwise slideState 2 slides the picture out, and animateScreen calls applyPendingState
     * when the slide finishes.
     */
    private void setState(int state, int param)
    {
        pendingState = state;
        pendingParam = param;
        if (stateImageIndex[screenState] == stateImageIndex[pendingState])
        {
            applyPendingState();
        }
        else
        {
            slideState = 2;
        }
    }

    /**
     * Switches to pendingState and, when pendingParam is set, to its selection, then runs the
     * entry step for that screen.
     */
    private void applyPendingState()
    {
        if (pendingState != -1 || pendingParam != -1)
        {
            // A different picture must slide in, so the logo restarts at the right edge and
            // slideState becomes 1.
            if (stateImageIndex[screenState] != stateImageIndex[pendingState])
            {
                imageX[5] = core.screenWidth + (imageWidths[5] >> 1);
                slideState = 1;
            }
            core.needsRepaint = true;
            screenState = pendingState;
            pendingState = -1;
            if (pendingParam != -1)
            {
                selection = pendingParam;
                pendingParam = -1;
            }

            switch (screenState)
            {
                // Entering character select moves the selection forward until unlockedItems allows
                // it, and resets the bars to zero so they grow again.
                case 13:
                    while (!unlockedItems[selection])
                    {
                        ++selection;
                        if (selection > 16)
                        {
                            selection = 0;
                        }
                    }

                    resetDisplayedStats();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the next row, moving up or down with wrap, whose text id has neither 0x2000 nor
     * 0x4000 set; after trying every row once it returns -1. Example: on screen 4 with sound, rows
     * are 0 hidden, 1 sound, 2 help, so down from 2 wraps to 0, skips it and returns 1.
     */
    private int nextEnabledItem(int state, int item, boolean upwards)
    {
        int count = menuItems[state].length;
        int remaining = count;

        do
        {
            if (upwards)
            {
                if (item > 0)
                {
                    --item;
                }
                else
                {
                    item = count - 1;
                }
            }
            else if (item < count - 1)
            {
                ++item;
            }
            else
            {
                item = 0;
            }

            // 24576 is 0x2000 | 0x4000, so hidden and disabled rows are both skipped.
            if ((menuItems[state][item] & 24576) == 0)
            {
                return item;
            }

            --remaining;
        }
        while (remaining != 0);

        return -1;
    }

    /**
     * Draws the visible rows of the current screen's list, starting at firstItem and skipping
     * hidden ones, with each row 18 px below the last and the selected row highlighted.
     */
    public void drawMenuItems(Graphics graphics)
    {
        int visibleCount = 0;

        for (int item = 0; item < menuItems[screenState].length; ++item)
        {
            if ((menuItems[screenState][item] & 8192) == 0)
            {
                ++visibleCount;
            }
        }

        // The block's top is (contentHeight - rowHeight * rows) / 2, counting at most visibleRows
        // rows.
        int y = this.core.contentHeight - this.rowHeight * Math.min(visibleCount, this.visibleRows) >> 1;
        int drawn = 0;

        for (int item = this.firstItem; drawn < Math.min(visibleCount, this.visibleRows); ++item)
        {
            if ((menuItems[screenState][item] & 8192) == 0)
            {
                this.drawMenuItem(graphics, menuItems[screenState][item], y, this.selection == item);
                y += 18;
                ++drawn;
            }
        }

    }

    /**
     * Draws one list label centred at y. The selected row gets a rounded bar 18 px tall, inset 4
     * px on each side, and a disabled (0x4000) row uses its own text colour.
     */
    public void drawMenuItem(Graphics graphics, int textId, int y, boolean selected)
    {
        // -24577 clears bits 0x2000 and 0x4000, so the flags never reach the string lookup.
        String text = LocalizedStrings.getString(textId & -24577);
        if (selected)
        {
            int margin = 4;
            graphics.setColor(16164864);
            graphics.fillRoundRect(margin, y, this.core.screenWidth - (margin << 1), 18, this.core.fontHeight, this.core.fontHeight);
        }

        graphics.setFont(font);

        this.core.drawText(graphics, text, this.core.centerX, y, 17, (textId & 16384) != 0 ? 14500896 : 0);
        // The clip is reset to the whole screen after the text is drawn.
        graphics.setClip(0, 0, this.core.screenWidth, this.core.screenHeight);
    }

    /**
     * Draws the up and down arrows around the selected label, four frames on and four off,
     * following bit 2 of frameCount. The down arrow is placed below the label row and shows the
     * lower half of the image through a clip, by drawing the image shifted up by arrowHeight.
     */
    private void drawArrows(Graphics graphics)
    {
        if ((GameEngine.frameCount & 4) == 0)
        {
            int x = this.core.centerX - (this.arrowWidth >> 1);
            int y = this.arrowsY;
            GameEngine.setClip(graphics, x, y, this.arrowWidth, this.arrowHeight);
            graphics.drawImage(this.arrowsImage, x, y, 20);
            if (this.core.screenHeight > 128)
            {
                y += this.arrowHeight + (this.core.fontHeight << 1);
            }
            else
            {
                y += this.arrowHeight + this.core.fontHeight;
            }

            GameEngine.setClip(graphics, x, y, this.arrowWidth, this.arrowHeight);
            graphics.drawImage(this.arrowsImage, x, y - this.arrowHeight, 20);
            GameEngine.setClip(graphics, 0, 0, this.core.screenWidth, this.core.screenHeight);
        }

    }

    /**
     * Builds the two offers of screen 26 from promoTexts and the labels for requests 100 and 101.
     * Both are drawn, then the selected one is drawn again in the highlight colour over its first
     * copy; the second offer starts at centerY + 20.
     */
    private void drawModeLabels(Graphics graphics)
    {
        StringBuffer first = new StringBuffer();
        StringBuffer second = new StringBuffer();
        first.append(LocalizedStrings.promoTexts[0]);
        first.append(GameMIDlet.gameController.getLabel(100));
        first.append(LocalizedStrings.promoTexts[1]);
        second.append(LocalizedStrings.promoTexts[0]);
        second.append(GameMIDlet.gameController.getLabel(101));
        second.append(LocalizedStrings.promoTexts[2]);
        drawWrappedText(graphics, first.toString(), 20, 0);
        drawWrappedText(graphics, second.toString(), this.core.centerY + 20, 0);
        if (this.selection == 0)
        {
            drawWrappedText(graphics, first.toString(), 20, 30444);
        }
        else
        {
            drawWrappedText(graphics, second.toString(), this.core.centerY + 20, 30444);
        }

        first = null;
        second = null;
    }

    /**
     * For single-choice pickers: shows only the highlighted row's label at bottomY, with arrows
     * around it. Screens with no menu (-1) draw nothing.
     */
    private void drawSelectedItem(Graphics graphics)
    {
        if (menuItems[screenState][this.selection] == -1)
        {
            return;
        }

        this.drawArrows(graphics);
        graphics.setFont(font);
        this.core.drawText(graphics, LocalizedStrings.getString(menuItems[screenState][this.selection]), this.core.centerX, this.bottomY, 17, 0);
    }

    /**
     * Draws text split at '\n', each line centred and fontHeight + 4 below the previous one. The
     * text must end with a newline: drawing stops after a newline at the last or second-to-last
     * position, and otherwise charAt would read past the end and throw.
     */
    public void drawWrappedText(Graphics graphics, String text, int y, int color)
    {
        if (text != null && text.length() != 0)
        {
            int pos = 0;
            while (true)
            {
                StringBuffer line = new StringBuffer();
                while (true)
                {
                    char ch = text.charAt(pos);
                    if (ch == '\n')
                    {
                        ++pos;
                        this.core.drawText(graphics, line.toString(), this.core.centerX, y, 17, color);
                        y += this.core.fontHeight + 4;
                        line = null;
                        if (ch == '\n' && pos + 1 >= text.length())
                        {
                            return;
                        }
                        break;
                    }
                    line.append(ch);
                    ++pos;
                }
            }
        }
    }

    /**
     * Breaks text into wrappedLines for drawTextPage. A line ends at '\n', which is consumed, or
     * just before the character that would make it width - 6 px or wider, which then starts the
     * next line. It resets scrollOffset and lineCount first, so null or empty text leaves no
     * lines. The text must end in a newline at its last or second-to-last position, and at most 90
     * lines are kept.
     */
    public void wrapText(String text, int width)
    {
        this.scrollOffset = 0;
        this.lineCount = 0;
        if (text != null && text.length() != 0)
        {
            // The 90 buffers are created on first use and again after clearText has released them.
            if (this.wrappedLines == null)
            {
                this.wrappedLines = new StringBuffer[90];

                for (int index = 0; index < 90; ++index)
                {
                    this.wrappedLines[index] = new StringBuffer();
                }
            }

            int margin = 6;
            int pos = 0;
            char ch;

            do
            {
                StringBuffer line = new StringBuffer();
                while (true)
                {
                    ch = text.charAt(pos);
                    if (ch == '\n')
                    {
                        ++pos;
                        break;
                    }

                    // Example: with width 176 the limit is 170 px; the character that would reach
                    // it is kept for the next line.
                    if (this.font.stringWidth(line.toString() + ch) >= width - margin)
                    {
                        break;
                    }

                    line.append(ch);
                    ++pos;
                }

                this.wrappedLines[this.lineCount] = line;
                line = null;
                ++this.lineCount;
            }
            while ((ch != '\n' || pos + 1 < text.length()) && this.lineCount < 90);
        }
    }

    /**
     * Moves scrollOffset by one line. Down is limited to lineCount - pageRows when the text needs
     * arrows, and to lineCount - visibleRows otherwise, which is zero or less, so short text never
     * moves. Example: 12 lines with visibleRows 8 and pageRows 7 allow offsets 0 to 5.
     */
    public void scroll(int direction)
    {
        if (direction < 0)
        {
            if (this.scrollOffset > 0)
            {
                --this.scrollOffset;
            }
        }
        else if (this.lineCount > this.visibleRows)
        {
            if (this.scrollOffset < this.lineCount - this.pageRows)
            {
                ++this.scrollOffset;
            }
        }
        else if (this.scrollOffset < this.lineCount - this.visibleRows)
        {
            ++this.scrollOffset;
        }

    }

    /**
     * Draws wrappedLines from firstLine as a block centred on centerY. Text longer than
     * visibleRows shows pageRows lines moved down by arrowHeight, with blinking arrows where more
     * text lies above or below. Returns the y after the last line, or the y of the last arrow
     * drawn this frame, and 0 when there is no text.
     */
    public int drawTextPage(Graphics graphics, int centerY, int firstLine, int color, boolean centered)
    {
        if (this.lineCount != 0 && this.wrappedLines != null)
        {
            int rows = Math.min(this.visibleRows, this.lineCount);
            int y = centerY - (this.rowHeight * rows >> 1);
            // Moving the block down by one arrow height leaves the top row free for the up arrow.
            if (this.lineCount > this.visibleRows)
            {
                y += this.arrowHeight;
                rows = Math.min(this.pageRows, this.lineCount);
            }

            if (color != -1)
            {
                graphics.setColor(color);
            }

            // A firstLine at or past the end is pulled back to the last line.
            if (firstLine >= this.lineCount)
            {
                firstLine = this.lineCount - 1;
            }

            if (this.lineCount > 0)
            {
                graphics.setColor(0);

                for (int row = 0; row < Math.min(rows, this.lineCount); ++row)
                {
                    this.core.drawText(graphics, this.wrappedLines[firstLine].toString(), this.core.centerX, y, 17, 0);
                    y += this.rowHeight;
                    ++firstLine;
                }
            }

            // The up arrow shows once scrolled away from the top, and the down arrow while lines
            // remain below the page; both blink on bit 2 of frameCount.
            if (this.lineCount > this.visibleRows)
            {
                if ((GameEngine.frameCount & 4) == 0)
                {
                    int x = this.core.centerX - (this.arrowWidth >> 1);
                    if (this.scrollOffset != 0)
                    {
                        y = 0;
                        GameEngine.setClip(graphics, x, y, this.arrowWidth, this.arrowHeight);
                        graphics.drawImage(this.arrowsImage, x, y, 20);
                    }

                    if (this.scrollOffset + rows < this.lineCount)
                    {
                        y = this.core.contentHeight - this.arrowHeight;
                        GameEngine.setClip(graphics, x, y, this.arrowWidth, this.arrowHeight);
                        graphics.drawImage(this.arrowsImage, x, y - this.arrowHeight, 20);
                    }

                    GameEngine.setClip(graphics, 0, 0, this.core.screenWidth, this.core.screenHeight);
                }
            }

            return y;
        }

        return 0;
    }

    /**
     * Releases all line buffers so wrapText reallocates them on next use. It does nothing while no
     * lines are held.
     */
    public void clearText()
    {
        if (this.lineCount > 0)
        {
            for (int index = 0; index < 90; ++index)
            {
                this.wrappedLines[index] = null;
            }

            this.wrappedLines = null;
            this.lineCount = 0;
        }

    }

    /**
     * Lock badge background: a 20 x 20 fill inside a one-pixel outline, centred on x with its top
     * 2 px above y, so a label drawn at y sits inside it.
     */
    public void drawBox(Graphics graphics, int x, int y)
    {
        graphics.setColor(0);
        graphics.drawRect(x - 11, y - 3, 21, 21);
        graphics.setColor(14067463);
        graphics.fillRect(x - 10, y - 2, 20, 20);
    }

    /**
     * Draws the current screen over the background and its sliding picture, then the soft-key
     * labels that screen's input handling uses.
     */
    public void paintState(Graphics graphics)
    {
        // Before the menu pictures are loaded, only the splash screen may draw.
        if (!this.imagesLoaded && screenState != 0)
        {
            return;
        }

        this.drawBackground(graphics);
        graphics.setColor(0);
        graphics.setFont(this.core.menuFont);
        // During a slide only the background and pictures are drawn, with empty soft keys.
        if (this.slideState != 0)
        {
            this.core.drawSoftKeys(graphics, -1, -1);
            return;
        }

        switch (screenState)
        {
            case 1:
                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, -1);
                break;
            case 2:
                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            case 3:
            {
                // Four consecutive warning strings: the first two rows are rowHeight apart, and
                // the rows after them use the wider altRowHeight.
                int y = this.textY - this.rowHeight;
                for (int line = 0; line < 4; ++line)
                {
                    this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.WARNING + line), this.core.centerX, y, 17, 0);
                    if (line < 2)
                    {
                        y += this.rowHeight;
                    }
                    else
                    {
                        y += this.altRowHeight;
                    }
                }

                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            }
            case 4:
                this.drawMenuItems(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            case 6:
                // The notice blinks with bit 1 of the shrinking flashTimer; once it runs out, the
                // about text returns.
                if (this.flashTimer > 0)
                {
                    --this.flashTimer;
                    if ((this.flashTimer & 2) == 0)
                    {
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.UNLOCK), this.core.centerX, this.core.centerY, 17, 0);
                    }
                }
                else
                {
                    this.drawTextPage(graphics, this.core.contentHeight >> 1, this.scrollOffset, 0, false);
                }

                this.core.drawSoftKeys(graphics, -1, GameEngine.SOFTKEY_BACK);
                break;
            case 7:
            {
                // With fewer than ten visible rows, the block moves down by arrowHeight and shows
                // pageRows rows, scrolling with arrows like drawTextPage.
                int rows = Math.min(this.visibleRows, 10);
                int y = this.core.contentHeight - this.rowHeight * rows >> 1;
                if (10 > this.visibleRows)
                {
                    y += this.arrowHeight;
                    rows = Math.min(this.pageRows, 10);
                }

                graphics.setColor(0);
                // The title is centred on a fixed 240-pixel width.
                graphics.drawString("\u9ad8\u5206\u699c", (240 - this.font.stringWidth("\u9ad8\u5206\u699c")) / 2, 5, 0);
                // The newly entered row is drawn in the highlight colour; drawText gets -1 so the
                // colour set here is kept.
                for (int row = this.scrollIndex; row < this.scrollIndex + rows; ++row)
                {
                    if (row == this.newScoreRow)
                    {
                        graphics.setColor(255);
                    }
                    else
                    {
                        graphics.setColor(0);
                    }

                    // Anchor 20 (TOP|LEFT) draws names and 24 (TOP|RIGHT) draws scores, 8 px from
                    // each edge, in the colour chosen above.
                    this.core.drawText(graphics, this.hiscoreNames[row], 8, y, 20, -1);
                    this.core.drawText(graphics, GameEngine.formatScore(this.hiscoreScores[row]), this.core.screenWidth - 8, y, 24, -1);
                    y += this.rowHeight;
                }

                if (10 > this.visibleRows)
                {
                    if ((GameEngine.frameCount & 4) == 0)
                    {
                        int x = this.core.centerX - (this.arrowWidth >> 1);
                        if (this.scrollIndex != 0)
                        {
                            int arrowY = 0;
                            GameEngine.setClip(graphics, x, arrowY, this.arrowWidth, this.arrowHeight);
                            graphics.drawImage(this.arrowsImage, x, arrowY, 20);
                        }

                        if (this.scrollIndex + rows < 10)
                        {
                            int arrowY = this.core.contentHeight - this.arrowHeight;
                            GameEngine.setClip(graphics, x, arrowY, this.arrowWidth, this.arrowHeight);
                            graphics.drawImage(this.arrowsImage, x, arrowY - this.arrowHeight, 20);
                        }

                        GameEngine.setClip(graphics, 0, 0, this.core.screenWidth, this.core.screenHeight);
                    }
                }

                // Right after name entry only continue is offered; otherwise the left key opens
                // the reset option.
                if (this.newScoreRow != -1)
                {
                    this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_CONTINUE, -1);
                    break;
                }

                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_OPTION, GameEngine.SOFTKEY_BACK);
                break;
            }
            case 8:
            {
                int y = this.textY - this.rowHeight;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.DELETE_RANKING), this.core.centerX, y, 17, 0);
                y += this.altRowHeight;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CONFIRM_SURE), this.core.centerX, y, 17, 0);
                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            }
            case 9:
                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            case 10:
            case 11:
                this.drawTextPage(graphics, this.core.contentHeight >> 1, this.scrollOffset, 0, false);
                this.core.drawSoftKeys(graphics, -1, GameEngine.SOFTKEY_BACK);
                break;
            case 12:
            {
                // The prompt starts three rows above centre, but never above the top.
                int y = this.core.centerY - this.rowHeight * 3;
                if (y < 0)
                {
                    y = 0;
                }

                graphics.setColor(16776960);
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.ENTER_NAME_PROMPT), this.core.centerX, y, 17, 0);
                y += this.rowHeight;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.USE_CURSOR_KEYS), this.core.centerX, y, 17, 0);

                int charWidth = this.core.charWidth('W');
                // Letter cells are 1.5 'W' widths apart, starting two widths left of centre.
                // Example: a W width of 10 puts cells at centre - 20, centre - 5 and centre + 10,
                // each 10 px wide, with the cursor cell filled.
                int x = this.core.centerX - (charWidth << 1);
                int letterY = this.core.centerY + 2 + (this.rowHeight >> 1) + (this.rowHeight >> 1);

                for (int index = 0; index < 3; ++index)
                {
                    if (index == this.nameCursor)
                    {
                        graphics.setColor(255);
                        graphics.fillRect(x, letterY, charWidth, this.core.fontHeight + 1);
                    }

                    graphics.setColor(0);
                    char letter = this.playerName.charAt(index);
                    String letterText = String.valueOf(letter);
                    this.core.drawText(graphics, letterText, x + (charWidth >> 1), letterY, 17, 0);
                    x += charWidth + (charWidth >> 1);
                }

                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, -1);
                break;
            }
            case 13:
                // An allowed character shows its bars, with a lock badge if it still needs an
                // unlock; a character not allowed shows only the badge.
                if (unlockedItems[this.selectedItem])
                {
                    this.drawStats(graphics, this.selectedItem);
                    if (opponentLocked[this.selectedItem])
                    {
                        this.drawBox(graphics, this.core.centerX, this.textY);
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.LOCK), this.core.centerX, this.textY, 17, 0);
                    }
                }
                else
                {
                    this.drawBox(graphics, this.core.centerX, this.textY);
                    this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.LOCK), this.core.centerX, this.textY, 17, 0);
                }

                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            case 14:
            case 17:
            {
                int flagX = this.core.centerX - (this.flagWidth >> 1);
                int flagY = this.core.fontHeight;
                if (this.flagsImage != null)
                {
                    GameEngine.setClip(graphics, flagX, flagY, this.flagWidth, this.flagHeight);
                    if (screenState == 14)
                    {
                        // The strip is shifted up by index * flagHeight so the clip shows the flag
                        // for that level or court.
                        graphics.drawImage(this.flagsImage, flagX, flagY - this.level * this.flagHeight, 20);
                    }
                    else
                    {
                        graphics.drawImage(this.flagsImage, flagX, flagY - this.court * this.flagHeight, 20);
                    }

                    GameEngine.setClip(graphics, 0, 0, this.core.screenWidth, this.core.screenHeight);
                }

                // Screens under 150 px show one line under the flag: the lock text, or the city
                // name for the chosen index.
                if (this.core.screenHeight < 150)
                {
                    int y = flagY + (this.core.fontHeight + this.flagHeight);
                    int shown;
                    if (screenState == 14)
                    {
                        shown = this.level;
                    }
                    else
                    {
                        shown = this.court;
                    }

                    if (!this.courtUnlocked[shown])
                    {
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.LOCK), this.core.centerX, y, 17, 0);
                    }
                    else if (screenState == 14)
                    {
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CITY_MELBOURNE_ALT + this.level), this.core.centerX, y, 17, 0);
                    }
                    else
                    {
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CITY_MELBOURNE + this.court), this.core.centerX, y, 17, 0);
                    }
                }
                else
                {
                    // Taller screens add a city label. An open court also shows its surface
                    // (SURFACE_CLAY offset by court), while a locked one shows a lock badge.
                    int y = flagY + (this.core.fontHeight + this.flagHeight);
                    this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CITY_LABEL), this.core.centerX, y, 17, 0);
                    y += this.core.fontHeight + 1;
                    int shown;
                    if (screenState == 14)
                    {
                        shown = this.level;
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CITY_MELBOURNE_ALT + this.level), this.core.centerX, y, 17, 0);
                    }
                    else
                    {
                        shown = this.court;
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CITY_MELBOURNE + this.court), this.core.centerX, y + 2, 17, 0);
                    }

                    if (this.courtUnlocked[shown])
                    {
                        int surfaceY = y + (this.core.fontHeight << 1);
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.COURT_LABEL), this.core.centerX, surfaceY, 17, 0);
                        surfaceY += this.core.fontHeight + 1;
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.SURFACE_CLAY + this.court), this.core.centerX, surfaceY + 2, 17, 0);
                    }
                    else
                    {
                        int lockY = y + ((this.core.fontHeight << 1) + this.core.fontHeight);
                        this.drawBox(graphics, this.core.centerX, lockY);
                        this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.LOCK), this.core.centerX, lockY, 17, 0);
                    }
                }

                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            }
            case 15:
            {
                int y = this.textY;
                if (playerUnlocked[this.selectedOpponent])
                {
                    this.drawTextPage(graphics, y, 0, 0, false);
                }
                else
                {
                    this.drawBox(graphics, this.core.centerX, y);
                    this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.LOCK), this.core.centerX, y, 17, 0);
                }

                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            }
            case 16:
                try
                {
                    this.drawTextPage(graphics, this.textY, 0, 0, false);
                }
                catch (Exception e)
                {
                    ;
                }

                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            case 18:
                this.drawMenuItems(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            case 19:
                this.drawTextPage(graphics, this.core.contentHeight >> 1, this.scrollOffset, 0, false);
                if (!this.inGame)
                {
                    this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                }
                else
                {
                    this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, -1);
                }
                break;
            case 20:
            {
                int y = this.core.centerY - this.rowHeight * 3;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + this.selectedItem), this.core.centerX, y, 17, 0);
                y += this.rowHeight;

                // Side 1 is the player's row of set scores and side 0 the opponent's, matching
                // match.playerIndex as set in startMatch. Set columns are 2 * scoreSpacing apart
                // and centred. Example: three sets with spacing 10 put columns at centre - 20,
                // centre and centre + 20.
                for (int side = 1; side >= 0; --side)
                {
                    int x = this.core.centerX - (this.core.match.setNumber - 1) * this.core.scoreSpacing;

                    for (int set = 0; set < this.core.match.setNumber; ++set)
                    {
                        this.core.drawText(graphics, Integer.toString(this.core.match.setScores[set][side]), x, y, 17, -1);
                        x += this.core.scoreSpacing << 1;
                    }

                    y += this.rowHeight;
                }

                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + this.opponentId), this.core.centerX, y, 17, 0);
                y += this.rowHeight << 1;
                int winner;
                // A won match (matchOver) names the player as winner; otherwise it names the
                // opponent.
                if (this.core.match.matchOver)
                {
                    winner = this.selectedItem;
                }
                else
                {
                    winner = this.opponentId;
                }

                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + winner) + " " + LocalizedStrings.getString(LocalizedStrings.VICTORY_MESSAGE), this.core.centerX, y, 17, 0);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_CONTINUE, 0);
                break;
            }
            case 21:
            {
                // The flag and six rows are centred vertically. When that would start above the
                // top, the flag is left out and only the rows are centred.
                int top = this.core.centerY - (this.flagHeight + this.rowHeight * 6 >> 1);
                int y;
                if (top > 0)
                {
                    int flagX = this.core.centerX - (this.flagWidth >> 1);
                    if (this.flagsImage != null)
                    {
                        GameEngine.setClip(graphics, flagX, top, this.flagWidth, this.flagHeight);
                        graphics.drawImage(this.flagsImage, flagX, top - this.level * this.flagHeight, 20);
                    }

                    y = top + (this.flagHeight + this.rowHeight);
                }
                else
                {
                    y = this.core.centerY - (this.rowHeight * 6 >> 1);
                }

                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.COUNTRY_AUSTRALIA_ALT + this.level), this.core.centerX, y, 17, 0);
                y += this.rowHeight << 1;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CONGRATULATIONS), this.core.centerX, y, 17, -1);
                y += this.rowHeight << 1;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.WIN_MESSAGE), this.core.centerX, y, 17, -1);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_CONTINUE, -1);
                break;
            }
            case 22:
                this.drawTextPage(graphics, this.core.contentHeight >> 1, this.scrollOffset, 0, false);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, -1);
                break;
            case 23:
                this.drawStats(graphics, this.selectedItem);
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.LABEL_SCORE) + Integer.toString(this.pointsLeft), this.core.centerX, this.bottomY, 17, 0);
                if (this.pointsLeft != 0)
                {
                    this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_OPTION);
                }
                else
                {
                    this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_CONTINUE, GameEngine.SOFTKEY_OPTION);
                }
                break;
            case 24:
            {
                int y = this.textY;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.MENU_EXIT), this.core.centerX, y, 17, 0);
                y += this.altRowHeight;
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.CONFIRM_SURE), this.core.centerX, y, 17, 0);
                this.drawSelectedItem(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            }
            case 25:
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.PLEASE_WAIT), this.core.centerX, this.core.centerY - this.rowHeight, 17, 0);
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.SAVING_DATA), this.core.centerX, this.core.centerY + this.rowHeight, 17, 0);
                this.core.drawSoftKeys(graphics, -1, -1);
                break;
            case 26:
                this.drawModeLabels(graphics);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_CONFIRM, GameEngine.SOFTKEY_BACK);
                break;
            case 27:
            case 31:
                this.drawTextPage(graphics, this.core.contentHeight >> 1, 0, 0, false);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_CONFIRM, GameEngine.SOFTKEY_BACK);
                break;
            case 28:
            {
                // The progress line sits just below the text, using drawTextPage's returned y. It
                // shows flag - start + 1 and then mode - start + 1. Example: start 0, flag 1 and
                // mode 2 show 2 and 3.
                int y = this.drawTextPage(graphics, this.core.contentHeight >> 1, 0, 0, false);
                StringBuffer buffer = new StringBuffer();
                buffer.append(LocalizedStrings.getString(LocalizedStrings.ACTIVATING));
                buffer.append(GameMIDlet.flag - GameMIDlet.initialValues[this.gameId - 100] + 1);
                buffer.append(LocalizedStrings.getString(LocalizedStrings.SPACE_ALT));
                buffer.append(GameMIDlet.mode - GameMIDlet.initialValues[this.gameId - 100] + 1);
                graphics.drawString(buffer.toString(), this.core.centerX, y + 3, 17);
                buffer = null;
                break;
            }
            case 29:
                this.drawTextPage(graphics, this.core.contentHeight >> 1, 0, 0, false);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, -1);
                break;
            case 30:
                this.drawTextPage(graphics, this.core.contentHeight >> 1, 0, 0, false);
                this.core.drawSoftKeys(graphics, GameEngine.SOFTKEY_SELECT, GameEngine.SOFTKEY_BACK);
                break;
            default:
                break;
        }

    }

    /**
     * Restores every name and score from the default tables.
     */
    private void resetHiscores()
    {
        for (int index = 0; index < 10; ++index)
        {
            this.hiscoreNames[index] = defaultNames[index];
            this.hiscoreScores[index] = defaultScores[index];
        }

    }

    /**
     * Replaces the lowest row with the new score, then bubble-sorts the table into descending
     * order. Rows swap only when strictly lower, so equal scores keep their order and the new
     * entry stays below existing ties. Callers use it only when the score beats row 9.
     */
    private void recordScore(int score)
    {
        this.hiscoreScores[9] = score;
        this.hiscoreNames[9] = this.playerName.toString();
        int swapped;

        do
        {
            swapped = 0;

            for (int index = 0; index < 9; ++index)
            {
                if (this.hiscoreScores[index] < this.hiscoreScores[index + 1])
                {
                    int tempScore = this.hiscoreScores[index];
                    this.hiscoreScores[index] = this.hiscoreScores[index + 1];
                    this.hiscoreScores[index + 1] = tempScore;
                    String tempName = this.hiscoreNames[index];
                    this.hiscoreNames[index] = this.hiscoreNames[index + 1];
                    this.hiscoreNames[index + 1] = tempName;
                    swapped = 1;
                }
            }
        }
        while (swapped == 1);

        // The search runs upward from the bottom for the score. With ties placed last, this finds
        // the new entry's row, which is then highlighted and scrolled to, as far as the table
        // scrolls: the rows drawn from scrollIndex on must stay inside the ten.
        this.newScoreRow = 9;

        while (this.hiscoreScores[this.newScoreRow] != score)
        {
            --this.newScoreRow;
        }

        // Example: a new row 9 with a lastScrollIndex of 3 starts the view at 3, showing rows 3 to
        // 9.
        this.scrollIndex = Math.max(0, Math.min(this.newScoreRow, this.lastScrollIndex()));
    }

    /**
     * The high-score table's last scrollIndex. While arrows are shown, it is 10 - pageRows.
     * Example: visibleRows 8 and pageRows 7 allow scrollIndex 0..3. When all ten rows fit, it
     * is 0 or less.
     */
    private int lastScrollIndex()
    {
        return 10 > this.visibleRows ? 10 - this.pageRows : 10 - this.visibleRows;
    }

    /**
     * Opens the main menu after the splash. Continue is shown and selected only when a saved game
     * exists; otherwise it is hidden and New game is selected.
     */
    private void enterMainMenu()
    {
        if (!this.core.hasSavedGame)
        {
            menuItems[1][0] = (short)(menuItems[1][0] | 8192);
            this.setState(1, 1);
        }
        else
        {
            menuItems[1][0] = (short)(menuItems[1][0] & -8193);
            this.setState(1, 0);
        }
        // If setState started a slide-out instead of switching, this applies the change at once.
        applyPendingState();

        this.core.gameState = 1;
    }

    private void resetDisplayedStats()
    {
        this.displayedStats[0] = 0;
        this.displayedStats[1] = 0;
        this.displayedStats[2] = 0;
        this.displayedStats[3] = 0;
    }

    /**
     * The bar targets come from the match's four per-character tables: speed, reach, power and
     * accuracy.
     */
    private void loadTargetStats(int player)
    {
        this.targetStats[0] = this.core.match.speedTable[player];
        this.targetStats[1] = this.core.match.reachTable[player];
        this.targetStats[2] = this.core.match.powerTable[player];
        this.targetStats[3] = this.core.match.accuracyTable[player];
    }

    /**
     * Moves each shown stat one unit toward its target per call and requests a repaint while any
     * bar moves. Example: shown 3 with target 7 takes four frames.
     */
    private void animateStats()
    {
        for (int stat = 0; stat < 4; ++stat)
        {
            if (this.displayedStats[stat] < this.targetStats[stat])
            {
                ++this.displayedStats[stat];
                this.core.needsRepaint = true;
            }
            else if (this.displayedStats[stat] > this.targetStats[stat])
            {
                --this.displayedStats[stat];
                this.core.needsRepaint = true;
            }
        }

    }

    /**
     * Stacks segments upward from bottom. The first value segments use gradientColors by height,
     * and the next bonus segments share one other colour; every segment is outlined, and the total
     * is capped at 15.
     */
    private void drawStatBars(Graphics graphics, int x, int bottom, int width, int segmentHeight, int value, int bonus)
    {
        int segments = value + bonus;
        if (segments > 15)
        {
            segments = 15;
        }

        graphics.setClip(0, 0, this.core.screenWidth, this.core.screenHeight);
        // The first segment's top sits one segment above bottom, so the column ends exactly at
        // bottom.
        bottom -= segmentHeight;

        for (int segment = 0; segment < segments; ++segment)
        {
            if (segment >= value)
            {
                graphics.setColor(255);
            }
            else
            {
                graphics.setColor(gradientColors[segment]);
            }

            graphics.fillRect(x, bottom, width, segmentHeight);
            graphics.setColor(0);
            graphics.drawRect(x, bottom, width, segmentHeight);
            bottom -= segmentHeight;
        }

    }

    /**
     * Four bar columns, each a fifth of the screen wide, starting half a column in so the side
     * margins match. Example: width 176 gives 35-px columns at x 17, 52, 87 and 122. segmentHeight
     * fits 15 segments between fontHeight and barBottom.
     */
    private void drawStats(Graphics graphics, int player)
    {
        int columnWidth = this.core.screenWidth / 5;
        int x = columnWidth >> 1;
        int barBottom = this.arrowsY - (this.core.fontHeight << 1);
        int labelY = barBottom + (this.core.fontHeight >> 1);
        int segmentHeight = (barBottom - this.core.fontHeight) / 15;

        graphics.setFont(font);

        for (int stat = 0; stat < 4; ++stat)
        {
            // Outside screen 23, placed points are cleared on each draw, so only the allocation
            // screen shows them.
            if (screenState != 23)
            {
                this.statPoints[stat] = 0;
            }

            this.drawStatBars(graphics, x, barBottom, columnWidth, segmentHeight, this.displayedStats[stat], this.statPoints[stat]);
            // On screen 23 the highlighted stat's label blinks with bit 1 of frameCount.
            if (screenState == 23 && this.statCursor == stat)
            {
                if (this.statCursor == stat && (GameEngine.frameCount & 2) == 0)
                {
                    this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.POWER + stat), x + (columnWidth >> 1), labelY, 17, 0);
                }
            }
            else
            {
                this.core.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.POWER + stat), x + (columnWidth >> 1), labelY, 17, 0);
            }

            x += columnWidth;
        }

    }

    /**
     * Advances the picture slide by one frame. Slide-in (1) moves the screen's picture to its rest
     * position. Slide-out (2) moves it back off screen and then applies the pending screen.
     */
    private void animateScreen()
    {
        // The splash has no slide, so any pending change applies at once.
        if (screenState == 0 && this.slideState != 0)
        {
            this.slideState = 0;
            applyPendingState();
        }
        else
        {
            boolean done = false;
            switch (this.slideState)
            {
                case 1:
                    // 图片滑入
                    this.core.needsRepaint = true;
                    if (stateImageIndex[screenState] != -1 && this.gfxImages[stateImageIndex[screenState]] != null)
                    {
                        switch (stateImageIndex[screenState])
                        {
                            // The racquet moves 20 px per frame to centre. Example: a 60-px
                            // picture on a 176-px screen starts at 206 and reaches 86 after six
                            // steps, which is clamped to 88.
                            case 1:
                                imageX[1] -= 20;
                                if (imageX[1] < this.core.centerX)
                                {
                                    imageX[1] = this.core.centerX;
                                    done = true;
                                }
                                break;
                            case 2:
                                imageX[2] += 20;
                                if (imageX[2] > this.imageWidths[2] >> 1)
                                {
                                    imageX[2] = this.imageWidths[2] >> 1;
                                    done = true;
                                }
                                break;
                            // Picture 3 moves diagonally, 20 px each way per frame, until its x
                            // reaches its rest; y is then set to half its width.
                            case 3:
                                imageX[3] -= 20;
                                imageY[3] += 20;
                                if (imageX[3] < this.core.screenWidth - (this.imageWidths[3] >> 1))
                                {
                                    imageX[3] = this.core.screenWidth - (this.imageWidths[3] >> 1);
                                    imageY[3] = this.imageWidths[3] >> 1;
                                    done = true;
                                }
                                break;
                            // The logo moves left 16 px a frame to centre, then falls through so
                            // the court rises 16 px a frame to rest at screenHeight / 8 plus half
                            // its height. The court's arrival ends the slide, or the logo's
                            // arrival when the court picture is missing.
                            case 5:
                                imageX[5] -= 16;
                                if (imageX[5] < this.core.centerX)
                                {
                                    imageX[5] = this.core.centerX;
                                }
                                // fall through
                            case 4:
                                if (this.gfxImages[4] != null)
                                {
                                    int stopY = (this.core.screenHeight >> 3) + (this.imageHeights[4] >> 1);
                                    imageY[4] -= 16;
                                    if (imageY[4] < stopY)
                                    {
                                        imageY[4] = stopY;
                                        done = true;
                                    }
                                }
                                else if (imageX[5] == this.core.centerX)
                                {
                                    done = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    else
                    {
                        done = true;
                    }

                    if (done)
                    {
                        this.slideState = 0;
                    }
                    break;
                case 2:
                    // 图片滑出，结束后切换界面
                    this.core.needsRepaint = true;
                    // Slide-out reverses each move at 20 px per frame until the picture is fully
                    // off screen.
                    if (stateImageIndex[screenState] != -1 && this.gfxImages[stateImageIndex[screenState]] != null)
                    {
                        switch (stateImageIndex[screenState])
                        {
                            case 1:
                                imageX[1] += 20;
                                if (imageX[1] > this.core.screenWidth + (this.imageWidths[1] >> 1))
                                {
                                    imageX[1] = this.core.screenWidth + (this.imageWidths[1] >> 1);
                                    done = true;
                                }
                                break;
                            case 2:
                                imageX[2] -= 20;
                                if (imageX[2] < -(this.imageWidths[2] >> 1))
                                {
                                    imageX[2] = -(this.imageWidths[2] >> 1);
                                    done = true;
                                }
                                break;
                            case 3:
                                imageX[3] += 20;
                                imageY[3] -= 20;
                                if (imageX[3] > this.core.screenWidth + (this.imageWidths[3] >> 1))
                                {
                                    imageX[3] = this.core.screenWidth + (this.imageWidths[3] >> 1);
                                    imageY[3] = -(this.imageWidths[3] >> 1);
                                    done = true;
                                }
                                break;
                            // The logo leaves to the left while the court drops below the screen,
                            // and the fall-through again lets the court decide when the slide is
                            // done.
                            case 5:
                                imageX[5] -= 20;
                                if (imageX[5] < -(this.imageWidths[5] >> 1))
                                {
                                    imageX[5] = -(this.imageWidths[5] >> 1);
                                }
                                // fall through
                            case 4:
                                if (this.gfxImages[4] != null)
                                {
                                    int stopY = this.core.screenHeight + (this.imageWidths[4] >> 1);
                                    imageY[4] += 20;
                                    if (imageY[4] > stopY)
                                    {
                                        imageY[4] = stopY;
                                        done = true;
                                    }
                                }
                                else if (imageX[5] == -(this.imageWidths[5] >> 1))
                                {
                                    done = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    else
                    {
                        done = true;
                    }

                    // The pending screen takes over only after the picture is fully out.
                    if (done)
                    {
                        this.slideState = 0;
                        applyPendingState();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Draws the background picture (not on the splash) or a plain fill, then the current screen's
     * sliding picture centred at its current position. For picture 5 the court (picture 4) is
     * drawn first, beneath the logo.
     */
    private void drawBackground(Graphics graphics)
    {
        graphics.setClip(0, 0, this.core.screenWidth, this.core.screenHeight);
        if (screenState != 0)
        {
            if (this.gfxImages[0] != null)
            {
                // A background shorter than the screen gets fill bands of half the missing height
                // at the top and bottom, and the picture is then drawn from the top-left corner.
                if (this.imageHeights[0] < this.core.screenHeight)
                {
                    int border = this.core.screenHeight - this.imageHeights[0] >> 1;
                    graphics.setColor(15658734);
                    graphics.fillRect(0, 0, this.core.screenWidth, border);
                    graphics.fillRect(0, this.core.screenHeight - border, this.core.screenWidth, border);
                }

                graphics.drawImage(this.gfxImages[0], 0, 0, 20);
            }
            else
            {
                graphics.setColor(15658734);
                graphics.fillRect(0, 0, this.core.screenWidth, this.core.screenHeight);
            }
        }

        if (stateImageIndex[screenState] != -1)
        {
            int image = stateImageIndex[screenState];
            if (image != -1)
            {
                if (image == 5 && this.gfxImages[4] != null)
                {
                    graphics.drawImage(this.gfxImages[4], imageX[4], imageY[4], 3);
                }

                if (this.gfxImages[image] != null)
                {
                    graphics.drawImage(this.gfxImages[image], imageX[image], imageY[image], 3);
                }
            }
        }
    }

    /**
     * Copies the menu choices into core.match, switches the engine to play, frees the menu
     * pictures and resets the match for the current level.
     */
    public void startMatch()
    {
        this.inGame = false;
        this.core.match.matchLengthIndex = 0;
        switch (this.mode)
        {
            case 0:
            // Tournament modes fix matchLengthIndex at 2 and take the opponent from the slot after
            // the player's. The player is always first in the first pair of each round, because
            // shuffleBracket and advanceBracket keep it there, and indexOfPlayer finds the latest
            // round's slot. Example: in round 1 the player is at slot 16 and the opponent at 17.
            case 1:
                this.inGame = true;
                this.core.match.matchLengthIndex = 2;
                this.opponentId = this.bracket[this.indexOfPlayer(this.selectedItem) + 1];
                break;
            case 2:
                this.core.match.matchLengthIndex = this.matchLength;

                // Mode 2 draws random characters until one differs from the player.
                do
                {
                    this.opponentId = GameEngine.random(16); //随机产生一个对手
                }
                while (this.opponentId == this.selectedItem);
                break;
            default:
                break;
        }

        this.core.match.matchType = this.mode;
        this.core.match.opponentLevel = this.level;
        this.core.match.courtIndex = this.court;
        this.core.match.playMode = this.selectedOpponent;
        this.core.match.subMode = this.selectedPractice;
        // Slot 0 is the opponent and slot 1 the player, which the result screen's set-score rows
        // rely on.
        this.core.match.playerIndex[0] = this.opponentId;
        this.core.match.playerIndex[1] = this.selectedItem;
        this.core.switchState(0);
        // The menu pictures are freed after the state switch and before the match resets.
        this.unloadImages();
        this.core.match.resetMatch(this.level);
    }

    /**
     * Starts a new bracket at round 0 with the 16 characters in random order, moves the player to
     * the first slot, and wraps the first round's text.
     */
    private void shuffleBracket()
    {
        this.round = 0;

        int index;
        // All 31 slots are reset to -1 so that later rounds read as "not played yet". wrapRanking
        // depends on this.
        for (index = 0; index < 31; ++index)
        {
            this.bracket[index] = -1;
        }

        // Each character takes a random slot, stepping forward with wrap when the slot is taken,
        // so all 16 characters end up in distinct slots.
        for (index = 0; index < 16; ++index)
        {
            int slot = GameEngine.random(16);

            while (this.bracket[slot] != -1)
            {
                ++slot;
                if (slot >= 16)
                {
                    slot = 0;
                }
            }

            this.bracket[slot] = index;
        }

        // Finds the player's slot in round one; it stays 0 if the player is already first.
        int playerSlot = 0;

        for (int slot = 0; slot < 16; ++slot)
        {
            if (this.bracket[slot] == this.selectedItem)
            {
                playerSlot = slot;
            }
        }

        // 把玩家所在的一组换到第一组，玩家放在第一位
        if (playerSlot > 0)
        {
            // Example: a player at slot 7 is in pair 6-7, which swaps with slots 0-1 and leaves
            // the player at 1; slots 0 and 1 then swap, so the player is at 0. A player at 1 needs
            // only the second swap.
            int pairStart = playerSlot & 254;
            if (pairStart >= 2)
            {
                int temp = this.bracket[pairStart];
                this.bracket[pairStart] = this.bracket[0];
                this.bracket[0] = temp;
                temp = this.bracket[pairStart + 1];
                this.bracket[pairStart + 1] = this.bracket[1];
                this.bracket[1] = temp;
            }

            if (pairStart != playerSlot)
            {
                int temp = this.bracket[1];
                this.bracket[1] = this.bracket[0];
                this.bracket[0] = temp;
            }
        }

        System.out.println("Before ");
        this.wrapBracket();
    }

    /**
     * Builds the current round's bracket text: a title in mode 0, the country for level, the round
     * name, then each pair as name, versus, name, with blank lines between pairs. Every line ends
     * in '\n', as wrapText requires.
     */
    private void wrapBracket()
    {
        int start = roundStarts[this.round];
        int size = roundSizes[this.round];
        StringBuffer buffer = new StringBuffer();
        if (this.mode == 0)
        {
            buffer.append(LocalizedStrings.getString(LocalizedStrings.TOUR_GRAND_SLAM)).append("\n");
        }

        buffer.append(LocalizedStrings.getString(LocalizedStrings.COUNTRY_AUSTRALIA_ALT + this.level)).append("\n");
        buffer.append(LocalizedStrings.getString(LocalizedStrings.ROUND_FIRST + this.round)).append("\n\n");

        // Pairs are adjacent slots within the round's range.
        for (int slot = start; slot < start + size; slot += 2)
        {
            buffer.append(LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + this.bracket[slot])).append("\n");
            buffer.append(LocalizedStrings.getString(LocalizedStrings.VERSUS_WORD)).append("\n");
            buffer.append(LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + this.bracket[slot + 1])).append("\n");
            if (slot + 2 < start + size)
            {
                buffer.append("\n");
            }
        }

        try
        {
            this.wrapText(buffer.toString(), this.core.screenWidth);
        }
        catch (Exception e)
        {
            System.out.println("miqinda");
        }

    }

    /**
     * Searches from slot 30 down, so it finds the player's slot in the latest round reached;
     * returns 0 if the player is absent.
     */
    private int indexOfPlayer(int player)
    {
        for (int slot = 30; slot >= 0; --slot)
        {
            if (this.bracket[slot] == player)
            {
                return slot;
            }
        }

        return 0;
    }

    /**
     * Writes each pair's winner in the current round into the next round's slots, in pair order.
     * Because the player's pair comes first, the player lands in the first slot of the next round.
     */
    private void advanceBracket()
    {
        int start = roundStarts[this.round];
        int next = roundStarts[this.round + 1];
        int size = roundSizes[this.round];

        for (int slot = start; slot < start + size; slot += 2)
        {
            int winner;
            // This method only runs after the player won, so the player's pair always advances the
            // player. The other pairs are decided by getRating, and a tie goes to the
            // second slot.
            if (this.selectedItem == this.bracket[slot] || this.selectedItem == this.bracket[slot + 1])
            {
                winner = this.selectedItem;
            }
            else if (this.getRating(this.bracket[slot]) > this.getRating(this.bracket[slot + 1]))
            {
                winner = this.bracket[slot];
            }
            else
            {
                winner = this.bracket[slot + 1];
            }

            this.bracket[next++] = winner;
        }

    }

    /**
     * Weights: speed and reach count double, power once and accuracy four times, each with a
     * GameEngine.random(5) roll added. Example: 5, 4, 6 and 3 give 10 + 8 + 6 + 12 = 36 before the
     * rolls.
     */
    private int getRating(int player)
    {
        return (this.core.match.speedTable[player] << 1) + GameEngine.random(5) + ((this.core.match.reachTable[player] << 1) + GameEngine.random(5)) + (this.core.match.powerTable[player] + GameEngine.random(5)) + ((this.core.match.accuracyTable[player] << 2) + GameEngine.random(5));
    }

    /**
     * Lists each character once by scanning the bracket from slot 30 down: the champion first,
     * then the other finalist, then the semifinal losers and so on, with higher slots first within
     * a round. Filling ranking with -1 makes the unplayed -1 slots count as already listed.
     */
    private void wrapRanking()
    {
        int[] ranking = new int[16];

        int count;
        for (count = 0; count < 16; ++count)
        {
            ranking[count] = -1;
        }

        count = 0;

        // Example: slots 30, 29 and 28 holding A, B and A list A first, then B, and slot 28 is
        // skipped.
        for (int slot = 30; slot >= 0; --slot)
        {
            boolean listed = false;

            for (int index = 0; index < 16; ++index)
            {
                if (this.bracket[slot] == ranking[index])
                {
                    listed = true;
                }
            }

            if (!listed)
            {
                ranking[count] = this.bracket[slot];
                ++count;
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(LocalizedStrings.getString(LocalizedStrings.WORLD_RANKING)).append("\n\n");

        for (int index = 0; index < 16; ++index)
        {
            buffer.append(Integer.toString(index + 1)).append("  ").append(LocalizedStrings.getString(LocalizedStrings.PLAYER_SCAFFORD + ranking[index])).append("\n");
        }

        this.wrapText(buffer.toString(), this.core.screenWidth);
    }

    /**
     * Unlocks every character after a mode-0 final (round 3, before round is advanced) is won at
     * level 3 or above.
     */
    public void unlockPlayers()
    {
        if (this.mode == 0 && this.core.match.matchOver && this.round == 3)
        {
            if (this.level >= 3)
            {
                int count = this.unlockedItems.length;

                for (int index = 0; index < count; ++index)
                {
                    this.unlockedItems[index] = true;
                }
            }
        }

    }

    /**
     * Deletes and recreates the unlock store, so a new store's first record gets ID 1. It writes
     * opponentLocked, unlockedItems, courtUnlocked and playerUnlocked as booleans, then
     * GameMIDlet.initialValues as ints. Failures are ignored, and the store is closed either way.
     */
    public void saveUnlocks()
    {
        RecordStore store = null;

        try
        {
            // Deleting a store that does not exist throws; that case is ignored.
            RecordStore.deleteRecordStore("sms");
        }
        catch (Exception e)
        {
            ;
        }

        try
        {
            store = RecordStore.openRecordStore("sms", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);

            int index;
            // Array lengths are not written, so loadUnlocks must read the same arrays in the same
            // order and sizes.
            for (index = 0; index < this.opponentLocked.length; ++index)
            {
                output.writeBoolean(this.opponentLocked[index]);
            }

            for (index = 0; index < this.unlockedItems.length; ++index)
            {
                output.writeBoolean(this.unlockedItems[index]);
            }

            for (index = 0; index < this.courtUnlocked.length; ++index)
            {
                output.writeBoolean(this.courtUnlocked[index]);
            }

            for (index = 0; index < this.playerUnlocked.length; ++index)
            {
                output.writeBoolean(this.playerUnlocked[index]);
            }

            for (index = 0; index < GameMIDlet.initialValues.length; ++index)
            {
                output.writeInt(GameMIDlet.initialValues[index]);
            }

            byte[] data = bytes.toByteArray();
            // The setRecord branch runs only if the delete failed and the old store kept its
            // record.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }

    /**
     * Stores the settings as one record, using the same delete-and-recreate pattern: four flags,
     * inGame, then the match's settings state.
     */
    public void saveSettings()
    {
        RecordStore store = null;

        try
        {
            RecordStore.deleteRecordStore("Settings");
        }
        catch (Exception e)
        {
            ;
        }

        try
        {
            store = RecordStore.openRecordStore("Settings", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            // Field order must match loadSettings exactly. transferState is called with true here and
            // in loadSettings.
            output.writeBoolean(this.core.hasSavedGame);
            output.writeBoolean(this.core.soundOn);
            output.writeBoolean(this.core.optionFlag);
            output.writeBoolean(this.helpOn);
            output.writeBoolean(this.inGame);
            this.core.match.transferState(null, output, true);
            output.close();
            output = null;
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }

    /**
     * Reads the settings record in saveSettings order, falls back to defaults on any failure, then
     * refreshes the settings-row labels.
     */
    public void loadSettings()
    {
        RecordStore store = null;

        try
        {
            // Opening with create set to false throws when the store is missing, which leads to
            // the fallback below.
            store = RecordStore.openRecordStore("Settings", false);
            byte[] data = store.getRecord(1);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            this.core.hasSavedGame = input.readBoolean();
            this.core.soundOn = input.readBoolean();
            this.core.optionFlag = input.readBoolean();
            this.helpOn = input.readBoolean();
            this.inGame = input.readBoolean();
            this.core.match.transferState(input, null, true);
            input.close();
            input = null;
        }
        catch (Exception e)
        {
            // A missing or unreadable store falls back to defaults. Sound starts on only where the
            // device supports it. helpOn and inGame keep their current values.
            this.core.hasSavedGame = false;
            if (this.core.sound.isSupported())
            {
                this.core.soundOn = true;
            }
            else
            {
                this.core.soundOn = false;
            }

            this.core.optionFlag = false;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

        // The labels are refreshed whether or not loading worked, so the settings rows always
        // match soundOn and helpOn.
        if (this.core.sound.isSupported())
        {
            menuItems[4][1] = this.core.soundOn ? LocalizedStrings.SOUND_ON : LocalizedStrings.SOUND_OFF;  //声音
            menuItems[5][2] = this.core.soundOn ? LocalizedStrings.SOUND_ON : LocalizedStrings.SOUND_OFF;
        }

        menuItems[4][2] = this.helpOn ? LocalizedStrings.HELP_ON : LocalizedStrings.HELP_OFF;
        menuItems[5][3] = this.helpOn ? LocalizedStrings.HELP_ON : LocalizedStrings.HELP_OFF;
    }

    /**
     * Writes ten name/score pairs as UTF strings and ints into one record. An IOException during
     * writing is ignored, and whatever was written is still stored.
     */
    public void saveHiscores()
    {
        RecordStore store = null;

        try
        {
            RecordStore.deleteRecordStore("Hiscores");
        }
        catch (Exception e)
        {
            ;
        }

        try
        {
            store = RecordStore.openRecordStore("Hiscores", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);

            // Row order is kept, so loadHiscores reads the pairs back already sorted.
            try
            {
                for (int index = 0; index < 10; ++index)
                {
                    output.writeUTF(this.hiscoreNames[index]);
                    output.writeInt(this.hiscoreScores[index]);
                }
            }
            catch (IOException e)
            {
                ;
            }

            output.close();
            output = null;
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }

    /**
     * Reads the ten pairs back. On any failure, rows already read are kept and the rest keep their
     * current values.
     */
    public void loadHiscores()
    {
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("Hiscores", false);
            byte[] data = store.getRecord(1);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));

            for (int index = 0; index < 10; ++index)
            {
                this.hiscoreNames[index] = input.readUTF();
                this.hiscoreScores[index] = input.readInt();
            }

            input.close();
            input = null;
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }

    /**
     * Writes the run in a fixed order that loadGame mirrors field for field: nine choice ints,
     * three unlock arrays, bestScores, pointsLeft, round, the bracket, totalScore, roundCleared,
     * pointsLeft again, statPoints, then the match's own state. Array lengths are not stored, so
     * any change in order or size changes the layout.
     */
    public void saveGame()
    {
        RecordStore store = null;

        try
        {
            RecordStore.deleteRecordStore("SaveGame");
        }
        catch (Exception e)
        {
            ;
        }

        try
        {
            store = RecordStore.openRecordStore("SaveGame", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            // The current selection is the first value stored, so loadGame restores the
            // highlighted row too.
            output.writeInt(this.selection);
            output.writeInt(this.mode);
            output.writeInt(this.level);
            output.writeInt(this.court);
            output.writeInt(this.selectedOpponent);
            output.writeInt(this.selectedPractice);
            output.writeInt(this.selectedItem);
            output.writeInt(this.opponentId);
            output.writeInt(this.matchLength);

            int index;
            int count;
            for (index = 0; index < this.unlockedItems.length; ++index)
            {
                output.writeBoolean(this.unlockedItems[index]);
            }

            count = this.courtUnlocked.length;

            for (index = 0; index < count; ++index)
            {
                output.writeBoolean(this.courtUnlocked[index]);
            }

            count = this.playerUnlocked.length;

            for (index = 0; index < count; ++index)
            {
                output.writeBoolean(this.playerUnlocked[index]);
            }

            count = this.bestScores.length;

            for (index = 0; index < count; ++index)
            {
                output.writeInt(this.bestScores[index]);
            }

            output.writeInt(this.pointsLeft);
            output.writeInt(this.round);
            count = this.bracket.length;

            for (index = 0; index < count; ++index)
            {
                output.writeInt(this.bracket[index]);
            }

            output.writeInt(this.totalScore);
            count = this.roundCleared.length;

            for (index = 0; index < count; ++index)
            {
                output.writeBoolean(this.roundCleared[index]);
            }

            output.writeInt(this.pointsLeft);
            count = this.statPoints.length;

            for (index = 0; index < count; ++index)
            {
                output.writeInt(this.statPoints[index]);
            }

            this.core.match.transferState(null, output, false);
            output.close();
            output = null;
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }

    /**
     * Reads the unlock record in saveUnlocks order. On any failure, values already read are kept
     * and the rest keep their current values.
     */
    public void loadUnlocks()
    {
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("sms", false);
            System.gc();
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(bytes);

            for (int index = 0; index < this.opponentLocked.length; ++index)
            {
                this.opponentLocked[index] = input.readBoolean();
            }

            for (int index = 0; index < this.unlockedItems.length; ++index)
            {
                this.unlockedItems[index] = input.readBoolean();
            }

            for (int index = 0; index < this.courtUnlocked.length; ++index)
            {
                this.courtUnlocked[index] = input.readBoolean();
            }

            for (int index = 0; index < this.playerUnlocked.length; ++index)
            {
                this.playerUnlocked[index] = input.readBoolean();
            }

            for (int index = 0; index < GameMIDlet.initialValues.length; ++index)
            {
                GameMIDlet.initialValues[index] = input.readInt();
            }

            if (input != null)
            {
                input.close();
                input = null;
            }
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }

    /**
     * Restores a run in saveGame order, including both pointsLeft positions and the match state;
     * any failure clears hasSavedGame.
     */
    public void loadGame()
    {
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("SaveGame", false);
            System.gc();
            byte[] data = store.getRecord(1);
            DataInputStream input = null;

            for (int attempts = 8; attempts > 0; --attempts)
            {
                input = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
                if (input != null)
                {
                    break;
                }
            }

            // If the stream is missing, hasSavedGame is cleared rather than reading.
            if (input != null)
            {
                this.selection = input.readInt();
                this.mode = input.readInt();
                this.level = input.readInt();
                this.court = input.readInt();
                this.selectedOpponent = input.readInt();
                this.selectedPractice = input.readInt();
                this.selectedItem = input.readInt();
                this.opponentId = input.readInt();
                this.matchLength = input.readInt();

                int count;
                int index;
                for (index = 0; index < this.unlockedItems.length; ++index)
                {
                    this.unlockedItems[index] = input.readBoolean();
                }

                count = this.courtUnlocked.length;

                for (index = 0; index < count; ++index)
                {
                    this.courtUnlocked[index] = input.readBoolean();
                }

                count = this.playerUnlocked.length;

                for (index = 0; index < count; ++index)
                {
                    this.playerUnlocked[index] = input.readBoolean();
                }

                count = this.bestScores.length;

                for (index = 0; index < count; ++index)
                {
                    this.bestScores[index] = input.readInt();
                }

                this.pointsLeft = input.readInt();
                this.round = input.readInt();
                count = this.bracket.length;

                for (index = 0; index < count; ++index)
                {
                    this.bracket[index] = input.readInt();
                }

                this.totalScore = input.readInt();
                count = this.roundCleared.length;

                for (index = 0; index < count; ++index)
                {
                    this.roundCleared[index] = input.readBoolean();
                }

                this.pointsLeft = input.readInt();
                count = this.statPoints.length;

                for (index = 0; index < count; ++index)
                {
                    this.statPoints[index] = input.readInt();
                }

                this.core.match.transferState(input, null, false);
                input.close();
                input = null;
            }
            else
            {
                this.core.hasSavedGame = false;
            }
        }
        catch (Exception e)
        {
            this.core.hasSavedGame = false;
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (Exception e)
                {
                    ;
                }
            }

        }

    }
}
