/*
 * MIDlet lifecycle entry point. It builds the game canvas and a static controller, shows and
 * starts the canvas on first launch, and passes pause, resume and destroy events to the canvas
 * before notifying the platform.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    public GameEngine gameCanvas = null;
    public static game.GameController gameController;
    public static int mode = 0;
    public static int flag = 0;
    public static int initialValues[] = {1, 1, 1};

    public GameMIDlet() {
        this.gameCanvas = new GameEngine(this);
        gameController = new game.GameController(this);
    }

    public void startApp() {
        Displayable d = Display.getDisplay(this).getCurrent();

        // No current screen means first launch, so the canvas is shown and started. Otherwise the
        // app is resuming, so the earlier screen is restored.
        if (d == null) {

            Display.getDisplay(this).setCurrent(this.gameCanvas);
            this.gameCanvas.start();

        } else {
            Display.getDisplay(this).setCurrent(d);
            this.gameCanvas.showNotify();
        }
    }

    public void pauseApp() {
        if (this.gameCanvas != null) {
            this.gameCanvas.hideNotify();
        }
        this.notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        if (this.gameCanvas != null) {
            this.gameCanvas.shutdown();
        }
        this.notifyDestroyed();
    }

    public void exitGame() {
        destroyApp(false);
    }
}
