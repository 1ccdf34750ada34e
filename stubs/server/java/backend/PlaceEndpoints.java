/*
 * The backend stand-in's endpoints for training places, coaches, routes and location; data in seed.json's "places".
 */
package backend;

final class PlaceEndpoints {

    private PlaceEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
