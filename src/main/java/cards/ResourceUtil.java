package cards;

/**
 * The same lookup as ResourceHelper, under the name DataEntryActivity uses.
 */
public class ResourceUtil extends ResourceHelper {
}
