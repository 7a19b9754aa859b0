/*
 * Paths of the server stand-in (StubServer) for one part of the app.
 */
package stub.server;

final class LuckbetRoutes
{
    private LuckbetRoutes() {}

    static void register(StubServer server) {
    }
}
