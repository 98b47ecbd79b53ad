// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Questions {

	private Questions() {
	}

	static void register(StubServer server) {
	}
}
