/*
 * The backend stand-in's endpoints for the member home and lessons; data in seed.json's "lesson".
 */
package backend;

final class LessonEndpoints {

    private LessonEndpoints() {
    }

    static void register(final BackendServer server) {
    }
}
