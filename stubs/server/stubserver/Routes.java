/*
 * Part of the backend stand-in (see StubServer): the one list of the areas whose endpoints the
 * server answers.
 */
package stubserver;

final class Routes {

    static void registerAll(StubServer server) {
        AppRoutes.register(server);
        FinanceRoutes.register(server);
        CommentRoutes.register(server);
        OrderRoutes.register(server);
        PushRoutes.register(server);
        PlacesRoutes.register(server);
        StoreRoutes.register(server);
        ProductRoutes.register(server);
        AccountRoutes.register(server);
        PortalRoutes.register(server);
    }
}
