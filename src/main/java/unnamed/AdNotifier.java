/*
 * A java.util.Observable that marks itself changed before every notify, because Observable
 * otherwise skips notifications when no change has been set.
 */
package unnamed;

import java.util.Observable;

/** Tells a chain's observers ({@link AbstractAdQueue}) of each slot event it is handed; every event counts as a change. */
public class AdNotifier extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
