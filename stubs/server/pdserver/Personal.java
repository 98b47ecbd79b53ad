// Server replacement (see StubServer): the paths of one part of the app.
package pdserver;

final class Personal {

	private Personal() {
	}

	static void register(StubServer server) {
	}
}
