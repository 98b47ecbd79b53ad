// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Articles {

	private Articles() {
	}

	static void register(StubServer server) {
	}
}
