package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EngineTest
{
    @Test
    public void anglesTurnOnceIn256StepsWithZeroTowardsTheTopPlayer()
    {
        assertEquals(0, GameEngine.sin((short)0));
        assertEquals(1024, GameEngine.cos((short)0));
        assertEquals(1024, GameEngine.sin((short)64));
        assertEquals(-1024, GameEngine.cos((short)128));
        assertEquals(GameEngine.sin((short)10), GameEngine.sin((short)266));
        assertEquals(GameEngine.sin((short)-10), -GameEngine.sin((short)10));
        // angleTo takes ballY - aimY: a shot from the top half to the bottom one heads for 128.
        assertEquals(128, GameEngine.angleTo(0, 8000));
        assertEquals(0, GameEngine.angleTo(0, -8000));
        assertEquals(64, GameEngine.angleTo(3000, 0));
        assertEquals(160, GameEngine.angleTo(-3000, 3000));
    }

    @Test
    public void randomStaysBelowItsBound()
    {
        boolean[] seen = new boolean[16];
        for (int draw = 0; draw < 2000; ++draw)
        {
            int value = GameEngine.random(16);
            assertTrue(value >= 0 && value < 16);
            seen[value] = true;
            assertEquals(0, GameEngine.random(1));
        }

        for (int value = 0; value < 16; ++value)
        {
            assertTrue(seen[value]);
        }
    }
}
