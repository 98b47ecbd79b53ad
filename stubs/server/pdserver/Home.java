// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Home {

	private Home() {
	}

	static void register(StubServer server) {
	}
}
