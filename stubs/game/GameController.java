package game;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the outside SMS-billing SDK, which cannot be had here. It is not a rebuild: it
 * only answers the offer screens. It never takes payment, so every send fails and the purchase
 * check stays in force.
 */
public class GameController {

    public GameController(MIDlet midlet) {
    }

    /** The short offer text that the offer screens show: how many messages the offer takes. */
    public String getLabel(int offerId) {
        return getTotal(offerId) + "\u6761\u77ed\u4fe1";
    }

    /** How many sends the offer takes: 101 (every player) takes two, the others one. */
    public int getTotal(int offerId) {
        return offerId == 101 ? 2 : 1;
    }

    /** Unpaid: no message is ever sent. */
    public boolean send(int offerId, int index, boolean confirm) {
        return false;
    }
}
