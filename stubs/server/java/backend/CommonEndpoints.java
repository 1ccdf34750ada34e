/*
 * The backend stand-in's endpoints for web pages, push, app update and the other common entries; data in seed.json's "common".
 */
package backend;

final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
