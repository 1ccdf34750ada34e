/*
 * The backend stand-in's endpoints for the personal centre; data in seed.json's "profile".
 */
package backend;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
