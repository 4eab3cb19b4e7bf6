/*
 * The server replacement's AEPS1Service.ashx (/NPWAPI/ and /NPWAPIWH/): the NP module's bank lists,
 * Aadhaar-enabled payments (cash withdrawal, balance, mini statement, Aadhaar Pay), the agent's own
 * bank accounts and the fund settlement. The request JSON travels base64-encoded in CData (a form
 * field or the whole body) and carries the NP session (SSNID) and access key (ASKEY); replies are
 * raw JSON, {Success, Error, TrnID} with the text "null" for an empty part.
 */
package stub;

import static stub.MainService.money;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AepsService {
    private final StubServer s;

    private AepsService(StubServer s) {
        this.s = s;
    }

    static void register(StubServer server) {
        server.ashx = new AepsService(server)::answer;
    }

    private String answer(String query, String body) {
        String method = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("Method=")) method = pair.substring(7);
        }
        s.calls.add("AEPS" + method);
        if (method.equals("1") || method.equals("101")) {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (StubServer.Rec b : s.table("npbank")) {
                banks.add(method.equals("1") ? MainService.row("IIN", Long.parseLong(b.s("iin")), "BankName", b.s("name"))
                        : MainService.row("BankID", Long.parseLong(b.s("id")), "BankName", b.s("name")));
            }
            return StubServer.Json.write(banks);
        }
        Map<String, String> d = fields(body);
        StubServer.Rec m = null;
        for (StubServer.Rec r : s.table("member")) {
            if (!r.s("loginlogid").isEmpty() && r.s("loginlogid").equals(d.get("SSNID")) && r.s("code").equals(d.get("ASKEY"))) m = r;
        }
        if (m == null) return result(null, "Session expired. Please open the services again", null);
        switch (method) {
            case "2": case "3": case "4": case "5": return payment(m, method, d);
            case "7": return addAccount(m, d);
            case "8": case "9": return settle(m, method, d);
            default: return result(null, "Invalid Method", null);
        }
    }

    /** Cash withdrawal (2), balance enquiry (3), mini statement (4) and Aadhaar Pay (5) on a customer's account. */
    private String payment(StubServer.Rec m, String method, Map<String, String> d) {
        // Only checks that the PID block contains the PidData and Data tags; nothing is decrypted
        // or matched against Aadhaar. A real Aadhaar-enabled payment is authenticated by UIDAI
        // against the captured biometric, so any well-formed capture passes here.
        if (!d.getOrDefault("RDCI", "").contains("<PidData") || !d.getOrDefault("RDCI", "").contains("<Data")) {
            return result(null, "Biometric data not captured", null);
        }
        StubServer.Rec account = null;
        for (StubServer.Rec a : s.table("aepsaccount")) {
            if (a.s("uid").equals(d.get("UID")) && a.s("iin").equals(d.get("BIN"))) account = a;
        }
        if (account == null) return result(null, "Aadhaar number is not linked to " + d.getOrDefault("BNM", "the bank"), null);
        double amount = d.getOrDefault("AMT", "").matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(d.get("AMT")) : 0;
        boolean moves = method.equals("2") || method.equals("5");
        if (moves && amount <= 0) return result(null, "Invalid Amount", null);
        if (moves && account.d("balance") < amount) return result(null, "Insufficient funds in the customer's account", null);
        if (moves) {
            account.put("balance", money(account.d("balance") - amount));
            m.put("balance", money(m.d("balance") + amount));
        }
        StubServer.Rec t = new StubServer.Rec();
        t.put("id", s.newId());
        t.put("member", m.s("code"));
        t.put("date", StubServer.now());
        t.put("type", method);
        t.put("uid", d.get("UID"));
        t.put("mobile", d.getOrDefault("CNO", ""));
        t.put("bank", d.getOrDefault("BNM", ""));
        t.put("amt", money(moves ? amount : 0));
        t.put("abl", account.s("balance"));
        t.put("status", "Success");
        if (method.equals("4")) {
            StringBuilder html = new StringBuilder("<html><body><h3>Mini Statement</h3><table>");
            for (StubServer.Rec p : s.table("npaeps")) {
                if (p.s("uid").equals(t.s("uid")) && (p.s("type").equals("2") || p.s("type").equals("5"))) {
                    html.append("<tr><td>").append(p.s("date")).append("</td><td>Dr</td><td>").append(p.s("amt")).append("</td></tr>");
                }
            }
            s.table("npaeps").add(t);
            return result(html.append("</table><p>Balance : ").append(account.s("balance")).append("</p></body></html>").toString(), null, t.s("id"));
        }
        s.table("npaeps").add(t);
        String done = method.equals("3") ? "Balance Enquiry Successful. Balance Rs " + account.s("balance")
                : (method.equals("5") ? "Aadhaar Pay" : "Cash Withdrawal") + " Successful. Amount Rs " + t.s("amt");
        return result(done, null, t.s("id"));
    }

    /** Adds a bank account of the agent (Method 7). */
    private String addAccount(StubServer.Rec m, Map<String, String> d) {
        StubServer.Rec bank = null;
        for (StubServer.Rec b : s.table("npbank")) if (b.s("id").equals(d.get("BKID"))) bank = b;
        if (bank == null) return result(null, "Invalid Bank", null);
        if (!d.getOrDefault("ACNO", "").matches("[0-9]{9,18}")) return result(null, "Invalid Account Number", null);
        if (!d.getOrDefault("IFSC", "").matches("[A-Z]{4}0[A-Z0-9]{6}")) return result(null, "Invalid IFSC Code", null);
        StubServer.Rec a = new StubServer.Rec();
        a.put("id", s.newId());
        a.put("member", m.s("code"));
        a.put("bank", bank.s("name"));
        a.put("acno", d.get("ACNO"));
        a.put("ifsc", d.get("IFSC"));
        s.table("npagentbank").add(a);
        return result("Bank Account Added Successfully", null, null);
    }

    /** Quotes (8) or makes (9) a settlement of the agent's balance to one of its bank accounts. */
    private String settle(StubServer.Rec m, String method, Map<String, String> d) {
        StubServer.Rec account = null;
        for (StubServer.Rec a : s.table("npagentbank")) {
            if (a.s("id").equals(d.get("BKID")) && a.s("member").equals(m.s("code"))) account = a;
        }
        if (account == null) return result(null, "Please Select Bank", null);
        String mode = d.getOrDefault("TRMD", "");
        double charge = mode.equals("IMPS") ? 5 : mode.equals("NEFT") ? 2.5 : -1;
        if (charge < 0) return result(null, "Please Select Payment Mode", null);
        double amount = d.getOrDefault("SAMT", "").matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(d.get("SAMT")) : 0;
        if (amount <= 0) return result(null, "Invalid Amount", null);
        if (m.d("balance") < amount + charge) return result(null, "Insufficient Balance", null);
        if (method.equals("8")) return result(money(charge), null, null);
        m.put("balance", money(m.d("balance") - amount - charge));
        StubServer.Rec t = new StubServer.Rec();
        t.put("id", s.newId());
        t.put("member", m.s("code"));
        t.put("date", StubServer.now());
        t.put("acno", account.s("acno"));
        t.put("amt", money(amount));
        t.put("bank", account.s("bank"));
        t.put("status", "Success");
        t.put("mode", mode);
        t.put("charge", money(charge));
        t.put("ifsc", account.s("ifsc"));
        s.table("npsettlement").add(t);
        return result("Settlement of Rs " + money(amount) + " sent to " + account.s("acno"), null, t.s("id"));
    }

    private static String result(String success, String error, String trnId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Success", success == null ? "null" : success);
        r.put("Error", error == null ? "null" : error);
        r.put("TrnID", trnId == null ? "null" : trnId);
        return StubServer.Json.write(r);
    }

    /** The request's JSON fields: CData as a form field or the whole body (quoted or not), base64 with line breaks. */
    private static Map<String, String> fields(String body) {
        String data = body.startsWith("CData=") ? URLDecoder.decode(body.substring(6), StandardCharsets.UTF_8) : body.replace("\"", "");
        String json;
        try {
            json = new String(java.util.Base64.getMimeDecoder().decode(data.replace("\\n", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            json = "";
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher f = Pattern.compile("\"(\\w+)\":(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}]*)").matcher(json);
        while (f.find()) {
            String value = f.group(3) != null ? f.group(3).replaceAll("\\\\(.)", "$1") : f.group(2).trim();
            fields.put(f.group(1), StubServer.unescape(value).replace("&quot;", "\"").replace("&#39;", "'"));
        }
        return fields;
    }
}
