/*
 * Plays each game mode end to end by pressing keys and running frames through Phone, then checks
 * screen states, match and menu fields and the records kept. Every test begins from a fresh
 * install at the main menu. winOrLose ends a match at will, and startFromTheBracket starts the
 * next match from screen 19. pay must run before an offer is sent so that its send succeeds. Two
 * tests build a second Phone without installing, to check what the records keep across a restart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModesTest
{
    /**
     * The side reaches match point, then wins that point as a ball out of play gives it.
     */
    private static void winOrLose(Phone phone, int side) throws Exception
    {
        // Sets the side's sets to one short of the match length, its games to 5 and its point
        // score to 3, with side 0 serving.
        phone.matchPoint(side, 0);
        // With ballInPlay cleared, the reflective addPoint call awards the point to the given side
        // (boxed to fit the int parameter), which wins the match.
        phone.write(phone.match, "ballInPlay", Boolean.FALSE);
        phone.call(phone.match, "addPoint", int.class, new Integer(side));
        // Runs up to 20000 frames, stopping once gameState leaves 0.
        phone.playUntilTheMenus();
    }


    /**
     * A billing SDK whose sends succeed, as a paying phone's would.
     */
    private static void pay(Phone phone)
    {
        // An anonymous subclass replaces the static controller, so any later send in the test
        // reports success.
        GameMIDlet.gameController = new game.GameController(phone.midlet)
        {
            public boolean send(int offerId, int index, boolean confirm)
            {
                return true;
            }
        };
    }

    private static void startFromTheBracket(Phone phone) throws Exception
    {
        // The match starts only after 45 frames of run-in, and gameState 0 then marks it as
        // running.
        assertEquals(19, phone.screen());
        phone.fire();
        phone.frames(45);
        assertEquals(0, phone.engine.gameState);
    }

    @Test
    public void tournamentPlaysFourRoundsWithAResultScreenEachThenTheWinnerAndTheWorldRanking() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.down();
        phone.fire();
        phone.fire();
        assertEquals(14, phone.screen());
        phone.fire();
        // Each round starts from screen 19, side 1 wins it, and result screen 20 must follow
        // before fire moves on.
        for (int round = 0; round < 4; ++round)
        {
            startFromTheBracket(phone);
            assertEquals(1, phone.match.matchType);
            // The player sits at the first slot of each round, so the opponent is the slot just
            // after it.
            assertEquals(phone.menu.bracket[GameOptions.roundStarts[round] + 1], phone.match.playerIndex[0]);
            winOrLose(phone, 1);
            assertEquals(20, phone.screen());
            phone.fire();
        }

        assertEquals(21, phone.screen());
        assertEquals(8, phone.menu.bracket[30]);
        // Counts pixels in rows 0 to 299 whose red, green and blue add up to under 200, so the
        // final screen must draw text or outlines there.
        assertTrue(phone.darkPixels(0, 300) > 0);
        phone.fire();
        assertEquals(22, phone.screen());
        // Row 2 of the wrapped text is expected to show the entry ranked 1.
        assertEquals("1  斯托加切夫", phone.line(2));
        phone.fire();
        assertEquals(1, phone.screen());
    }

    @Test
    public void theBracketDrawsThePlayerIntoTheFirstPairAndAdvancesOneOfEachPair() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.down();
        phone.fire();
        phone.fire();
        phone.fire();
        assertEquals(19, phone.screen());
        int player = phone.menu.selectedItem;
        int[] bracket = phone.menu.bracket;
        // The draw is random, so it is repeated 40 times.
        for (int draw = 0; draw < 40; ++draw)
        {
            // A null type makes call look up and invoke the method with no arguments.
            phone.call(phone.menu, "shuffleBracket", null, null);
            assertEquals(player, bracket[0]);
            // Marking each drawn index proves that the 16 slots hold every index from 0 to 15
            // exactly once.
            boolean[] drawn = new boolean[16];
            for (int slot = 0; slot < 16; ++slot)
            {
                drawn[bracket[slot]] = true;
            }

            for (int index = 0; index < 16; ++index)
            {
                assertTrue(drawn[index]);
            }

            for (int round = 0; round < 4; ++round)
            {
                // round is set directly so that advanceBracket fills the next round's slots
                // without a match being played.
                phone.menu.round = round;
                phone.call(phone.menu, "advanceBracket", null, null);
                int start = GameOptions.roundStarts[round];
                int next = GameOptions.roundStarts[round + 1];
                assertEquals(player, bracket[next]);
                for (int slot = start; slot < next; slot += 2)
                {
                    // Each pair feeds one slot. For example, in a round starting at 0, slots 4 and
                    // 5 feed slot next + 2.
                    int winner = bracket[next + (slot - start) / 2];
                    assertTrue(winner == bracket[slot] || winner == bracket[slot + 1]);
                }
            }
        }
    }

    @Test
    public void grandSlamScoresEachRoundGivesStatPointsAndEntersTheNameInTheTable() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.fire();
        phone.fire();
        for (int round = 0; round < 4; ++round)
        {
            startFromTheBracket(phone);
            winOrLose(phone, 1);
            phone.fire();
        }

        phone.fire();
        phone.fire();
        assertEquals(23, phone.screen());
        // Four won rounds leave 3 stat points to spend.
        assertEquals(3, phone.read(phone.menu, "pointsLeft"));
        int power = phone.match.speedTable[8];
        phone.fire();
        phone.fire();
        phone.fire();
        phone.fire();
        // The four presses spend all 3 points on speedTable[8], so it rises by exactly 3.
        assertEquals(power + 3, phone.match.speedTable[8]);
        assertEquals(19, phone.screen());
        assertEquals(1, phone.menu.level);

        startFromTheBracket(phone);
        // Side 0 wins this match, so the run ends at result screen 20 and then screen 12.
        winOrLose(phone, 0);
        assertEquals(20, phone.screen());
        phone.fire();
        assertEquals(12, phone.screen());
        phone.up();
        phone.up();
        phone.fire();
        phone.fire();
        phone.fire();
        assertEquals(7, phone.screen());
        assertEquals(0, phone.menu.newScoreRow);
        // The new row 0 holds the sum of the four round scores, 150 + 250 + 450 + 700 = 1550.
        assertEquals(150 + 250 + 450 + 700, ((int[])phone.read(phone.menu, "hiscoreScores"))[0]);
        // The name is entered with the default letters, giving "A..".
        assertEquals("A..", ((String[])phone.read(phone.menu, "hiscoreNames"))[0]);
    }

    @Test
    public void targetGameFeedsTenBallsAndAFirstNewBestGrantsAStatPoint() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.down();
        phone.down();
        phone.down();
        phone.fire();
        assertEquals(15, phone.screen());
        phone.fire();
        phone.fire();
        phone.frames(45);
        assertEquals(3, phone.match.matchType);
        assertEquals(0, phone.match.playMode);
        // Setting side 1's score before playing out the ten balls makes 300 the first best score.
        phone.match.scores[1] = 300;
        phone.playUntilTheMenus();
        assertEquals(0, phone.read(phone.match, "ballsLeft"));
        assertEquals(300, phone.menu.bestScores[0]);
        assertEquals(23, phone.screen());
        assertEquals(1, phone.read(phone.menu, "pointsLeft"));

        // A Phone built without install reads the records saved so far, so the best score must
        // survive the restart.
        Phone restarted = new Phone();
        assertEquals(300, restarted.menu.bestScores[0]);
    }

    @Test
    public void thePaidClockGameCountsSixtySecondsDownAndThenEnds() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        // pay must run before the offer is confirmed, or the stub's failing send would keep the
        // mode locked.
        pay(phone);
        phone.fire();
        phone.up();
        phone.up();
        phone.fire();
        phone.down();
        phone.fire();
        phone.fire();
        phone.frames(2);
        assertEquals(29, phone.screen());
        phone.fire();
        phone.fire();
        phone.frames(45);
        assertEquals(1, phone.match.playMode);
        // Each frame advances 50 ms, so 600 frames take 30000 ms off the 60-second clock. The
        // range allows for frames spent before the countdown starts.
        phone.frames(600);
        int left = ((Integer)phone.read(phone.match, "timeLeft")).intValue();
        assertTrue("left " + left, left > 28000 && left < 32000);
        // Another 600 frames run the clock down to 0.
        phone.frames(600);
        assertEquals(0, phone.read(phone.match, "timeLeft"));
        phone.playUntilTheMenus();
        assertEquals(1, phone.engine.gameState);
    }

    @Test
    public void funGamesListThreeChallengesAndTheTwoLockedOnesLeadToTheOffer() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.up();
        phone.up();
        phone.fire();
        assertEquals("目标训练", phone.selectedText());
        phone.down();
        assertEquals("针对时钟训练", phone.selectedText());
        phone.down();
        assertEquals("西蒙说", phone.selectedText());
        // The three wrapped lines joined together give the selected challenge's full description.
        assertEquals("按照西蒙的指示用指定的击球回击每个球. 正确的回击更多球，你将获得更多的分数！", phone.line(0) + phone.line(1) + phone.line(2));
        phone.fire();
        assertEquals(31, phone.screen());
        phone.fire();
        phone.frames(2);
        assertEquals(30, phone.screen());
        // The stub's send fails, so the challenge stays locked.
        assertFalse(phone.menu.playerUnlocked[2]);
    }

    @Test
    public void practiceFeedsTheBallAndQuittingItKeepsNoSavedMatch() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.up();
        phone.fire();
        assertEquals(16, phone.screen());
        phone.down();
        phone.fire();
        phone.frames(45);
        assertEquals(4, phone.match.matchType);
        assertEquals(1, phone.match.subMode);
        phone.frames(5);
        // Five frames after the run-in, ballState is expected to be 3, the fed-ball state this
        // test checks.
        assertEquals(3, phone.read(phone.match, "ballState"));

        // quitMatch opens the pause box, moves up to its main-menu row and confirms it.
        phone.quitMatch();
        assertEquals(1, phone.screen());
        // Quitting a practice match leaves no saved game, so the top row reads New game.
        assertFalse(phone.engine.hasSavedGame);
        assertEquals("新游戏", phone.selectedText());
    }

    @Test
    public void lockedPlayerCityAndCourtLeadThroughTheOfferToTheFailedSendAndBack() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        phone.fire();
        phone.down();
        phone.fire();
        phone.down();
        assertEquals(9, phone.menu.selection);
        phone.fire();
        assertEquals(26, phone.screen());
        phone.fire();
        phone.frames(2);
        assertEquals(30, phone.screen());
        // The stub controller fails every send, so the offer shows the failed-send line.
        assertEquals("短信发送失败", phone.line(0));
        phone.fire();
        phone.frames(2);
        assertEquals(30, phone.screen());
        // The soft key leaves the offer and returns to screen 2, and opponent 9 stays locked.
        phone.softRight();
        assertEquals(2, phone.screen());
        assertTrue(phone.menu.opponentLocked[9]);

        phone.fire();
        phone.up();
        phone.fire();
        phone.down();
        phone.fire();
        assertEquals(27, phone.screen());
        phone.fire();
        phone.frames(2);
        assertEquals(30, phone.screen());
        assertFalse(phone.menu.courtUnlocked[1]);
    }

    @Test
    public void aPaidOfferUnlocksAndIsKeptAcrossARestart() throws Exception
    {
        Phone phone = Phone.atMainMenu();
        pay(phone);
        phone.fire();
        phone.down();
        phone.down();
        phone.fire();
        phone.fire();
        phone.down();
        phone.fire();
        assertEquals(27, phone.screen());
        phone.fire();
        phone.frames(2);
        assertEquals(29, phone.screen());
        // The successful send unlocks court 1, and screen 29 confirms it.
        assertTrue(phone.menu.courtUnlocked[1]);
        phone.fire();
        assertEquals(18, phone.screen());

        // Starting again on the same records must keep court 1 unlocked.
        Phone restarted = new Phone();
        assertTrue(restarted.menu.courtUnlocked[1]);
    }
}
