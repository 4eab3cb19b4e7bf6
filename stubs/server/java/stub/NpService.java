/*
 * The NP module's calls (AppService.asmx) for the server replacement (see StubServer): the
 * SOAP header's SessionID and AccessKey are the member's open login session and member code;
 * anything else is an invalid session (STCODE 2), which the module answers by closing.
 */
package stub;

import java.util.function.BiFunction;

class NpService {
    private final StubServer s;

    private NpService(StubServer s) {
        this.s = s;
    }

    static void register(StubServer server) {
        new NpService(server).routes();
    }

    /** Registers a call that needs an open NP session. */
    private void agent(String method, BiFunction<StubServer.Call, StubServer.Rec, StubServer.Reply> handler) {
        s.on(method, c -> {
            for (StubServer.Rec m : s.table("member")) {
                if (!m.s("loginlogid").isEmpty() && m.s("loginlogid").equals(c.headerUser) && m.s("code").equals(c.headerPassword)) {
                    return handler.apply(c, m);
                }
            }
            return new StubServer.Reply("2", "Session expired. Please open the services again");
        });
    }

    private void routes() {
        agent("NPWA_GetAppMenu", (c, m) -> new StubServer.Reply("0", "Menu").with("MRIGHTS", m.s("nprights")));
        agent("NPWA_SessionClose", (c, m) -> {
            m.remove("loginlogid");
            return new StubServer.Reply("0", "Session closed");
        });
    }
}
