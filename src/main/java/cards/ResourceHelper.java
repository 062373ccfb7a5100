package cards;

/**
 * Looks up the SDK's layouts and views by name in the R class of the app that holds them.
 */
public class ResourceHelper {

    /** The id of R.type.name in the package's R class, or 0 when there is none. */
    public static int getResourceId(String packageName, String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
