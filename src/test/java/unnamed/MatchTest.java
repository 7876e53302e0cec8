/*
 * Drives matches through the Phone harness: the serve on key 2, scoring from points through games
 * and sets to tie-breaks, the calls a landing ball gets, the pause box, and keeping or dropping
 * the saved match across host pauses and restarts. Most checks read or write the match's fields,
 * or call its methods, by their names as strings through phone.read, phone.write and phone.call.
 * Side 1 holds player 8 and serves first; side 0 is the opponent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest
{
    /**
     * Reads a match field by name and unboxes it, so the field must hold an Integer or the cast
     * fails.
     */
    private static int matchNumber(Phone phone, String name) throws Exception
    {
        return ((Integer)phone.read(phone.match, name)).intValue();
    }


    @Test
    public void exhibitionPlaysOneSetAgainstARandomOpponentAndReturnsToTheMainMenu() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        // newMatch(2) starts the exhibition: side 1 gets player 8, side 0 any other player, and
        // length index 0 gives one set.
        assertEquals(0, phone.engine.gameState);
        assertEquals(8, phone.match.playerIndex[1]);
        assertNotEquals(8, phone.match.playerIndex[0]);
        assertEquals(0, phone.match.matchLengthIndex);
        // A match in progress already counts as saved.
        assertTrue(phone.engine.hasSavedGame);

        // After the last point, playUntilTheMenus plays on until the menus; on the first menu
        // frame step saves, and a finished match clears hasSavedGame.
        phone.matchPoint(0, 0);
        phone.playUntilTheMenus();
        assertEquals(1, phone.screen());
        assertEquals("新游戏", phone.selectedText());
        assertFalse(phone.engine.hasSavedGame);
    }

    @Test
    public void keyTwoServesTheBallOverTheNetIntoTheServiceBox() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        assertEquals(4, matchNumber(phone, "facing"));
        // '2' is the key code of keypad 2, because KEY_NUM0 is the code of '0'; the serve takes
        // this press and a second one eight frames later.
        phone.engine.keyPressed('2');
        phone.frames(8);
        phone.engine.keyPressed('2');
        // Steps one frame at a time until the served ball, still in state 3, has bounced; it must
        // land in the box at x -2592..0 and y above 0 up to 4032, and lastScore must have risen.
        while (matchNumber(phone, "bounceCount") == 0 || matchNumber(phone, "ballState") != 3)
        {
            phone.frames(1);
        }

        assertTrue(phone.match.lastScore > 0);
        int x = matchNumber(phone, "ballX");
        int y = matchNumber(phone, "ballY");
        assertTrue("x " + x, x >= -2592 && x <= 0);
        assertTrue("y " + y, y > 0 && y <= 4032);
    }

    @Test
    public void pointsCountFifteenThirtyFortyThroughDeuceAndAdvantageToTheGame() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        // scores holds 0..3 for 0, 15, 30 and 40, and 4 for advantage; the test keeps the live
        // array, so each assert sees the latest point.
        int[] scores = phone.match.scores;
        for (int point = 1; point <= 3; ++point)
        {
            phone.call(phone.match, "addPoint", int.class, new Integer(1));
            assertEquals(point, scores[1]);
        }

        for (int point = 0; point < 3; ++point)
        {
            phone.call(phone.match, "addPoint", int.class, new Integer(0));
        }

        assertEquals(3, scores[0]);
        // From 40-40, a point gives advantage (4), and a point for the other side takes both back
        // to 3, deuce.
        phone.call(phone.match, "addPoint", int.class, new Integer(0));
        assertEquals(4, scores[0]);
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertEquals(3, scores[0]);
        assertEquals(3, scores[1]);
        // Advantage and then game for side 1 add one game to its gamesInSet and move phase to 2.
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertEquals(1, ((int[])phone.read(phone.match, "gamesInSet"))[1]);
        assertEquals(2, phone.match.phase);
    }

    /**
     * From the main menu into an exhibition of 1, 3 or 5 sets (row 0, 1 or 2 of the last screen).
     */
    private static Phone exhibition(int lengthRow) throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // Fire on the first main row, the third row of the next screen, three fires through the
        // defaults, then lengthRow downs on the last screen choose 1, 3 or 5 sets; 45 frames let
        // the match start.
        phone.fire();
        phone.down();
        phone.down();
        phone.fire();
        phone.fire();
        phone.fire();
        for (int row = 0; row < lengthRow; ++row)
        {
            phone.down();
        }

        phone.fire();
        phone.frames(45);
        return phone;
    }

    /**
     * The side wins the game from 40-0.
     */
    private static void winGame(Phone phone, int side) throws Exception
    {
        // Setting 40-0 first means one addPoint wins the game, whatever the score was.
        phone.match.scores[side] = 3;
        phone.match.scores[1 - side] = 0;
        phone.call(phone.match, "addPoint", int.class, new Integer(side));
    }

    /**
     * Puts the ball in flight as the state, bounce count, position and speeds say, then moves it
     * once, with a clear message line.
     */
    private static void fly(Phone phone, int state, int bounces, int x, int y, int altitude, int vertSpeed, int speed) throws Exception
    {
        // The nine fields are written in order with the matching values; angle 0 sends the flight
        // towards +y.
        String[] names = { "ballState", "bounceCount", "ballX", "ballY", "ballAltitude", "ballVertSpeed", "ballSpeed", "ballAngle", "messagePriority" };
        int[] values = { state, bounces, x, y, altitude, vertSpeed, speed, 0, -1 };
        for (int index = 0; index < names.length; ++index)
        {
            phone.write(phone.match, names[index], new Integer(values[index]));
        }

        phone.write(phone.match, "ballInPlay", Boolean.TRUE);
        // updateBall takes no arguments, hence the null type and value; this single call moves the
        // ball once and makes any call on it.
        phone.call(phone.match, "updateBall", null, null);
    }

    private static void bounce(Phone phone, int state, int bounces, int x, int y) throws Exception
    {
        // Altitude 10, falling at 100 with no ground speed, drops the ball on (x, y) in fly's one
        // update.
        fly(phone, state, bounces, x, y, 10, -100, 0);
    }

    @Test
    public void serveAndRallyCallFaultDoubleFaultAceNetAndOut() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        int[] scores = phone.match.scores;
        // The bottom player serves into the box at x -2592..0, y 0..4032.
        bounce(phone, 3, 0, -1000, 2000);
        assertEquals(0, matchNumber(phone, "faultCount"));
        bounce(phone, 3, 1, -1000, 3000);
        assertEquals(LocalizedStrings.ACE, matchNumber(phone, "messageId"));
        assertEquals(1, scores[1]);

        // x 1000 lies outside the box, a fault with no point; y 5000 lies beyond 4032, so this
        // second fault is a double fault and a point to side 0.
        bounce(phone, 3, 0, 1000, 2000);
        assertEquals(LocalizedStrings.SERVE_FAULT, matchNumber(phone, "messageId"));
        assertEquals(0, scores[0]);
        bounce(phone, 3, 0, -1000, 5000);
        assertEquals(LocalizedStrings.DOUBLE_FAULT, matchNumber(phone, "messageId"));
        assertEquals(1, scores[0]);

        // With the fault count reset, a serve from y -100 towards +y at altitude 100 with no
        // vertical speed is a fault and leaves play without bouncing.
        phone.write(phone.match, "faultCount", new Integer(0));
        fly(phone, 3, 0, -1000, -100, 100, 0, 64);
        assertEquals(LocalizedStrings.SERVE_FAULT, matchNumber(phone, "messageId"));
        assertEquals(1, matchNumber(phone, "faultCount"));
        assertFalse(((Boolean)phone.read(phone.match, "ballInPlay")).booleanValue());

        // In a rally (state 4), a landing at y 8000 after side 1's shot is out, a point to side 0.
        phone.write(phone.match, "lastHitter", new Integer(1));
        bounce(phone, 4, 0, -1000, 8000);
        assertEquals(LocalizedStrings.OUT, matchNumber(phone, "messageId"));
        assertEquals(2, scores[0]);
        // A first bounce at x 2000, y 7000 scores nothing, so scores[1] stays at the ace's 1; a
        // second bounce at y 2000 then wins side 1 the point.
        bounce(phone, 4, 0, 2000, 7000);
        assertEquals(1, scores[1]);
        bounce(phone, 4, 1, 2000, 2000);
        assertEquals(2, scores[1]);
    }

    @Test
    public void oneThreeOrFiveSetsAreWonWithOneTwoOrThreeSetsOfSixFour() throws Exception
    {
        // Each pass sets 4-5 and gives side 1 the game, 4-6, which takes the set; the loop ends at
        // phase 3, or at five sets in any case, so rows 0, 1 and 2 need exactly 1, 2 and 3 sets.
        for (int lengthRow = 0; lengthRow < 3; ++lengthRow)
        {
            Phone phone = exhibition(lengthRow);
            // games is read once and written on each pass, so the match must keep the same
            // gamesInSet array from one set to the next.
            int[] games = (int[])phone.read(phone.match, "gamesInSet");
            int sets = 0;
            do
            {
                games[0] = 4;
                games[1] = 5;
                winGame(phone, 1);
                ++sets;
                assertEquals(sets, ((int[])phone.read(phone.match, "setsWon"))[1]);
            }
            while (phone.match.phase != 3 && sets < 5);

            assertEquals(lengthRow + 1, sets);
        }
    }

    @Test
    public void setsEndAtSevenFiveOrAfterATieBreakWonByTwoFromSevenPoints() throws Exception
    {
        // Five sets, so two sets can be played without ending the match.
        Phone phone = exhibition(2);
        int[] games = (int[])phone.read(phone.match, "gamesInSet");
        int[] sets = (int[])phone.read(phone.match, "setsWon");
        // A game won at 5-5 makes 6-5, not a set; the next makes 7-5, wins the set, and leaves 7
        // and 5 in setScores[0].
        games[0] = 5;
        games[1] = 5;
        winGame(phone, 0);
        assertEquals(6, games[0]);
        assertEquals(0, sets[0]);
        winGame(phone, 0);
        assertEquals(1, sets[0]);
        assertEquals(7, phone.match.setScores[0][0]);
        assertEquals(5, phone.match.setScores[0][1]);

        // 6-6 starts a tie-break; frames run until phase 2 is over, and tie-break points then
        // count from 100 on both sides.
        games[0] = 5;
        games[1] = 6;
        winGame(phone, 0);
        assertTrue(((Boolean)phone.read(phone.match, "tieBreak")).booleanValue());
        while (phone.match.phase == 2)
        {
            phone.frames(1);
        }

        int[] scores = phone.match.scores;
        assertEquals(100, scores[0]);
        assertEquals(100, scores[1]);
        // Six points for each side make 106-106; 107-106 is not enough, and 108-106 wins the set
        // 7-6 for side 1, kept in setScores[1].
        for (int point = 0; point < 6; ++point)
        {
            phone.call(phone.match, "addPoint", int.class, new Integer(1));
        }

        assertEquals(0, sets[1]);
        for (int point = 0; point < 6; ++point)
        {
            phone.call(phone.match, "addPoint", int.class, new Integer(0));
        }

        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertEquals(0, sets[1]);
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertEquals(1, sets[1]);
        assertEquals(7, phone.match.setScores[1][1]);
        assertEquals(6, phone.match.setScores[1][0]);
    }

    @Test
    public void leftSoftKeyOpensThePauseBoxWhoseKeysAreBackAndOk() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        // In a running match the left soft key only sets pauseRequested; the match then opens
        // pause screen 5 on its continue row.
        phone.softLeft();
        assertTrue(phone.match.paused);
        assertEquals(5, phone.screen());
        assertEquals("继续游戏", phone.selectedText());
        // In the pause box the right soft key acts as fire and toggles the sound row; the left one
        // acts as back and resumes without leaving gameState 0.
        phone.down();
        assertEquals("音效: 开", phone.selectedText());
        phone.softRight();
        assertEquals("音效: 关", phone.selectedText());
        assertFalse(phone.engine.soundOn);
        phone.softLeft();
        assertFalse(phone.match.paused);
        assertEquals(0, phone.engine.gameState);

        // Up from the first row reaches the main menu row; confirming it goes to the menus
        // (gameState 1), where the continue row now shows because the match is saved.
        phone.softLeft();
        phone.up();
        assertEquals("主菜单", phone.selectedText());
        phone.softRight();
        assertEquals(1, phone.engine.gameState);
        assertEquals("继续游戏", phone.selectedText());
    }

    @Test
    public void aQuitMatchIsContinuedAfterARestartAndNewGameAsksBeforeDiscardingIt() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        // The opponent, one point for side 0 and four games for side 1 mark this match, so the
        // restart can be checked against them.
        int opponent = phone.match.playerIndex[0];
        phone.match.scores[0] = 2;
        ((int[])phone.read(phone.match, "gamesInSet"))[1] = 4;
        phone.quitMatch();

        // A new Phone reads the saved records again; after one fire the continue row is selected,
        // and it restores the marked match.
        Phone restarted = new Phone();
        restarted.fire();
        assertEquals("继续游戏", restarted.selectedText());
        restarted.fire();
        assertEquals(0, restarted.engine.gameState);
        assertEquals(opponent, restarted.match.playerIndex[0]);
        assertEquals(2, restarted.match.scores[0]);
        assertEquals(4, ((int[])restarted.read(restarted.match, "gamesInSet"))[1]);

        // Quitting again keeps the match; New Game then asks first on screen 3, and confirming
        // goes to screen 2 and drops the saved match.
        restarted.quitMatch();
        restarted.down();
        restarted.fire();
        assertEquals(3, restarted.screen());
        restarted.fire();
        assertEquals(2, restarted.screen());
        assertFalse(restarted.engine.hasSavedGame);
    }

    @Test
    public void theHostPausingTheMidletPausesTheMatchAndTheMenuMusicThenWaitsForAKey() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        // After a host pause the match is paused on screen 5 within a frame; after startApp it
        // stays paused until the left soft key.
        phone.midlet.pauseApp();
        phone.frames(1);
        assertTrue(phone.match.paused);
        assertEquals(5, phone.screen());

        phone.midlet.startApp();
        phone.frames(5);
        assertTrue(phone.match.paused);
        phone.softLeft();
        assertFalse(phone.match.paused);
        // In the menus, a down starts the music; after a host pause and resume it stays off until
        // the next key, because showNotify only sets menuMusicDeferred.
        phone.quitMatch();
        phone.down();
        assertTrue(phone.engine.sound.isPlaying());
        phone.midlet.pauseApp();
        phone.midlet.startApp();
        phone.frames(5);
        assertFalse(phone.engine.sound.isPlaying());
        phone.down();
        assertTrue(phone.engine.sound.isPlaying());
    }

    @Test
    public void aMatchHiddenByTheHostIsKeptAcrossARestart() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        // The host pause alone must save the match, so a restart without quitting still offers the
        // continue row.
        phone.midlet.pauseApp();

        Phone restarted = new Phone();
        restarted.fire();
        assertEquals("继续游戏", restarted.selectedText());
    }
}
