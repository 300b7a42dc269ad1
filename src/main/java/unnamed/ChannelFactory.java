/*
 * Two lookups keyed by the same handler type string: one builds the channel, the other gives its
 * priority.
 */
package unnamed;

/** Makes the scheduler's channel for a kind of loader, sized by the kind's priority. */
public interface ChannelFactory {

    ChannelAdapter createHandler(String handlerType);

    int getPriority(String handlerType);
}
