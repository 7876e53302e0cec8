/*
 * Walks the menus through the Phone harness: the splash and the notice, each main menu row and its
 * screen, the settings, the help texts, the unlock code on the about screen, the high score table
 * and its reset, text wrapping, and exit. New Phones made after an exit check what the record
 * stores keep. Screens are told apart by the number phone.screen returns, and rows by comparing
 * with the game's own strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenusTest
{
    /**
     * Presses down until the row is selected, then fire; the row must be reachable, or the loop
     * never ends.
     */
    private static void openMainRow(Phone phone, int row) throws Exception
    {
        while (phone.menu.selection != row)
        {
            phone.down();
        }

        phone.fire();
    }

    /**
     * Row 6 is exit; fire takes the first answer, the one that exits, and two frames let step run
     * the exit.
     */
    private static void exitGame(Phone phone) throws Exception
    {
        openMainRow(phone, 6);
        phone.fire();
        phone.frames(2);
    }

    @Test
    public void startShowsTheSplashPicturesThenTheCopyrightNoticeThenTheMainMenu() throws Exception
    {
        Phone phone = Phone.install();
        // One frame in, splash screen 0 has its background; after 4 × 31 frames loadStage is 4
        // with dark pixels drawn, and 31 more frames reach the main menu on New Game.
        phone.frames(1);
        assertEquals(0, phone.screen());
        assertNotNull(phone.read(phone.menu, "bgImage"));
        phone.frames(4 * 31);
        assertEquals(4, phone.read(phone.menu, "loadStage"));
        assertTrue(phone.darkPixels(0, 320) > 0);
        phone.frames(31);
        assertEquals(1, phone.engine.gameState);
        assertEquals(1, phone.screen());
        assertEquals("新游戏", phone.selectedText());
    }

    @Test
    public void anyKeySkipsTheSplashPicturesAndFireEntersTheMenu() throws Exception
    {
        Phone phone = Phone.install();
        phone.frames(1);
        // One frame after keypad 5 the splash jumps to stage 4, still on screen 0; the left soft
        // key counts as fire unless its label is Back, so it enters the menu.
        phone.engine.keyPressed('5');
        phone.frames(1);
        assertEquals(4, phone.read(phone.menu, "loadStage"));
        assertEquals(0, phone.screen());
        phone.softLeft();
        assertEquals(1, phone.screen());
    }

    @Test
    public void mainMenuSkipsTheHiddenContinueRowAndOpensEachScreen() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // Row 0, continue, stays hidden without a saved match, so up from row 1 goes to exit on
        // row 6, and down comes back.
        phone.up();
        assertEquals("退出", phone.selectedText());
        phone.down();
        assertEquals("新游戏", phone.selectedText());
        // Rows 1 to 6 open these screens, and the right soft key returns to screen 1 with the same
        // row still selected.
        int[] screens = { 2, 7, 4, 9, 6, 24 };
        for (int row = 1; row <= 6; ++row)
        {
            openMainRow(phone, row);
            assertEquals(screens[row - 1], phone.screen());
            phone.softRight();
            assertEquals(1, phone.screen());
            assertEquals(row, phone.menu.selection);
        }
    }

    @Test
    public void settingsToggleSoundAndHelpAndKeepThemAcrossARestart() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // Row 3 is settings: fire flips each toggle and its label at once, and leaving through
        // exit saves them, so the restart still has sound and help off.
        openMainRow(phone, 3);
        assertEquals("音效: 开", phone.selectedText());
        phone.fire();
        assertEquals("音效: 关", phone.selectedText());
        assertFalse(phone.engine.soundOn);
        phone.down();
        assertEquals("帮助: 开", phone.selectedText());
        phone.fire();
        assertEquals("帮助: 关", phone.selectedText());
        phone.softRight();
        exitGame(phone);

        Phone restarted = new Phone();
        restarted.fire();
        assertFalse(restarted.engine.soundOn);
        assertFalse(restarted.menu.helpOn);
        // Turning sound back on sets soundOn at once.
        openMainRow(restarted, 3);
        assertEquals("音效: 关", restarted.selectedText());
        restarted.fire();
        assertTrue(restarted.engine.soundOn);
        assertEquals("音效: 开", restarted.selectedText());
    }

    @Test
    public void helpShowsTheGameplayAndTheKeysTextsThatScrollAndGoBack() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // Row 4 opens help menu 9; its first row shows the gameplay text on screen 10, which has
        // more lines than fit, so down and up move scrollOffset by one.
        openMainRow(phone, 4);
        assertEquals("玩法说明", phone.selectedText());
        phone.fire();
        assertEquals(10, phone.screen());
        assertTrue(phone.menu.lineCount > phone.menu.visibleRows);
        assertEquals("发球 - 按2键开始发球.", phone.line(0));
        phone.down();
        assertEquals(1, phone.menu.scrollOffset);
        phone.up();
        assertEquals(0, phone.menu.scrollOffset);
        // The right soft key goes back one level each press: 10 to 9, and after the keys text on
        // 11, two presses back to the main menu on row 4.
        phone.softRight();
        assertEquals(9, phone.screen());
        phone.down();
        assertEquals("按键说明", phone.selectedText());
        phone.fire();
        assertEquals(11, phone.screen());
        assertEquals("导航键 = 发球时移动选手", phone.line(0));
        phone.softRight();
        phone.softRight();
        assertEquals(1, phone.screen());
        assertEquals(4, phone.menu.selection);
    }

    @Test
    public void aboutUnlocksTheProgressLockedPlayersOnlyForTheKeysEightEightSixTwo() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // Row 5 is the about screen: keypad digits latch in keys, a wrong four-digit code unlocks
        // nothing, and the right code, one frame after each digit, unlocks all 16 players and
        // starts flashTimer.
        openMainRow(phone, 5);
        assertEquals(6, phone.screen());
        assertEquals("实感网球", phone.line(0));
        int[] wrong = { 8, 8, 5, 2 };
        for (int index = 0; index < wrong.length; ++index)
        {
            phone.digit(wrong[index]);
        }

        assertFalse(phone.menu.unlockedItems[0]);
        int[] code = { 8, 8, 6, 2 };
        for (int index = 0; index < code.length; ++index)
        {
            phone.engine.keyPressed('0' + code[index]);
            phone.frames(1);
        }

        for (int player = 0; player < 16; ++player)
        {
            assertTrue(phone.menu.unlockedItems[player]);
        }

        assertTrue(((Integer)phone.read(phone.menu, "flashTimer")).intValue() > 0);
    }

    @Test
    public void highScoresResetOnlyOnYesAndAreKeptAcrossARestart() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // recordScore files 700 under the name in playerName; row 2 shows the table on screen 7,
        // fire asks on screen 8 with yes first, and no returns to 7 with the score kept.
        phone.write(phone.menu, "playerName", new StringBuffer("ACE"));
        phone.call(phone.menu, "recordScore", int.class, new Integer(700));
        openMainRow(phone, 2);
        assertEquals(7, phone.screen());
        phone.fire();
        assertEquals(8, phone.screen());
        assertEquals("是", phone.selectedText());
        phone.down();
        assertEquals("否", phone.selectedText());
        phone.fire();
        assertEquals(7, phone.screen());
        assertEquals(700, ((int[])phone.read(phone.menu, "hiscoreScores"))[0]);
        phone.softRight();
        exitGame(phone);

        // The restarted Phone has the name before any key is pressed, so the table comes from its
        // record store at start; yes then resets the table to 0 and XXX.
        Phone restarted = new Phone();
        assertEquals("ACE", ((String[])restarted.read(restarted.menu, "hiscoreNames"))[0]);
        restarted.fire();
        openMainRow(restarted, 2);
        restarted.fire();
        restarted.fire();
        assertEquals(7, restarted.screen());
        assertEquals(0, ((int[])restarted.read(restarted.menu, "hiscoreScores"))[0]);
        assertEquals("XXX", ((String[])restarted.read(restarted.menu, "hiscoreNames"))[0]);
    }

    @Test
    public void highScoresSortANewScoreBelowEqualOnesAndShowAllTenRows() throws Exception
    {
        // Two scores of 500 around a 700 sort as BBB, AAA, CCC: an equal score goes below the
        // older one, and newScoreRow is CCC's row, 2.
        Phone phone = Phone.atMainMenu();
        String[] names = { "AAA", "BBB", "CCC" };
        int[] scores = { 500, 700, 500 };
        for (int index = 0; index < names.length; ++index)
        {
            phone.write(phone.menu, "playerName", new StringBuffer(names[index]));
            phone.call(phone.menu, "recordScore", int.class, new Integer(scores[index]));
        }

        assertEquals(2, phone.menu.newScoreRow);
        String[] table = (String[])phone.read(phone.menu, "hiscoreNames");
        assertEquals("BBB AAA CCC", table[0] + " " + table[1] + " " + table[2]);
        openMainRow(phone, 2);
        // All ten rows fit on the screen, so down does not scroll the table.
        assertTrue(phone.darkPixels(0, 320) > 0);
        phone.down();
        assertEquals(0, phone.menu.scrollIndex);
    }

    @Test
    public void textWrapsAtTheCharacterThatOverflowsTheWidthAndAtEachNewLine() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        StringBuffer paragraph = new StringBuffer();
        for (int index = 0; index < 30; ++index)
        {
            paragraph.append("网球 ball ");
        }

        phone.menu.wrapText("Tennis\n\n" + paragraph + "\n", 240);
        assertEquals("Tennis", phone.line(0));
        assertEquals("", phone.line(1));
        StringBuffer joined = new StringBuffer();
        // Each wrapped line stays under 234 pixels, and adding the next line's first character
        // reaches 234, so a line breaks at the character that overflows; joined again, the lines
        // give the paragraph back, spaces included.
        for (int index = 2; index < phone.menu.lineCount; ++index)
        {
            String line = phone.line(index);
            assertTrue(phone.menu.font.stringWidth(line) < 234);
            if (index + 1 < phone.menu.lineCount)
            {
                assertTrue(phone.menu.font.stringWidth(line + phone.line(index + 1).charAt(0)) >= 234);
            }

            joined.append(line);
        }

        assertEquals(paragraph.toString(), joined.toString());
    }

    @Test
    public void exitAsksFirstThenSavesAndDestroysTheMidlet() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // Down then fire answers no and returns to the main menu, and the midlet stays.
        openMainRow(phone, 6);
        phone.down();
        phone.fire();
        assertEquals(1, phone.screen());
        assertFalse(phone.destroyed());

        // The exit shows screen 25 and saves; openRecordStore with false throws for a missing
        // store, so all three stores must exist.
        exitGame(phone);
        assertTrue(phone.destroyed());
        assertEquals(25, phone.screen());
        String[] kept = { "Settings", "Hiscores", "SaveGame" };
        for (int index = 0; index < kept.length; ++index)
        {
            RecordStore.openRecordStore(kept[index], false).closeRecordStore();
        }
    }
}
