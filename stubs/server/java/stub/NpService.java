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
        agent("NPWA_EPPWSendOTP", (c, m) -> {
            double amount = c.p("AMT").matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(c.p("AMT")) : 0;
            if (c.p("CMOBNO").length() != 10 || amount <= 0) return new StubServer.Reply("1", "Invalid mobile number or amount");
            if (m.d("balance") < amount) return new StubServer.Reply("1", "Insufficient Balance");
            StubServer.Rec t = new StubServer.Rec();
            t.put("ref", s.newId());
            t.put("member", m.s("code"));
            t.put("mobile", c.p("CMOBNO"));
            t.put("amt", String.format(java.util.Locale.US, "%.2f", amount));
            t.put("otp", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            t.put("status", "OTP");
            t.put("date", StubServer.now());
            s.table("npwallet").add(t);
            return new StubServer.Reply("0", "OTP sent to " + c.p("CMOBNO")).with("REFNO", t.s("ref"));
        });
        agent("NPWA_EPPWSendMoney", (c, m) -> {
            for (StubServer.Rec t : s.table("npwallet")) {
                if (t.s("ref").equals(c.p("REFNO")) && t.s("member").equals(m.s("code")) && t.s("status").equals("OTP")) {
                    if (!t.s("otp").equals(c.p("OTP"))) return new StubServer.Reply("1", "Invalid OTP");
                    if (m.d("balance") < t.d("amt")) return new StubServer.Reply("1", "Insufficient Balance");
                    m.put("balance", String.format(java.util.Locale.US, "%.2f", m.d("balance") - t.d("amt")));
                    t.put("status", "Success");
                    return new StubServer.Reply("0", "Money sent to " + t.s("mobile") + ". Ref No. " + t.s("ref"));
                }
            }
            return new StubServer.Reply("1", "Invalid Reference");
        });
        agent("NPWA_SessionClose", (c, m) -> {
            m.remove("loginlogid");
            return new StubServer.Reply("0", "Session closed");
        });
    }
}
