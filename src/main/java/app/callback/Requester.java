/*
 * Declares a callback contract: request takes a Supplier and returns an Object.
 */
package app.callback;

public interface Requester {
    interface Supplier {
        Object get();
    }
    Object request(Supplier value);
}
