package app.usage.store;

/**
 * Declares no methods; UsageDao implements it and adds its queries as public methods.
 */
public interface UsageQueries {
}
