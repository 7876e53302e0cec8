package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas. It runs the frame loop on its own thread, turns the host's keys into the
 * flags that the menus (GameOptions) and the match (TennisMatch) read, and holds the sizes,
 * the sound player and the shared drawing and number helpers.
 */
public class GameEngine extends Canvas implements Runnable
{
    /**
     * Soft key labels are the string ids of the button words. -1 and 0 mean no label.
     */
    public static final int SOFTKEY_SELECT = LocalizedStrings.BTN_OK;
    public static final int SOFTKEY_CONFIRM = LocalizedStrings.BTN_OK;
    public static final int SOFTKEY_CONTINUE = LocalizedStrings.BTN_CONTINUE;
    public static final int SOFTKEY_BACK = LocalizedStrings.BTN_BACK;
    public static final int SOFTKEY_OPTION = LocalizedStrings.BTN_DELETE;
    public static final int CMD_NONE = -1;
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;
    private static final long FRAME_TIME = 50L;
    /**
     * Angles run 0..255 for a full turn, and the values are scaled by 1024. Angle 0 points to +y
     * and angle 64 to +x.
     */
    private static final int[] sineTable = new int[256];
    private static final Random generator = new Random();
    public static int frameCount = 0;

    static
    {
        for (int angle = 0; angle < 256; ++angle)
        {
            sineTable[angle] = (int)Math.floor(Math.sin(angle * Math.PI / 128.0) * 1024.0 + 0.5);
        }
    }

    public int screenWidth;
    public int screenHeight;
    public int centerX;
    public int centerY;
    /**
     * The height above the soft key labels.
     */
    public int contentHeight;
    public int fontHeight;
    public int lineHeight;
    public int scoreSpacing;
    public Font menuFont;
    /**
     * 1 runs the menus. 0 runs the match, or the splash while GameOptions.screenState is 0.
     */
    public int gameState = 0;
    public int stateCounter = 0;
    public long frameTime = 0L;
    public boolean needsRepaint = true;
    /**
     * One entry per keypad digit, latched until read or cleared.
     */
    public boolean[] keys = new boolean[10];
    public boolean keyLeft = false;
    public boolean keyRight = false;
    public boolean anyKeyPressed = false;
    public boolean firePressed = false;
    public boolean backPressed = false;
    public boolean upPressed = false;
    public boolean downPressed = false;
    public boolean leftPressed = false;
    public boolean rightPressed = false;
    public boolean hasSavedGame = false;
    public boolean soundOn = false;
    public boolean optionFlag = false;
    public boolean menuMusicDeferred = false;
    public boolean exitRequested = false;
    public boolean busy = false;
    public boolean pauseRequested = false;
    /**
     * True while a match runs unpaused: the left soft key then asks for the in-match menu.
     */
    public boolean pauseAllowed = false;
    public SoundEffects sound;
    public GameOptions menu;
    public TennisMatch match;
    private final GameMIDlet midlet;
    private volatile boolean running = false;
    private Thread thread = null;
    private int leftSoftKey = -1;
    private int rightSoftKey = -1;

    public GameEngine(GameMIDlet midlet)
    {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        // The constructor fills the table that getString reads.
        new LocalizedStrings(null, null, null);
        this.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.fontHeight = this.menuFont.getHeight();
        this.lineHeight = this.fontHeight;
        this.scoreSpacing = this.fontHeight;
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.centerX = this.screenWidth >> 1;
        this.centerY = this.screenHeight >> 1;
        this.contentHeight = this.screenHeight - this.fontHeight - 4;
        this.sound = new SoundEffects(this);
        this.menu = new GameOptions(this);
        this.match = new TennisMatch(this);
    }

    public void start()
    {
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Ends the loop. Called from another thread, it returns once the loop has stopped.
     */
    public void shutdown()
    {
        this.running = false;
        if (this.thread != null && this.thread != Thread.currentThread())
        {
            try
            {
                this.thread.join();
            }
            catch (InterruptedException e)
            {
                ;
            }
        }
    }

    public void run()
    {
        this.menu.loadSettings();
        this.menu.loadHiscores();
        this.menu.loadUnlocks();
        // SaveGame also holds the progress unlocks and the fun games' best scores, so it is read
        // at every start; hasSavedGame alone says whether Continue is offered.
        this.menu.loadGame();

        long last = System.currentTimeMillis();

        while (this.running)
        {
            long now = System.currentTimeMillis();
            this.frameTime = now - last;
            last = now;
            ++frameCount;
            this.step();

            try
            {
                Thread.sleep(Math.max(1L, FRAME_TIME - (System.currentTimeMillis() - now)));
            }
            catch (InterruptedException e)
            {
                ;
            }
        }
    }

    /**
     * One frame: the exit, the menus, the splash or the match, then the repaint.
     */
    public void step()
    {
        if (this.exitRequested)
        {
            this.exitRequested = false;
            this.exit();
            return;
        }

        boolean inMatch = this.inMatch();
        boolean inMenus = !inMatch || this.match.paused;
        if (this.gameState == 1)
        {
            this.menu.update();
        }
        else if (!inMatch)
        {
            this.menu.updateSplash();
        }
        else
        {
            this.match.loadImages();
            this.match.update();
        }

        // Menu screens read the keys in their update. The match keeps the digits latched.
        if (inMenus)
        {
            this.clearKeys();
        }
        else
        {
            this.anyKeyPressed = false;
        }

        this.pauseAllowed = this.inMatch() && !this.match.paused;
        // A match that is left keeps, or with its end drops, the saved match.
        if (inMatch && this.gameState == 1)
        {
            this.keepMatch();
        }

        if (this.needsRepaint || this.busy)
        {
            this.needsRepaint = false;
            this.busy = false;
            this.repaint();
            this.serviceRepaints();
        }
    }

    /**
     * A match runs, or waits in its pause box. The splash runs in the same state on screen 0.
     */
    private boolean inMatch()
    {
        return this.gameState == 0 && GameOptions.screenState != 0;
    }

    private void exit()
    {
        this.sound.stop();
        this.gameState = 1;
        GameOptions.screenState = 25;
        this.repaint();
        this.serviceRepaints();
        this.menu.saveHiscores();
        this.keepMatch();
        this.midlet.exitGame();
    }

    /**
     * Writes the saved match and hasSavedGame, which the Settings record holds.
     */
    private void keepMatch()
    {
        this.menu.saveSettings();
        this.menu.saveGame();
    }

    protected void paint(Graphics graphics)
    {
        if (this.gameState == 1)
        {
            this.menu.paintState(graphics);
        }
        else if (GameOptions.screenState == 0)
        {
            this.menu.paint(graphics);
        }
        else
        {
            this.match.paint(graphics);
        }
    }

    public void showNotify()
    {
        this.needsRepaint = true;
        this.menuMusicDeferred = true;
    }

    public void hideNotify()
    {
        if (this.inMatch())
        {
            if (!this.match.paused)
            {
                this.pauseRequested = true;
            }

            this.keepMatch();
        }

        this.sound.stop();
    }

    public void switchState(int state)
    {
        this.gameState = state;
        ++this.stateCounter;
        this.clearKeys();
        this.pauseRequested = false;
        this.needsRepaint = true;
    }

    public void resumeGame()
    {
        this.switchState(0);
    }

    protected void keyPressed(int keyCode)
    {
        this.anyKeyPressed = true;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
        {
            this.keys[keyCode - KEY_NUM0] = true;
        }

        if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY)
        {
            this.softKey(keyCode == LEFT_SOFT_KEY);
            return;
        }

        int action = this.gameAction(keyCode);
        if (action == LEFT)
        {
            this.keyLeft = true;
        }
        else if (action == RIGHT)
        {
            this.keyRight = true;
        }

        // A running match reads only the digits and the held left and right.
        if (this.pauseAllowed)
        {
            return;
        }

        switch (action)
        {
            case UP:
                this.upPressed = true;
                break;
            case DOWN:
                this.downPressed = true;
                break;
            case LEFT:
                this.leftPressed = true;
                break;
            case RIGHT:
                this.rightPressed = true;
                break;
            case FIRE:
                this.firePressed = true;
                break;
            default:
                break;
        }
    }

    protected void keyReleased(int keyCode)
    {
        int action = this.gameAction(keyCode);
        if (action == LEFT)
        {
            this.keyLeft = false;
        }
        else if (action == RIGHT)
        {
            this.keyRight = false;
        }
    }

    private int gameAction(int keyCode)
    {
        try
        {
            return this.getGameAction(keyCode);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    private void softKey(boolean left)
    {
        if (this.pauseAllowed)
        {
            if (left)
            {
                this.pauseRequested = true;
            }
        }
        else if (this.inMatch() && this.match.paused)
        {
            // The pause box shows 返回 on the left, which continues the match, and 确定 on the right.
            if (left)
            {
                this.backPressed = true;
            }
            else
            {
                this.firePressed = true;
            }
        }
        else
        {
            int label = left ? this.leftSoftKey : this.rightSoftKey;
            if (label == SOFTKEY_BACK)
            {
                this.backPressed = true;
            }
            else if (label > 0)
            {
                this.firePressed = true;
            }
        }
    }

    public void clearKeys()
    {
        for (int index = 0; index < 10; ++index)
        {
            this.keys[index] = false;
        }

        this.anyKeyPressed = false;
        this.firePressed = false;
        this.backPressed = false;
        this.upPressed = false;
        this.downPressed = false;
        this.leftPressed = false;
        this.rightPressed = false;
    }

    /**
     * Records the soft key labels, and draws them when graphics is given.
     */
    public void drawSoftKeys(Graphics graphics, int left, int right)
    {
        this.leftSoftKey = left;
        this.rightSoftKey = right;
        if (graphics != null)
        {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setFont(this.menuFont);
            graphics.setColor(0);
            if (left > 0)
            {
                graphics.drawString(LocalizedStrings.getString(left), 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
            }

            if (right > 0)
            {
                graphics.drawString(LocalizedStrings.getString(right), this.screenWidth - 2, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Draws over the whole screen, whatever clip a picture left. Color -1 keeps the current
     * colour.
     */
    public void drawText(Graphics graphics, String text, int x, int y, int anchor, int color)
    {
        if (text != null)
        {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            if (color != -1)
            {
                graphics.setColor(color);
            }

            graphics.drawString(text, x, y, anchor);
        }
    }

    public int charWidth(char character)
    {
        return this.menuFont.charWidth(character);
    }

    public static void setClip(Graphics graphics, int x, int y, int width, int height)
    {
        graphics.setClip(x, y, width, height);
    }

    public static String formatScore(int score)
    {
        return Integer.toString(score);
    }

    /**
     * Returns 0..n-1.
     */
    public static int random(int n)
    {
        if (n <= 0)
        {
            return 0;
        }

        return (generator.nextInt() >>> 1) % n;
    }

    public static int sin(short angle)
    {
        return sineTable[angle & 255];
    }

    public static int cos(short angle)
    {
        return sineTable[(angle + 64) & 255];
    }

    /**
     * The angle of the direction (dx, -dy): its sine goes with dx and its cosine with -dy.
     */
    public static short angleTo(int dx, int dy)
    {
        short best = 0;
        double bestDot = -Double.MAX_VALUE;

        for (short angle = 0; angle < 256; ++angle)
        {
            double dot = dx * Math.sin(angle * Math.PI / 128.0) - dy * Math.cos(angle * Math.PI / 128.0);
            if (dot > bestDot)
            {
                bestDot = dot;
                best = angle;
            }
        }

        return best;
    }
}
