/*
 * The main service's calls (service.asmx, OtherService.asmx) for the server replacement
 * (see StubServer): login and device activation, the master lists, the wallet, recharges,
 * complaints, reports and the profile. Every call after login checks the caller's credentials.
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

class MainService {
    private final StubServer s;

    private MainService(StubServer s) {
        this.s = s;
    }

    static void register(StubServer server) {
        new MainService(server).routes();
    }

    private static StubServer.Reply ok(Object message) {
        return new StubServer.Reply("0", message);
    }

    private static StubServer.Reply fail(String message) {
        return new StubServer.Reply("1", message);
    }

    /** A list reply: one row as an object, several as an array, none as a status text. */
    static StubServer.Reply rows(List<Map<String, Object>> rows, String none) {
        if (rows.isEmpty()) return fail(none);
        return ok(rows.size() == 1 ? rows.get(0) : rows);
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    StubServer.Rec memberBy(String field, String value) {
        for (StubServer.Rec m : s.table("member")) {
            if (m.s(field).equals(value)) return m;
        }
        return null;
    }

    /** A member named by its code or, as some screens send it, by its id. */
    StubServer.Rec memberByCodeOrId(String value) {
        StubServer.Rec m = memberBy("code", value);
        return m != null ? m : memberBy("id", value);
    }

    /** The caller: MOBILENO and SMSPWD of the request, and the SOAP header when there is one. */
    StubServer.Rec caller(StubServer.Call c) {
        StubServer.Rec m = memberBy("mobile", c.p("MOBILENO"));
        if (m == null || !m.s("smspwd").equals(c.p("SMSPWD"))) return null;
        if (c.headerUser != null && (!m.s("login").equals(c.headerUser) || !m.s("password").equals(c.headerPassword))) {
            return null;
        }
        return m;
    }

    /** Registers a call that needs a signed-in member. */
    private void member(String method, BiFunction<StubServer.Call, StubServer.Rec, StubServer.Reply> handler) {
        s.on(method, c -> {
            StubServer.Rec m = caller(c);
            return m == null ? fail("Invalid credentials. Please login again") : handler.apply(c, m);
        });
    }

    private StubServer.Reply withBalance(StubServer.Reply reply, StubServer.Rec m) {
        return reply.with("BALANCE", m.s("balance")).with("DISCOUNT", m.s("discount")).with("OS", money(outstanding(m)));
    }

    /** What a member still owes the parent: refilled, less received back and debited. */
    private double outstanding(StubServer.Rec member) {
        return member.d("refill") - member.d("received") - member.d("debited");
    }

    private static void add(StubServer.Rec rec, String field, double amount) {
        rec.put(field, money(rec.d(field) + amount));
    }

    private void post(StubServer.Rec m, String particulars, double cr, double dr, String kind) {
        StubServer.Rec l = new StubServer.Rec();
        l.put("member", m.s("code"));
        l.put("date", StubServer.now());
        l.put("particulars", particulars);
        l.put("cr", money(cr));
        l.put("dr", money(dr));
        l.put("balance", m.s("balance"));
        l.put("kind", kind);
        s.table("ledger").add(l);
    }

    private StubServer.Rec operatorBySms(String sms) {
        for (StubServer.Rec o : s.table("operator")) {
            if (o.s("sms").equalsIgnoreCase(sms)) return o;
        }
        return null;
    }

    /** Whether a record's date (dd/MM/yyyy ...) lies in the request's FDT..TDT range (d/M/yyyy), ends included. */
    private static boolean inRange(StubServer.Call c, String date) {
        if (c.p("FDT").isEmpty() || c.p("TDT").isEmpty()) return true;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("d/M/yyyy", Locale.US);
            java.util.Date day = f.parse(date.substring(0, 10));
            return !day.before(f.parse(c.p("FDT"))) && !day.after(f.parse(c.p("TDT")));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private Map<String, Object> txnRow(StubServer.Rec t) {
        return row("TRNNO", t.s("no"), "SERNAME", t.s("sername"), "CUSTNO", t.s("custno"), "AMT", t.s("amt"),
                "STATUS", t.s("status"), "TRNDATE", t.s("date"), "OPRID", t.s("oprid"), "STATUSMSG", t.s("statusmsg"),
                "SERID", t.s("serid"), "SERTYPE", t.s("sertype"), "OPRI", t.s("serid"), "RTDP", t.s("rtdp"), "RTDR", t.s("rtdr"));
    }

    private Map<String, Object> reportRow(StubServer.Rec t) {
        return row("TRNNO", t.s("no"), "TRNDATE", t.s("date"), "CUSTOMERMOBILE", t.s("custno"), "AMOUNT", t.s("amt"),
                "STATUSTEXT", t.s("status"), "SERVICENAME", t.s("sername"), "SERVICEID", t.s("serid"), "SERVICETYPE", t.s("sertype"),
                "OPRID", t.s("oprid"), "STATUSMSG", t.s("statusmsg"), "OPRI", t.s("serid"), "RTDP", t.s("rtdp"), "RTDR", t.s("rtdr"));
    }

    /** Debits the wallet for a recharge and records the transaction and its ledger row. */
    private StubServer.Reply recharge(StubServer.Call c, StubServer.Rec m, String customer, String type) {
        StubServer.Rec op = operatorBySms(c.p("OPCODE"));
        double amount;
        try {
            amount = Double.parseDouble(c.p("AMT"));
        } catch (NumberFormatException e) {
            return fail("Invalid Amount");
        }
        if (op == null || !op.s("type").equals(type)) return fail("Invalid Operator");
        if (customer.isEmpty()) return fail("Invalid Number");
        if (amount <= 0) return fail("Invalid Amount");
        if (m.d("balance") < amount) return withBalance(fail("Insufficient Balance"), m);
        double discount = amount * 0.02;
        m.put("balance", money(m.d("balance") - amount));
        m.put("discount", money(m.d("discount") + discount));
        StubServer.Rec t = new StubServer.Rec();
        t.put("no", s.newId());
        t.put("member", m.s("code"));
        t.put("serid", op.s("id"));
        t.put("sername", op.s("name"));
        t.put("sertype", type);
        t.put("custno", customer);
        t.put("amt", money(amount));
        t.put("status", "Success");
        t.put("oprid", "OP" + t.s("no"));
        t.put("statusmsg", "Recharge Successful");
        t.put("date", StubServer.now());
        t.put("rtdp", "2.00");
        t.put("rtdr", money(discount));
        t.put("discbal", m.s("discount"));
        s.table("txn").add(t);
        post(m, op.s("name") + " " + customer + " Trn No. " + t.s("no"), 0, amount, "recharge");
        return withBalance(ok("Recharge Successful. Trn No. : " + t.s("no") + " Amount : " + money(amount)), m);
    }

    private List<StubServer.Rec> downline(StubServer.Rec m) {
        List<StubServer.Rec> list = new ArrayList<>();
        for (StubServer.Rec d : s.table("member")) {
            if (d.s("parent").equals(m.s("mobile"))) list.add(d);
        }
        return list;
    }

    private void routes() {
        moreRoutes();
        shopRoutes();
        billRoutes();
        s.on("DoLogin", c -> {
            StubServer.Rec m = memberBy("login", c.p("USERID"));
            if (m == null || !m.s("password").equals(c.p("PWD"))) return fail("Invalid User ID or Password");
            StubServer.Rec care = s.table("customercare").get(0);
            StubServer.Rec app = s.table("app").get(0);
            StubServer.Rec parent = memberBy("mobile", m.s("parent"));
            String logId = s.newId();
            m.put("loginlogid", logId);
            return ok("Login Successful").with("MRIGHTS", m.s("rights")).with("BAL", m.s("balance"))
                    .with("MEMBERCODE", m.s("code")).with("FNAME", m.s("fname")).with("LNAME", m.s("lname"))
                    .with("BDATE", m.s("bdate")).with("COMM", m.s("comm")).with("CITY", m.s("city")).with("EMAIL", m.s("email"))
                    .with("PATTERN", m.s("pattern")).with("FIRM", m.s("firm")).with("ADD", m.s("address")).with("MOBNO", m.s("mobile"))
                    .with("SMSPWD", m.s("smspwd")).with("SMSTO", care.s("no")).with("MEMBERTYPE", m.s("type"))
                    .with("MEMBERID", m.s("id")).with("LOGINLOGID", logId).with("SMSPINREQ", true)
                    .with("CUNO", care.s("no")).with("CUEMAIL", care.s("email")).with("CUSITE", care.s("site"))
                    .with("CUADD1", care.s("add1")).with("CUADD2", care.s("add2")).with("CUADD3", care.s("add3"))
                    .with("CUCITY", care.s("city")).with("CUSTATE", care.s("state"))
                    .with("PARENTID", parent == null ? "" : parent.s("id")).with("PARENTFIRM", parent == null ? "" : parent.s("firm"))
                    .with("RTLEVEL", m.s("rtlevel")).with("CWT", app.s("cwt")).with("CTI", "Chat").with("VER", app.s("ver")).with("MVER", "2.0")
                    .with("PATH", "https://www.example.com/app").with("PGS", "0").with("OS", money(outstanding(m)))
                    .with("AN", "").with("PCN", "").with("STID", Integer.parseInt(m.s("state"))).with("PC", m.s("pin"))
                    .with("WT", 1).with("CHN", 0).with("CTCS", 0)
                    .with("OTP", "1".equals(c.p("OTP")) ? 1 : 0).with("DEVID", m.s("device"));
        });
        s.on("ValidateOTP", c -> {
            StubServer.Rec m = caller(c);
            if (m == null) return fail("Invalid credentials. Please login again");
            return m.s("otp").equals(c.p("OTP")) ? ok("OTP Verified Successfully") : fail("Invalid OTP");
        });
        s.on("DoLogout", c -> {
            StubServer.Rec m = caller(c);
            if (m != null && m.s("loginlogid").equals(c.p("LOGINLOGID"))) m.remove("loginlogid");
            return ok("Logout Successfully");
        });
        s.on("ForgotPassword", c -> {
            StubServer.Rec m = memberBy("mobile", c.p("MOBILENO"));
            if (m == null || !m.s("smspwd").equals(c.p("SMSPWD"))) return fail("Invalid Mobile Number or SMS Pin");
            if (!c.p("EMAIL").isEmpty() && !c.p("EMAIL").equalsIgnoreCase(m.s("email"))) return fail("Email does not match");
            return ok("Your password has been sent to your registered mobile number");
        });
        s.on("MembershipEnquiry", c -> {
            StubServer.Rec lead = new StubServer.Rec();
            lead.putAll(c.req);
            s.table("enquiry").add(lead);
            return ok("Thank you. We will get back to you soon");
        });
        member("MapDeviceID", (c, m) -> {
            m.put("device", c.p("DEVID"));
            return ok("Device Mapped Successfully");
        });
        member("GetBalance", (c, m) -> ok(row("BALANCE", m.s("balance"), "DISCOUNT", m.s("discount"), "OS", money(outstanding(m)))));
        member("GetNewsList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec n : s.table("news")) list.add(row("NEWSID", n.s("id"), "NEWS", n.s("text")));
            return rows(list, "No News");
        });
        member("GetServiceList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec o : s.table("operator")) {
                list.add(row("SERVICEID", o.s("id"), "SERVICENAME", o.s("name"), "SMSCODE", o.s("sms"), "SERVICETYPE", o.s("type"),
                        "SERVICEMODE", o.s("mode"), "OPERATORID", o.s("opid"), "LINK", o.s("link"), "UB", o.s("ub").isEmpty() ? 0 : Integer.parseInt(o.s("ub"))));
            }
            return rows(list, "No Service Found");
        });
        member("GetPatternList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec p : s.table("pattern")) list.add(row("PATTERNID", p.s("id"), "PATTERNNAME", p.s("name")));
            return rows(list, "No Pattern Found");
        });
        member("GetGroupList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec g : s.table("group")) list.add(row("GROUPID", g.s("id"), "GROUPNAME", g.s("name")));
            return rows(list, "No Group Found");
        });
        member("GetPaymentMode", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec p : s.table("paymode")) list.add(row("ID", Integer.parseInt(p.s("id")), "NAME", p.s("name")));
            return rows(list, "No Payment Mode Found");
        });
        member("GetStateList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec st : s.table("state")) list.add(row("STID", Integer.parseInt(st.s("id")), "STNM", st.s("name")));
            return rows(list, "No State Found");
        });
        member("GetMemberList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec d : downline(m)) {
                list.add(row("FIRMNAME", d.s("firm"), "MEMBERNAME", d.s("fname") + " " + d.s("lname"), "MOBILENO", d.s("mobile"),
                        "COMMISSION", d.s("comm"), "BALANCE", d.s("balance"), "MEMBERID", d.s("id"), "MEMBERCODE", d.s("code"), "DMRBAL", money(d.d("dmrbal"))));
            }
            return rows(list, "No Member Found");
        });
        member("GetLastRecharge", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<StubServer.Rec> txns = s.table("txn");
            for (int i = txns.size() - 1; i >= 0 && list.size() < 10; i--) {
                if (txns.get(i).s("member").equals(m.s("code"))) list.add(txnRow(txns.get(i)));
            }
            return rows(list, "No Recharge Found");
        });
        member("MobileRecharge", (c, m) -> recharge(c, m, c.p("CMOBNO"), "1"));
        member("DTHRecharge", (c, m) -> recharge(c, m, c.p("CID"), "2"));
        member("PostPaidBillPay", (c, m) -> recharge(c, m, c.p("CMOBNO"), "3"));
        member("RedeemDiscount", (c, m) -> {
            double amount = Double.parseDouble(c.p("AMT").isEmpty() ? "0" : c.p("AMT"));
            if (amount <= 0 || amount > m.d("discount")) return withBalance(fail("Invalid Amount"), m);
            m.put("discount", money(m.d("discount") - amount));
            m.put("balance", money(m.d("balance") + amount));
            post(m, "Discount Redeemed", amount, 0, "redeem");
            return withBalance(ok("Discount Redeemed Successfully"), m);
        });
        member("TopupTransfer", (c, m) -> {
            StubServer.Rec to = memberBy("code", c.p("MEMBERCODE"));
            double amount = Double.parseDouble(c.p("AMOUNT").isEmpty() ? "0" : c.p("AMOUNT"));
            if (to == null || !to.s("parent").equals(m.s("mobile"))) return withBalance(fail("Member Not Found"), m);
            if (amount <= 0) return withBalance(fail("Invalid Amount"), m);
            if (m.d("balance") < amount) return withBalance(fail("Insufficient Balance"), m);
            m.put("balance", money(m.d("balance") - amount));
            to.put("balance", money(to.d("balance") + amount));
            post(m, "Topup to " + to.s("code"), 0, amount, "transfer");
            post(to, "Topup from " + m.s("code"), amount, 0, "topup");
            add(to, "refill", amount);
            return withBalance(ok("Topup Transfer Successful to " + to.s("firm")), m);
        });
        member("MemberDebit", (c, m) -> {
            StubServer.Rec from = memberBy("code", c.p("MEMBERCODE"));
            double amount = Double.parseDouble(c.p("AMOUNT").isEmpty() ? "0" : c.p("AMOUNT"));
            if (from == null || !from.s("parent").equals(m.s("mobile"))) return withBalance(fail("Member Not Found"), m);
            if (amount <= 0 || from.d("balance") < amount) return withBalance(fail("Invalid Amount"), m);
            from.put("balance", money(from.d("balance") - amount));
            m.put("balance", money(m.d("balance") + amount));
            post(from, "Debit by " + m.s("code") + " " + c.p("REASON"), 0, amount, "debit");
            add(from, "debited", amount);
            post(m, "Debit from " + from.s("code") + " " + c.p("REASON"), amount, 0, "debit");
            return withBalance(ok("Member Debit Successful"), m);
        });
        s.on("GetTransactionStatus", c -> {
            StubServer.Rec m = memberBy("mobile", c.p("UID"));
            if (m == null || !m.s("smspwd").equals(c.p("PWD"))) return fail("Invalid credentials. Please login again");
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("txn")) {
                if (!t.s("member").equals(m.s("code"))) continue;
                if ((!c.p("TRNNO").isEmpty() && t.s("no").equals(c.p("TRNNO")))
                        || (!c.p("CNO").isEmpty() && t.s("custno").equals(c.p("CNO")))) {
                    Map<String, Object> r = reportRow(t);
                    r.remove("STATUSMSG");
                    list.add(r);
                }
            }
            return rows(list, "Transaction Not Found");
        });
        member("GetTransactionReport", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("txn")) {
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date"))
                        && (c.p("STATUS").isEmpty() || c.p("STATUS").equalsIgnoreCase(t.s("status")))
                        && (c.p("SERSMSCODE").isEmpty() || c.p("SERSMSCODE").equals(t.s("serid")))) {
                    list.add(reportRow(t));
                }
            }
            return rows(list, "No Record Found");
        });
        member("ComplaintRegister", (c, m) -> {
            if (c.p("CDTL").isEmpty()) return fail("Please enter complaint details");
            StubServer.Rec cmp = new StubServer.Rec();
            cmp.put("id", s.newId());
            cmp.put("member", m.s("code"));
            cmp.put("date", StubServer.now().substring(0, 10));
            cmp.put("type", c.p("CTYPE"));
            cmp.put("detail", c.p("CDTL"));
            cmp.put("status", "Pending");
            cmp.put("reply", "");
            s.table("complaint").add(cmp);
            return ok("Complaint Registered Successfully. Complaint ID : " + cmp.s("id"));
        });
        member("GetComplaintStatus", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec cmp : s.table("complaint")) {
                if (cmp.s("member").equals(m.s("code")) && (cmp.s("id").equals(c.p("CID")) || sameDay(cmp.s("date"), c.p("CDATE")))) {
                    list.add(row("COMPLAINTID", cmp.s("id"), "COMPLAINTDATE", cmp.s("date"), "COMPLAINTTYPE", cmp.s("type"),
                            "DESCRIPTION", cmp.s("detail"), "STATUS", cmp.s("status"), "REPLY", cmp.s("reply")));
                }
            }
            return rows(list, "No Complaint Found");
        });
        member("GetMemberLedger", (c, m) -> {
            StubServer.Rec whose = c.p("MEMBERCODE").isEmpty() ? m : memberBy("code", c.p("MEMBERCODE"));
            if (whose == null) return fail("Member Not Found");
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec l : s.table("ledger")) {
                if (l.s("member").equals(whose.s("code")) && inRange(c, l.s("date"))) {
                    list.add(row("TRNDATE", l.s("date"), "PARTICULARS", l.s("particulars"), "CRAMT", l.s("cr"),
                            "DRAMT", l.s("dr"), "BALANCE", l.s("balance")));
                }
            }
            return rows(list, "No Record Found");
        });
        member("GetMemberOutstanding", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (StubServer.Rec d : downline(m)) {
                if (!c.p("MCODE").isEmpty() && !d.s("code").equals(c.p("MCODE")) && !d.s("id").equals(c.p("MCODE"))) continue;
                double os = outstanding(d);
                total += os;
                list.add(row("MEMBERID", d.s("id"), "MEMBERCODE", d.s("code"), "FIRMNAME", d.s("firm"), "REFILL", money(d.d("refill")),
                        "RECEIVED", money(d.d("received")), "DEBIT", money(d.d("debited")), "OUTSTANDING", money(os), "BAL", d.s("balance")));
            }
            return rows(list, "No Member Found").with("TOTALOS", money(total));
        });
        member("ChangePassword", (c, m) -> {
            if (!m.s("password").equals(c.p("OLDPWD"))) return fail("Old Password is wrong");
            if (c.p("NEWPWD").isEmpty()) return fail("Please enter new password");
            m.put("password", c.p("NEWPWD"));
            return ok("Password Changed Successfully");
        });
        member("ChangeSMSPin", (c, m) -> {
            if (!c.p("NEWPWD").matches("\\d{4}")) return fail("SMS Pin must be 4 digits");
            m.put("smspwd", c.p("NEWPWD"));
            return ok("SMS Pin Changed Successfully");
        });
    }

    /**
     * The rows of a seed table as reply rows: each pair is a reply key and the record's field. Pairs
     * whose key is lower case are filters instead, a record field and the value it must hold.
     */
    private List<Map<String, Object>> seedRows(String table, String... pairs) {
        List<Map<String, Object>> list = new ArrayList<>();
        rec:
        for (StubServer.Rec r : s.table(table)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                if (!pairs[i].equals(pairs[i].toLowerCase(Locale.ROOT))) m.put(pairs[i], r.s(pairs[i + 1]));
                else if (!r.s(pairs[i]).equals(pairs[i + 1])) continue rec;
            }
            list.add(m);
        }
        return list;
    }

    /** The id of the DTH operator a DTH activation call names by its SMS code. */
    private String dthOperator(String sms) {
        StubServer.Rec op = operatorBySms(sms);
        return op == null ? "" : op.s("id");
    }

    /** The name of a seed table's record by its id (a bank, a payment mode). */
    private String name(String table, String id) {
        for (StubServer.Rec r : s.table(table)) if (r.s("id").equals(id)) return r.s("name");
        return id;
    }

    /** Whether two dates, d/M/yyyy with or without leading zeros, are the same day. */
    private static boolean sameDay(String a, String b) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("d/M/yyyy", Locale.US);
        try {
            return !a.isEmpty() && !b.isEmpty() && f.parse(a).equals(f.parse(b));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private void moreRoutes() {
        member("GetPrepaidROffer_Dynamic", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec p : s.table("plan")) {
                if (p.s("operator").equals(c.p("SERID"))) list.add(row("RS", p.s("rs"), "DESC", p.s("desc")));
            }
            return rows(list, "No Offer Found");
        });
        member("GetDTHInfo_Dynamic", (c, m) -> {
            for (StubServer.Rec d : s.table("dthcustomer")) {
                if (d.s("operator").equals(c.p("SERID")) && d.s("number").equals(c.p("MOBILE"))) {
                    return ok(row("AMT", d.s("monthly"), "F1", "Customer Name : " + d.s("name"), "F2", "Balance : " + d.s("balance"),
                            "F3", "Monthly Recharge : " + d.s("monthly"), "F4", "Next Recharge Date : " + d.s("next"),
                            "F5", "Status : " + d.s("status"), "F6", "Plan : " + d.s("plan")));
                }
            }
            return fail("Customer Not Found");
        });
        member("GetQRCode", (c, m) -> {
            String upi = "upi://pay?pa=wallet." + m.s("code").toLowerCase(Locale.ROOT) + "@bank$$pn=" + m.s("firm").replace(' ', '+');
            return ok(row("UPI", upi, "QRC", codeImage(upi)));
        });
        member("GetMembershipSchemeList", (c, m) -> rows(seedRows("scheme", "SCMID", "id", "SCMNAME", "name"), "No Scheme Found"));
        s.on("MemberRegistration", c -> {
            StubServer.Rec by = memberBy("id", c.p("REGBY"));
            if (by == null) return fail("Invalid Member");
            if (c.p("MOBILE").length() != 10 || memberBy("mobile", c.p("MOBILE")) != null) return fail("Mobile Number already registered");
            StubServer.Rec n = new StubServer.Rec();
            n.put("login", c.p("MOBILE"));
            n.put("password", "Pass" + c.p("MOBILE").substring(6));
            n.put("mobile", c.p("MOBILE"));
            n.put("smspwd", c.p("MOBILE").substring(6));
            n.put("code", "RT" + s.newId());
            n.put("id", s.newId());
            n.put("fname", c.p("FNAME"));
            n.put("lname", c.p("LNAME"));
            n.put("firm", c.p("FIRM"));
            n.put("email", c.p("EMAIL"));
            n.put("type", "3");
            n.put("rtlevel", "3");
            n.put("balance", "0.00");
            n.put("discount", "0.00");
            n.put("parent", by.s("mobile"));
            n.put("state", c.p("STID").isEmpty() ? "1" : c.p("STID"));
            n.put("pattern", c.p("PATTERNID"));
            s.table("member").add(n);
            return ok("Member Registered Successfully. Member Code : " + n.s("code"));
        });
        member("EditMyProfile", (c, m) -> {
            if (c.p("FNAME").isEmpty() || c.p("LNAME").isEmpty() || c.p("ADD").isEmpty()) return fail("Please fill all details");
            m.put("fname", c.p("FNAME"));
            m.put("lname", c.p("LNAME"));
            m.put("address", c.p("ADD"));
            m.put("pan", c.p("PANNO"));
            m.put("aadhar", c.p("AADHARNO"));
            m.put("state", c.p("STID"));
            m.put("pin", c.p("PC"));
            if (!c.p("FIRM").isEmpty()) m.put("firm", c.p("FIRM"));
            return ok("Profile Updated Successfully");
        });
        member("ChangeMobileNo", (c, m) -> {
            if (!m.s("mobile").equals(c.p("OLDMOB"))) return fail("Old Mobile Number is wrong");
            if (c.p("NEWMOB").length() != 10 || memberBy("mobile", c.p("NEWMOB")) != null) return fail("Invalid New Mobile Number");
            m.put("mobile", c.p("NEWMOB"));
            return ok("Mobile Number Changed Successfully");
        });
        member("GetNotificationsList", (c, m) -> rows(seedRows("notification", "SMSID", "id", "TEXT", "text"), "No Notification"));
        member("WhatsAppRequest", (c, m) -> {
            if (c.p("MSG").isEmpty()) return fail("Please enter message");
            StubServer.Rec msg = new StubServer.Rec();
            msg.put("id", s.newId());
            msg.put("member", m.s("code"));
            msg.put("text", c.p("MSG"));
            msg.put("date", StubServer.now().replace('/', '-'));
            s.table("chat").add(msg);
            return ok("Message sent");
        });
        member("GetWhatsAppMessages", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec msg : s.table("support")) {
                if (msg.s("member").equals(m.s("code")) && msg.s("delivered").isEmpty()) {
                    msg.put("delivered", "1");
                    list.add(row("MSGID", msg.s("id"), "MSGTEXT", msg.s("text"), "MSGDATE", StubServer.now().replace('/', '-')));
                }
            }
            return rows(list, "No Message");
        });
        member("GetDiscountMatrix", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec d : s.table("discount")) {
                if (d.s("pattern").equals(c.p("PATID").equals("0") ? m.s("pattern") : c.p("PATID"))) list.add(row("SN", d.s("service"), "DP", d.s("percent"), "DT", d.s("type")));
            }
            return rows(list, "No Record Found");
        });
        member("GetMemberDiscLedger", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("txn")) {
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date"))) {
                    list.add(row("TRNDATE", t.s("date"), "PARTICULARS", "Discount on Trn No. " + t.s("no"), "CRAMT", t.s("rtdr"),
                            "DRAMT", "0.00", "BALANCE", t.s("discbal")));
                }
            }
            return rows(list, "No Record Found");
        });
        member("MemberVoucherEntry", (c, m) -> {
            StubServer.Rec d = memberByCodeOrId(c.p("MEMBERCODE"));
            if (d == null || !d.s("parent").equals(m.s("mobile"))) return fail("Member Not Found");
            double amount = Double.parseDouble(c.p("AMOUNT").isEmpty() ? "0" : c.p("AMOUNT"));
            if (amount <= 0) return fail("Invalid Amount");
            StubServer.Rec v = new StubServer.Rec();
            v.put("no", s.newId());
            v.put("member", d.s("code"));
            v.put("by", m.s("code"));
            v.put("date", c.p("VDATE"));
            v.put("refno", c.p("REFNO"));
            v.put("amount", money(amount));
            v.put("remarks", c.p("REMARKS"));
            s.table("voucher").add(v);
            post(d, "Voucher " + v.s("no") + " " + c.p("REMARKS"), 0, 0, "voucher");
            add(d, "received", amount);
            return ok("Voucher Saved Successfully. Voucher No : " + v.s("no"));
        });
        member("GetVoucherReport", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec v : s.table("voucher")) {
                StubServer.Rec d = memberBy("code", v.s("member"));
                if (v.s("by").equals(m.s("code")) && inRange(c, v.s("date"))
                        && (c.p("MEMBERCODE").isEmpty() || c.p("MEMBERCODE").equals(v.s("member")))) {
                    list.add(row("VOUCHERNO", v.s("no"), "MEMBERCODE", v.s("member"), "FIRMNAME", d == null ? "" : d.s("firm"),
                            "VOUCHERDATE", v.s("date"), "REFNO", v.s("refno"), "AMOUNT", v.s("amount"), "REMARKS", v.s("remarks")));
                }
            }
            return rows(list, "No Voucher Found");
        });
        member("DeleteVoucherEntry", (c, m) -> {
            for (StubServer.Rec v : s.table("voucher")) {
                if (v.s("no").equals(c.p("VNO")) && v.s("by").equals(m.s("code"))) {
                    s.table("voucher").remove(v);
                    add(memberBy("code", v.s("member")), "received", -v.d("amount"));
                    return ok("Voucher Deleted Successfully");
                }
            }
            return fail("Voucher Not Found");
        });
        member("GetBankList", (c, m) -> {
            // the app's bank spinner takes the first row as its "Select" placeholder
            List<Map<String, Object>> list = new ArrayList<>(List.of(row("BANKID", "0", "BANKNAME", "Select", "ACNO", "")));
            for (StubServer.Rec b : s.table("bank")) {
                if (b.s("owner").equals(m.s("parent"))) list.add(row("BANKID", b.s("id"), "BANKNAME", b.s("name"), "ACNO", b.s("acno")));
            }
            return list.size() > 1 ? rows(list, "") : fail("No Bank Found");
        });
        member("TopupRequest", (c, m) -> {
            double amount = Double.parseDouble(c.p("AMOUNT").isEmpty() ? "0" : c.p("AMOUNT"));
            if (amount <= 0) return fail("Invalid Amount");
            StubServer.Rec o = new StubServer.Rec();
            o.put("id", s.newId());
            o.put("member", m.s("code"));
            o.put("to", m.s("parent"));
            o.put("amount", money(amount));
            o.put("mode", c.p("PAYMODE"));
            o.put("bank", c.p("BID"));
            o.put("remarks", c.p("REM"));
            o.put("date", StubServer.now());
            o.put("status", "0");
            o.put("file", c.p("FI"));
            o.put("filetype", c.p("FT"));
            s.table("order").add(o);
            return ok("Topup Request Sent Successfully. Order ID : " + o.s("id"));
        });
        member("GetTopupRequestList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec o : s.table("order")) {
                StubServer.Rec from = memberBy("code", o.s("member"));
                if (o.s("to").equals(m.s("mobile")) && o.s("status").equals("0")) {
                    list.add(row("FIRMNAME", from.s("firm"), "ORDERID", o.s("id"), "ORDERAMT", o.s("amount"), "MEMBERCODE", from.s("code"),
                            "TOPUPAMT", o.s("amount"), "BANKNAME", name("bank", o.s("bank")), "PAYMENTMODE", name("paymode", o.s("mode")), "DISCPER", "0.00",
                            "DISCRS", "0.00", "ORDERDATE", o.s("date"), "WT", "1", "WTN", "Regular Wallet", "FILE", o.s("file").isEmpty() ? 0 : 1));
                }
            }
            return rows(list, "No Pending Request");
        });
        member("TopupRequestAction", (c, m) -> {
            StubServer.Rec order = null;
            for (StubServer.Rec o : s.table("order")) if (o.s("id").equals(c.p("ORDERID")) && o.s("to").equals(m.s("mobile"))) order = o;
            if (order == null || !order.s("status").equals("0")) return fail("Request Not Found");
            if (c.p("ACTION").equals("9")) {
                order.put("status", "9");
                return ok("Request Rejected");
            }
            double amount = Double.parseDouble(c.p("AMOUNT").isEmpty() ? order.s("amount") : c.p("AMOUNT"));
            if (m.d("balance") < amount) return fail("Insufficient Balance");
            StubServer.Rec to = memberBy("code", order.s("member"));
            m.put("balance", money(m.d("balance") - amount));
            to.put("balance", money(to.d("balance") + amount));
            post(m, "Topup to " + to.s("code") + " Order " + order.s("id"), 0, amount, "transfer");
            post(to, "Topup from " + m.s("code") + " Order " + order.s("id"), amount, 0, "topup");
            add(to, "refill", amount);
            order.put("status", "1");
            order.put("topupamt", money(amount));
            order.put("topupdate", StubServer.now());
            order.put("topupby", m.s("firm"));
            return ok("Request Accepted. Amount transferred : " + money(amount));
        });
        member("GetTopupRequestReceipt", (c, m) -> {
            for (StubServer.Rec o : s.table("order")) {
                if (o.s("id").equals(c.p("ORDID"))) return ok(row("FN", "receipt" + o.s("id"), "FT", "." + o.s("filetype"), "FI", o.s("file")));
            }
            return fail("Receipt Not Found");
        });
        member("GetTopupReceiveList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int st = c.p("ST").isEmpty() ? -1 : Integer.parseInt(c.p("ST"));
            for (StubServer.Rec o : s.table("order")) {
                if (o.s("member").equals(m.s("code")) && inRange(c, o.s("date")) && (st == -1 || o.s("status").equals(String.valueOf(st)))) {
                    list.add(row("ORDERDATE", o.s("date"), "ORDERAMT", o.s("amount"), "PAYMENTMODE", o.s("mode"), "TOPUPDATE", o.s("topupdate"),
                            "TOPUPAMT", o.s("topupamt"), "TOPUPBY", o.s("topupby"),
                            "STATUS", o.s("status").equals("1") ? "Accepted" : o.s("status").equals("9") ? "Rejected" : "Pending", "WTN", "Regular Wallet"));
                }
            }
            return rows(list, "No Record Found");
        });
        member("GetTopupList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (StubServer.Rec l : s.table("ledger")) {
                if (l.s("member").equals(m.s("code")) && l.s("kind").equals("transfer") && inRange(c, l.s("date"))) {
                    total += l.d("dr");
                    list.add(row("FIRMNAME", l.s("particulars"), "TOPUPBY", m.s("firm"), "ORDERDATE", l.s("date"), "ORDERAMT", l.s("dr"),
                            "PAYMENTMODE", "Wallet", "TOPUPDATE", l.s("date"), "TOPUPAMT", l.s("dr"), "WTN", "Regular Wallet"));
                }
            }
            return rows(list, "No Record Found").with("TOTALAMT", money(total));
        });
    }

    private void shopRoutes() {
        member("ECOM_GetCategoryList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec cat : s.table("category")) list.add(row("CATID", Integer.parseInt(cat.s("id")), "CATNM", cat.s("name")));
            return rows(list, "No Category Found");
        });
        member("ECOM_GetProductList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec p : s.table("product")) {
                if (!p.s("category").equals(c.p("CATID"))) continue;
                StubServer.Rec cat = null;
                for (StubServer.Rec x : s.table("category")) if (x.s("id").equals(p.s("category"))) cat = x;
                list.add(row("CATID", Integer.parseInt(p.s("category")), "CATNM", cat == null ? "" : cat.s("name"),
                        "PROID", Integer.parseInt(p.s("id")), "PRONM", p.s("name"), "DLRPRC", p.s("price"), "MRP", p.s("mrp"),
                        "DISC", p.s("disc"), "SHPCHG", p.s("ship"), "TFN", "p" + p.s("id") + ".png", "IFN", "p" + p.s("id") + ".png",
                        "DSC", p.s("desc")));
            }
            return rows(list, "No Product Found");
        });
        member("ECOM_GetProductImage", (c, m) -> ok(row("TFN", "p" + c.p("PROID") + ".png", "TI", codeImage("product " + c.p("PROID")))));
        member("ECOM_ProductBuy", (c, m) -> {
            StubServer.Rec p = null;
            for (StubServer.Rec x : s.table("product")) if (x.s("id").equals(c.p("PROID"))) p = x;
            int qty = c.p("QTY").matches("\\d+") ? Integer.parseInt(c.p("QTY")) : 0;
            if (p == null || qty <= 0) return fail("Invalid Product or Quantity");
            double total = p.d("price") * qty + p.d("ship");
            if (m.d("balance") < total) return fail("Insufficient Balance");
            m.put("balance", money(m.d("balance") - total));
            StubServer.Rec o = new StubServer.Rec();
            o.put("id", s.newId());
            o.put("member", m.s("code"));
            o.put("date", StubServer.now().substring(0, 10));
            o.put("product", p.s("name"));
            o.put("qty", String.valueOf(qty));
            o.put("price", p.s("price"));
            o.put("disc", p.s("disc"));
            o.put("ship", p.s("ship"));
            o.put("total", money(total));
            o.put("status", "Ordered");
            o.put("customer", c.p("CNAME"));
            o.put("address", c.p("CADD"));
            s.table("shoporder").add(o);
            post(m, "Order " + o.s("id") + " " + p.s("name"), 0, total, "shop");
            return ok("Order Placed Successfully. Order ID : " + o.s("id"));
        });
        member("ECOM_OrderStatus", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec o : s.table("shoporder")) {
                if (o.s("member").equals(m.s("code")) && (c.p("ORDID").isEmpty() || c.p("ORDID").equals(o.s("id")))) {
                    list.add(row("ORDID", o.s("id"), "ORDDATE", o.s("date"), "PRONM", o.s("product"), "QTY", o.s("qty"),
                            "PRICE", o.s("price"), "DISC", o.s("disc"), "SHPCHG", o.s("ship"), "TOTAL", o.s("total"), "STATUS", o.s("status")));
                }
            }
            return rows(list, "No Order Found");
        });
    }

    /** The DATA of a bill call, "field id|value$field id|value", as field id -> value. */
    static Map<String, String> billData(String data) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : data.split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar > 0) values.put(pair.substring(0, bar), pair.substring(bar + 1));
        }
        return values;
    }

    /** Debits a bill or service payment and records it as an offline transaction (pending). */
    private StubServer.Reply offlinePayment(StubServer.Rec m, StubServer.Rec op, String customer, String mobile, double amount) {
        if (op == null) return fail("Invalid Service");
        if (amount <= 0) return fail("Invalid Amount");
        if (m.d("balance") < amount) return withBalance(fail("Insufficient Balance"), m);
        m.put("balance", money(m.d("balance") - amount));
        StubServer.Rec t = new StubServer.Rec();
        t.put("id", s.newId());
        t.put("member", m.s("code"));
        t.put("date", StubServer.now());
        t.put("mobile", mobile);
        t.put("custno", customer);
        t.put("amt", money(amount));
        t.put("status", "Pending");
        t.put("sername", op.s("name"));
        t.put("sms", op.s("sms"));
        t.put("serid", op.s("id"));
        s.table("offline").add(t);
        post(m, op.s("name") + " " + customer + " Trn No. " + t.s("id"), 0, amount, "bill");
        return withBalance(ok("Bill Payment Request Accepted. Trn No. : " + t.s("id")), m);
    }

    private StubServer.Rec operatorById(String id) {
        for (StubServer.Rec o : s.table("operator")) if (o.s("id").equals(id)) return o;
        return null;
    }

    /** A biller's bill form (UB_GetFieldList, NPWA_UBGetFieldList). */
    static StubServer.Reply fieldList(StubServer s, String sid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubServer.Rec f : s.table("field")) {
            if (f.s("service").equals(sid)) {
                list.add(row("FLDID", f.s("id"), "FLDNAME", f.s("name"), "FLDTYPE", f.s("type"), "MAXLEN", Integer.parseInt(f.s("maxlen")),
                        "ISPF", Integer.parseInt(f.s("pf")), "ISAF", Integer.parseInt(f.s("af")), "ISMND", Integer.parseInt(f.s("mandatory"))));
            }
        }
        return rows(list, "No Field Found").with("ISVBE", 1);
    }

    /** The choices of a bill form's list field (UB_GetMasterList, NPWA_UBGetMasterList). */
    static StubServer.Reply masterList(StubServer s, String fid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubServer.Rec v : s.table("master")) if (v.s("field").equals(fid)) list.add(row("DF", v.s("df"), "VF", v.s("vf")));
        return rows(list, "No Value Found");
    }

    /** A biller's open bill for a consumer number, or null. */
    static StubServer.Rec bill(StubServer s, String sid, String consumer) {
        for (StubServer.Rec b : s.table("bill")) if (b.s("service").equals(sid) && b.s("consumer").equals(consumer)) return b;
        return null;
    }

    /** The value a filled bill form gives its amount field. */
    static String formAmount(StubServer s, String sid, Map<String, String> data) {
        String amount = "";
        for (StubServer.Rec f : s.table("field")) {
            if (f.s("service").equals(sid) && f.s("af").equals("1")) amount = data.getOrDefault(f.s("id"), "");
        }
        return amount;
    }

    private void billRoutes() {
        member("GetServiceLogo", (c, m) -> logo(s, c.p("SID")));
        member("UB_GetFieldList", (c, m) -> fieldList(s, c.p("SID")));
        member("UB_GetMasterList", (c, m) -> masterList(s, c.p("FID")));
        member("UB_VerifyBill", (c, m) -> {
            Map<String, String> data = billData(c.p("DATA"));
            StubServer.Rec bill = bill(s, c.p("SID"), data.getOrDefault("1", ""));
            if (bill == null) return fail("Invalid Consumer Number");
            return ok(row("Customer-Name", bill.s("name"), "Bill-Number", "B" + bill.s("consumer"), "Due-Date", bill.s("due"),
                    "Bill-Amount", bill.s("amount"))).with("BAMT", bill.s("amount"));
        });
        member("UB_BillPayment", (c, m) -> {
            Map<String, String> data = billData(c.p("DATA"));
            String amount = formAmount(s, c.p("SID"), data);
            return offlinePayment(m, operatorById(c.p("SID")), data.getOrDefault("1", ""), m.s("mobile"),
                    amount.matches("[0-9.]+") ? Double.parseDouble(amount) : 0);
        });
        member("OfflineBillPay", (c, m) -> {
            if (c.p("CUSTNO").isEmpty() || c.p("MOBILE").length() != 10) return fail("Invalid Customer Details");
            return offlinePayment(m, operatorBySms(c.p("OPCODE")), c.p("CUSTNO"), c.p("MOBILE"),
                    c.p("AMOUNT").matches("[0-9.]+") ? Double.parseDouble(c.p("AMOUNT")) : 0);
        });
        member("GetOfflineTransactionReport", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("offline")) {
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date"))
                        && (c.p("SERSMSCODE").isEmpty() || c.p("SERSMSCODE").equals(t.s("serid")))
                        && (c.p("STATUS").isEmpty() || c.p("STATUS").equalsIgnoreCase(t.s("status")))) {
                    list.add(row("TRNID", t.s("id"), "TRNDATE", t.s("date"), "CSTMOB", t.s("mobile"), "AMT", t.s("amt"),
                            "STTEXT", t.s("status"), "SERNAME", t.s("sername"), "FILE", t.s("file").isEmpty() ? 0 : 1));
                }
            }
            return rows(list, "No Record Found");
        });
        member("GetOfflineTransactionReceipt", (c, m) -> {
            for (StubServer.Rec t : s.table("offline")) {
                if (t.s("id").equals(c.p("TRNID")) && t.s("member").equals(m.s("code"))) {
                    return ok(row("FN", "receipt" + t.s("id"), "FT", ".png", "FI", codeImage("receipt " + t.s("id") + " " + t.s("amt"))));
                }
            }
            return fail("Receipt Not Found");
        });
        member("DA_GetBCLList", (c, m) -> {
            String op = dthOperator(c.p("SID"));
            return ok(row("BTL", seedRows("boxtype", "operator", op, "BTID", "id", "BTNM", "name"),
                    "CTL", seedRows("connectiontype", "operator", op, "CTID", "id", "CTNM", "name"),
                    "LGL", seedRows("language", "operator", op, "LID", "id", "LNM", "name")));
        });
        member("DA_GetOfferList", (c, m) -> rows(seedRows("dthoffer", "operator", dthOperator(c.p("SID")), "box", c.p("BTID"),
                "conn", c.p("CTID"), "OID", "id", "ONM", "name", "AMT", "amt", "RTD", "rtd"), "No Offer Found"));
        member("DA_TransactionRequest", (c, m) -> {
            StubServer.Rec offer = null;
            for (StubServer.Rec o : s.table("dthoffer")) if (o.s("id").equals(c.p("OID"))) offer = o;
            if (offer == null) return fail("Invalid Offer");
            if (c.p("FN").isEmpty() || c.p("CM").length() < 10) return fail("Invalid Customer Details");
            StubServer.Rec op = operatorById(c.p("SID"));
            return offlinePayment(m, op != null ? op : operatorBySms(c.p("SID")), c.p("FN") + " " + c.p("LN"), c.p("CM"), offer.d("amt"));
        });
        member("MemberKYCUpload", (c, m) -> {
            if (c.p("PAN").isEmpty()) return fail("PAN is required");
            StubServer.Rec whose = c.p("MCODE").isEmpty() ? m : memberByCodeOrId(c.p("MCODE"));
            if (whose == null || (whose != m && !whose.s("parent").equals(m.s("mobile")))) return fail("Member Not Found");
            StubServer.Rec kyc = new StubServer.Rec();
            kyc.putAll(c.req);
            kyc.put("member", whose.s("code"));
            s.table("kyc").add(kyc);
            return ok("KYC Documents Uploaded Successfully");
        });
    }

    /** An operator's logo (GetServiceLogo, NPWA_GetServiceLogo): its name drawn as a code picture. */
    static StubServer.Reply logo(StubServer s, String sid) {
        for (StubServer.Rec o : s.table("operator")) {
            if (o.s("id").equals(sid)) return new StubServer.Reply("0", row("LOGO", codeImage(o.s("name"))));
        }
        return new StubServer.Reply("1", "No Logo Found");
    }

    /** The code picture of a payment link, base64 PNG: the link's bits as dark and light cells (not a QR symbol). */
    private static String codeImage(String text) {
        byte[] bits = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int side = (int) Math.ceil(Math.sqrt(bits.length * 8.0));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(side * 4, side * 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < side * side; i++) {
            boolean dark = i / 8 < bits.length && (bits[i / 8] >> (i % 8) & 1) == 1;
            for (int y = 0; y < 4; y++) for (int x = 0; x < 4; x++) image.setRGB(i % side * 4 + x, i / side * 4 + y, dark ? 0 : 0xFFFFFF);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

}
