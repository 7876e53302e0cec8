package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest
{
    private static int ballNumber(Phone phone, String name) throws Exception
    {
        return ((Integer)phone.read(phone.match, name)).intValue();
    }


    @Test
    public void exhibitionPlaysOneSetAgainstARandomOpponentAndReturnsToTheMainMenu() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        assertEquals(0, phone.engine.gameState);
        assertEquals(8, phone.match.playerIndex[1]);
        assertNotEquals(8, phone.match.playerIndex[0]);
        assertEquals(0, phone.match.matchLengthIndex);
        assertTrue(phone.engine.hasSavedGame);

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
        assertEquals(4, ballNumber(phone, "facing"));
        phone.engine.keyPressed('2');
        phone.frames(8);
        phone.engine.keyPressed('2');
        while (ballNumber(phone, "bounceCount") == 0 || ballNumber(phone, "ballState") != 3)
        {
            phone.frames(1);
        }

        assertTrue(phone.match.lastScore > 0);
        int x = ballNumber(phone, "ballX");
        int y = ballNumber(phone, "ballY");
        assertTrue("x " + x, x >= -2592 && x <= 0);
        assertTrue("y " + y, y > 0 && y <= 4032);
    }

    @Test
    public void pointsCountFifteenThirtyFortyThroughDeuceAndAdvantageToTheGame() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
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
        phone.call(phone.match, "addPoint", int.class, new Integer(0));
        assertEquals(4, scores[0]);
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertEquals(3, scores[0]);
        assertEquals(3, scores[1]);
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertEquals(1, ((int[])phone.read(phone.match, "gamesInSet"))[1]);
        assertEquals(2, phone.match.phase);
    }

    @Test
    public void sixGamesAllStartsATieBreakThatCountsFromOneHundred() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.down();
        phone.down();
        phone.fire();
        phone.fire();
        phone.fire();
        phone.down();
        phone.fire();
        phone.frames(45);
        assertEquals(1, phone.match.matchLengthIndex);
        int[] games = (int[])phone.read(phone.match, "gamesInSet");
        games[0] = 6;
        games[1] = 5;
        phone.match.scores[1] = 3;
        phone.call(phone.match, "addPoint", int.class, new Integer(1));
        assertTrue(((Boolean)phone.read(phone.match, "deuce")).booleanValue());
        phone.frames(90);
        assertEquals(100, phone.match.scores[0]);
        assertEquals(100, phone.match.scores[1]);
    }

    @Test
    public void leftSoftKeyOpensThePauseBoxWhoseKeysAreBackAndOk() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.newMatch(2);
        phone.softLeft();
        assertTrue(phone.match.paused);
        assertEquals(5, phone.screen());
        assertEquals("继续游戏", phone.selectedText());
        phone.down();
        assertEquals("音效: 开", phone.selectedText());
        phone.softRight();
        assertEquals("音效: 关", phone.selectedText());
        assertFalse(phone.engine.soundOn);
        phone.softLeft();
        assertFalse(phone.match.paused);
        assertEquals(0, phone.engine.gameState);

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
        int opponent = phone.match.playerIndex[0];
        phone.match.scores[0] = 2;
        phone.softLeft();
        phone.up();
        phone.softRight();

        Phone restarted = new Phone();
        restarted.fire();
        assertEquals("继续游戏", restarted.selectedText());
        restarted.fire();
        assertEquals(0, restarted.engine.gameState);
        assertEquals(opponent, restarted.match.playerIndex[0]);
        assertEquals(2, restarted.match.scores[0]);

        restarted.softLeft();
        restarted.up();
        restarted.softRight();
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
        phone.midlet.pauseApp();
        phone.frames(1);
        assertTrue(phone.match.paused);
        assertEquals(5, phone.screen());

        phone.midlet.startApp();
        phone.frames(5);
        assertTrue(phone.match.paused);
        phone.softLeft();
        assertFalse(phone.match.paused);
        phone.softLeft();
        phone.up();
        phone.softRight();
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
        phone.midlet.pauseApp();

        Phone restarted = new Phone();
        restarted.fire();
        assertEquals("继续游戏", restarted.selectedText());
    }
}
