// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Experts {

	private Experts() {
	}

	static void register(StubServer server) {
	}
}
