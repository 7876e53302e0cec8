package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * The game in MicroEmulator's 240x320 device without a window: the host builds and starts the
 * MIDlet, and the test then runs the engine's frames itself, one at a time.
 */
final class Phone
{
    static
    {
        Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system", "unnamed.GameMIDlet" });
        ((GameMIDlet)MIDletBridge.getCurrentMIDlet()).gameCanvas.shutdown();
    }

    final GameMIDlet midlet;
    final GameEngine engine;
    final GameOptions menu;
    final TennisMatch match;

    /**
     * Starts the MIDlet on the records kept so far, as a phone does after a restart.
     */
    Phone() throws Exception
    {
        GameOptions.screenState = 0;
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        this.midlet = new GameMIDlet();
        MIDletBridge.setCurrentMIDlet(this.midlet);
        this.midlet.startApp();
        this.engine = this.midlet.gameCanvas;
        this.engine.shutdown();
        this.menu = this.engine.menu;
        this.match = this.engine.match;
    }

    /**
     * A first start, with no records kept.
     */
    static Phone install() throws Exception
    {
        String[] stores = RecordStore.listRecordStores();
        for (int index = 0; stores != null && index < stores.length; ++index)
        {
            RecordStore.deleteRecordStore(stores[index]);
        }

        GameMIDlet.initialValues = new int[] { 1, 1, 1 };
        return new Phone();
    }

    /**
     * Installs and skips the splash into the main menu.
     */
    static Phone atMainMenu() throws Exception
    {
        Phone phone = install();
        phone.fire();
        phone.frames(5);
        return phone;
    }

    /**
     * From the main menu through New game, a mode, the first playable player and the first
     * row of each later screen, into the match.
     */
    void newMatch(int mode) throws Exception
    {
        this.fire();
        for (int row = 0; row < mode; ++row)
        {
            this.down();
        }

        this.fire();
        while (this.engine.gameState == 1)
        {
            this.fire();
        }

        this.frames(45);
    }

    /**
     * Sets a side one point from winning the match, and has the other side serve.
     */
    void matchPoint(int side, int server) throws Exception
    {
        int[] sets = (int[])this.read(this.match, "setsWon");
        int[] games = (int[])this.read(this.match, "gamesInSet");
        sets[side] = new int[] { 1, 2, 3 }[this.match.matchLengthIndex] - 1;
        games[side] = 5;
        this.write(this.match, "server", new Integer(server));
        this.call(this.match, "prepareServe", null, null);
        this.match.scores[side] = 3;
    }

    /**
     * Runs frames as the engine's loop does, until the MIDlet is destroyed.
     */
    void frames(int count) throws Exception
    {
        for (int index = 0; index < count && !this.destroyed(); ++index)
        {
            this.engine.frameTime = 50L;
            ++GameEngine.frameCount;
            this.engine.step();
        }
    }

    boolean destroyed() throws Exception
    {
        return field(MIDlet.class, "destroyed").getBoolean(this.midlet);
    }

    /**
     * Presses and releases a key, then lets the screen settle.
     */
    void press(int keyCode) throws Exception
    {
        this.engine.keyPressed(keyCode);
        this.engine.keyReleased(keyCode);
        this.frames(30);
    }

    void game(int action) throws Exception
    {
        this.press(this.engine.getKeyCode(action));
    }

    void fire() throws Exception
    {
        this.game(Canvas.FIRE);
    }

    void up() throws Exception
    {
        this.game(Canvas.UP);
    }

    void down() throws Exception
    {
        this.game(Canvas.DOWN);
    }

    void softLeft() throws Exception
    {
        this.press(-6);
    }

    void softRight() throws Exception
    {
        this.press(-7);
    }

    void digit(int digit) throws Exception
    {
        this.press(Canvas.KEY_NUM0 + digit);
    }

    /**
     * From a running match, through the pause box's bottom row (主菜单) to the main menu.
     */
    void quitMatch() throws Exception
    {
        this.softLeft();
        this.up();
        this.softRight();
    }

    int screen()
    {
        return GameOptions.screenState;
    }

    /**
     * The text of the selected row, as the menus draw it.
     */
    String selectedText() throws Exception
    {
        short[][] items = (short[][])field(GameOptions.class, "menuItems").get(null);
        return LocalizedStrings.getString(items[this.screen()][this.menu.selection] & -24577);
    }

    /**
     * A line of the wrapped text that the screen shows.
     */
    String line(int index) throws Exception
    {
        return ((StringBuffer[])this.read(this.menu, "wrappedLines"))[index].toString();
    }

    /**
     * Paints the screen and counts its dark pixels (text and outlines) between two rows.
     */
    int darkPixels(int top, int bottom)
    {
        Image image = Image.createImage(this.engine.screenWidth, this.engine.screenHeight);
        this.engine.paint(image.getGraphics());
        int[] pixels = new int[this.engine.screenWidth * (bottom - top)];
        image.getRGB(pixels, 0, this.engine.screenWidth, 0, top, this.engine.screenWidth, bottom - top);
        int count = 0;
        for (int index = 0; index < pixels.length; ++index)
        {
            int pixel = pixels[index];
            if ((pixel >> 16 & 255) + (pixel >> 8 & 255) + (pixel & 255) < 200)
            {
                ++count;
            }
        }

        return count;
    }

    /**
     * Runs the match until it hands back to the menus.
     */
    void playUntilTheMenus() throws Exception
    {
        for (int frame = 0; frame < 20000 && this.engine.gameState == 0; ++frame)
        {
            this.frames(1);
        }
    }

    /**
     * Reads a private field of the match or the menus.
     */
    Object read(Object owner, String name) throws Exception
    {
        return field(owner.getClass(), name).get(owner);
    }

    void write(Object owner, String name, Object value) throws Exception
    {
        field(owner.getClass(), name).set(owner, value);
    }

    Object call(Object owner, String name, Class type, Object argument) throws Exception
    {
        Method method = owner.getClass().getDeclaredMethod(name, type == null ? new Class[0] : new Class[] { type });
        method.setAccessible(true);
        return method.invoke(owner, type == null ? new Object[0] : new Object[] { argument });
    }

    private static Field field(Class owner, String name) throws Exception
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
