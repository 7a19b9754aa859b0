/*
 * Paths of the server stand-in (StubServer) for one part of the app.
 */
package stub.server;

final class EarnRoutes
{
    private EarnRoutes() {}

    static void register(StubServer server) {
    }
}
