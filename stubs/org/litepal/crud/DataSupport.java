/* Stand-in for LitePal's DataSupport (org.litepal): base class of ORM records, nothing of it is called. */
package org.litepal.crud;

/**
 * Empty here, so records get none of the save, find or delete methods LitePal's DataSupport gives.
 */
public class DataSupport {
}
