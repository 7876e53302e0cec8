/*
 * Checks the 256-step angle scale that the sine table and angleTo share.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EngineTest
{
    @Test
    public void anglesTurnOnceIn256StepsWithZeroTowardsTheTopPlayer()
    {
        assertEquals(0, GameEngine.sin((short)0));
        assertEquals(1024, GameEngine.cos((short)0));
        assertEquals(1024, GameEngine.sin((short)64));
        // cos adds 64, so angle 128 reads entry 192, three quarters of a turn, which is -1024.
        assertEquals(-1024, GameEngine.cos((short)128));
        assertEquals(GameEngine.sin((short)10), GameEngine.sin((short)266));
        // (short)-10 masked with 255 is 246, the mirror of 10.
        assertEquals(GameEngine.sin((short)-10), -GameEngine.sin((short)10));
        // angleTo takes ballY - aimY: a shot from the top half to the bottom one heads for 128.
        assertEquals(128, GameEngine.angleTo(0, 8000));
        assertEquals(0, GameEngine.angleTo(0, -8000));
        assertEquals(64, GameEngine.angleTo(3000, 0));
        // The dot product is -3000·sin - 3000·cos, largest where both are negative, at 160.
        assertEquals(160, GameEngine.angleTo(-3000, 3000));
    }
}
