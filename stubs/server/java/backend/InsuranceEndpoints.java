/*
 * The backend stand-in's endpoints for insurance and claims; data in seed.json's "insurance".
 */
package backend;

final class InsuranceEndpoints {

    private InsuranceEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
