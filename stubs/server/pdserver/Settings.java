// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Settings {

	private Settings() {
	}

	static void register(StubServer server) {
	}
}
