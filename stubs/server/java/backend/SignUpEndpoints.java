/*
 * The backend stand-in's endpoints for sign-up and payment; data in seed.json's "signup".
 */
package backend;

final class SignUpEndpoints {

    private SignUpEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
