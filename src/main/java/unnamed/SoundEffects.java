package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's sound player: the menu music and the match's effects, one at a time, through the
 * host's javax.microedition.media. A host that cannot play a file plays nothing for it.
 */
public class SoundEffects
{
    public static final byte MENU_THEME = 0;
    public static final byte FAULT = 1;
    /**
     * HIT, HIT + 1 and HIT + 2 are the three hit sounds.
     */
    public static final byte HIT = 2;
    private static final String[] files = { "/snd/theme.mid", "/snd/fault.wav", "/snd/hit1.wav", "/snd/hit2.wav", "/snd/hit3.wav" };

    private final GameEngine core;
    private Player player = null;
    /**
     * Set by play and cleared by stop. A failed player still counts, so the menu does not ask
     * for the music again every frame on a host without audio.
     */
    private boolean playing = false;

    public SoundEffects(GameEngine engine)
    {
        this.core = engine;
    }

    /**
     * Whether the host has the media API that plays the game's sounds.
     */
    public boolean isSupported()
    {
        try
        {
            Class.forName("javax.microedition.media.Player");
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * Loops is 0 for music that repeats until stopped, or the number of times an effect plays.
     */
    public void play(byte id, int volume, int loops)
    {
        if (!this.core.soundOn)
        {
            return;
        }

        this.stop();
        this.playing = true;

        try
        {
            InputStream input = this.getClass().getResourceAsStream(files[id]);
            this.player = Manager.createPlayer(input, id == MENU_THEME ? "audio/midi" : "audio/x-wav");
            this.player.realize();
            this.player.setLoopCount(loops == 0 ? -1 : loops);
            VolumeControl control = (VolumeControl)this.player.getControl("VolumeControl");
            if (control != null)
            {
                control.setLevel(volume * 100 / 255);
            }

            this.player.start();
        }
        catch (Throwable e)
        {
            // No audio device, or a file the host cannot play: no sound.
        }
    }

    public void stop()
    {
        this.playing = false;
        if (this.player != null)
        {
            try
            {
                this.player.close();
            }
            catch (Throwable e)
            {
                ;
            }

            this.player = null;
        }
    }

    public boolean isPlaying()
    {
        return this.playing;
    }
}
