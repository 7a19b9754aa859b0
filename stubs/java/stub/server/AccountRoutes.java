/*
 * Paths of the server stand-in (StubServer) for one part of the app.
 */
package stub.server;

final class AccountRoutes
{
    private AccountRoutes() {}

    static void register(StubServer server) {
    }
}
