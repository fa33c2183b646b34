/*
 * Named source that answers a query with an array of strings.
 */
package unnamed;

public interface ServiceProvider {
   String[] lookup(String query, LookupContext context);

   String getName();
}
