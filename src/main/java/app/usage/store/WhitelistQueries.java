package app.usage.store;

/**
 * Declares no methods; WhitelistDao implements it and adds its queries as public methods.
 */
public interface WhitelistQueries {
}
