/*
 * Holds the mutable display parameters of one ad slot: its container view, size array, position,
 * ad data factory, title, slot id and several state flags. A JSON extras object carries settings
 * that have no field of their own. Callers configure the slot through the setters and read it back
 * through the getters. copy produces a shallow duplicate, while mergeExtras and markExtrasFlag
 * build up the extras object and clearExtras drops it. No method synchronizes.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位的控制参数</br>
 * 如果有扩展需求-通过 extras扩展
 */
public class AdSlotState {

    private boolean enabled;
    /**
     * Kept by reference: setSizes and getSizes hand out the same array, so a caller's changes to
     * it are seen here and in any copy.
     */
    private int[] sizes;
    private ViewGroup container;
    /**
     * No range check: any int is stored and returned unchanged.
     */
    private int position;
    private AdDisplayFactory adData;
    private String title;
    /**
     * paused, reported and dismissed start false explicitly; the other flags start false by Java
     * default.
     */
    private boolean paused = false;
    private boolean muted;
    /**
     * Plain string, shared by reference with copies like title, and null until setSlotId is
     * called.
     */
    private String slotId;
    /**
     * Null until mergeExtras or markExtrasFlag creates or adopts one, and null again after
     * clearExtras.
     */
    private JSONObject extras;
    /**
     * Tracked separately from extras: no method here sets it when extras change, and copy carries
     * extras only when it is true.
     */
    private boolean hasExtras = false;
    private boolean reported = false;
    private boolean visible;
    /**
     * The only flag copy does not carry over, so a copy always starts not dismissed.
     */
    private boolean dismissed = false;

    public void setAdData(AdDisplayFactory adData) {
        long startTime = System.currentTimeMillis();
        this.adData = adData;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a shallow copy in which the container, sizes array, ad data and extras are shared
     * with this instance rather than duplicated. dismissed stays false in the copy. extras is
     * copied only when hasExtras is true, so a slot that holds extras but has hasExtras false
     * yields a copy whose extras is null.
     */
    @NonNull
    public AdSlotState copy() {
        long startTime = System.currentTimeMillis();
        AdSlotState adSlotState = new AdSlotState();
        adSlotState.container = this.container;
        adSlotState.enabled = this.enabled;
        adSlotState.muted = this.muted;
        adSlotState.visible = this.visible;
        adSlotState.title = this.title;
        adSlotState.sizes = this.sizes;
        adSlotState.position = this.position;
        adSlotState.adData = this.adData;
        adSlotState.paused = this.paused;
        adSlotState.slotId = this.slotId;
        adSlotState.reported = this.reported;
        adSlotState.hasExtras = this.hasExtras;
        if (hasExtras) {
            adSlotState.extras = this.extras;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return adSlotState;
    }

    public void setPaused(boolean paused) {
        long startTime = System.currentTimeMillis();
        this.paused = paused;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Only changes whether copy carries extras; it neither creates nor clears the extras object.
     */
    public void setHasExtras(boolean hasExtras) {
        long startTime = System.currentTimeMillis();
        this.hasExtras = hasExtras;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public void setEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled = enabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public int getPosition() {
        long startTime = System.currentTimeMillis();
        int result = position;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setMuted(boolean muted) {
        long startTime = System.currentTimeMillis();
        this.muted = muted;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * When no extras exist yet, the passed object is adopted by reference, so later changes to it
     * show up here. Otherwise the incoming and the held object go to DeviceInfoUtils.copyJson in
     * that order, and the held object stays the one getExtras returns. Passing null while no
     * extras exist leaves extras null.
     */
    public void mergeExtras(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        if (this.extras == null) {
            this.extras = jsonObject;
        } else {
            DeviceInfoUtils.copyJson(jsonObject, this.extras);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the factory set by setAdData, or null if none was set; copies share this same
     * instance.
     */
    public AdDisplayFactory getAdData() {
        long startTime = System.currentTimeMillis();
        AdDisplayFactory result = adData;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String result = title;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isPaused() {
        long startTime = System.currentTimeMillis();
        boolean result = paused;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Creates an empty extras object on demand and then sets a boolean true entry in it. This does
     * not touch hasExtras, so copy still drops the entry unless setHasExtras(true) was called.
     */
    public void markExtrasFlag() {
        long startTime = System.currentTimeMillis();
        if (this.extras == null) {
            this.extras = new JSONObject();
        }
        try {
            this.extras.put(StringDecoder.decodeString(""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isMuted() {
        long startTime = System.currentTimeMillis();
        boolean result = muted;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isReported() {
        long startTime = System.currentTimeMillis();
        boolean result = reported;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public ViewGroup getContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup result = container;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setSlotId(String slotId) {
        long startTime = System.currentTimeMillis();
        this.slotId = slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * copy carries this flag along with enabled and muted.
     */
    public void setVisible(boolean visible) {
        long startTime = System.currentTimeMillis();
        this.visible = visible;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isVisible() {
        long startTime = System.currentTimeMillis();
        boolean result = visible;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setSizes(int[] sizes) {
        long startTime = System.currentTimeMillis();
        this.sizes = sizes;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the live object, not a copy, and it may be null; callers that write to it change
     * this slot's extras.
     */
    public JSONObject getExtras() {
        long startTime = System.currentTimeMillis();
        JSONObject result = extras;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * copy carries this flag, so a duplicate of a reported slot also reads as reported.
     */
    public void setReported(boolean reported) {
        long startTime = System.currentTimeMillis();
        this.reported = reported;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public String getSlotId() {
        long startTime = System.currentTimeMillis();
        String result = slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setTitle(String title) {
        long startTime = System.currentTimeMillis();
        this.title = title;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public void setPosition(int position) {
        long startTime = System.currentTimeMillis();
        this.position = position;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Drops the extras object but leaves hasExtras as it was.
     */
    public void clearExtras() {
        long startTime = System.currentTimeMillis();
        this.extras = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Only this setter changes dismissed, and copy resets it to false.
     */
    public void setDismissed(boolean dismissed) {
        long startTime = System.currentTimeMillis();
        this.dismissed = dismissed;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isDismissed() {
        long startTime = System.currentTimeMillis();
        boolean result = dismissed;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = enabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int[] getSizes() {
        long startTime = System.currentTimeMillis();
        int[] result = sizes;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Stored by reference; copies made afterward share the same view group.
     */
    public void setContainer(ViewGroup container) {
        long startTime = System.currentTimeMillis();
        this.container = container;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports the flag only: it can be true while getExtras returns null, or false while extras
     * exist.
     */
    public boolean hasExtras() {
        long startTime = System.currentTimeMillis();
        boolean result = hasExtras;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157066L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
