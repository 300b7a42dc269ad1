package unnamed;

/** The data an ad slot carries for the ad shown in it (set on {@link AdSlotState}, copied with it). */
public interface AdData4 {
}
