/*
 * The backend stand-in's endpoints for the practice tab and the question bank (issue: practice and safe driving); data in seed.json's "practice".
 */
package backend;

final class PracticeEndpoints {

    private PracticeEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
