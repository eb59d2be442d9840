/*
 * Receives each route name that Dart reports through GetFlutterCurrentRoute.
 */
package app.bridge;

public interface RouteListener {
    public void onRoute(String Name);
}
