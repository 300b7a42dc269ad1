/*
 * Each implementation takes and returns a plain Object, so callers must cast the result.
 */
package unnamed;

/** One way of pulling an ad's JSON out of an object; {@link AdStrategyRouter} picks one by key. */
public interface JsonStep {

    Object process(Object input);
}
