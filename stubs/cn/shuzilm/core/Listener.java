// Stand-in for shuzilm's Listener (shuzilm is not served): called members only.
package cn.shuzilm.core;

/** Receives an identifier from {@link Main}. */
public interface Listener {
    void handler(String id);
}
