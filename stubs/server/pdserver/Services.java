// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Services {

	private Services() {
	}

	static void register(StubServer server) {
	}
}
