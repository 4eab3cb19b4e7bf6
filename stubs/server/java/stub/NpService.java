/*
 * The NP module's calls (AppService.asmx) for the server replacement (see StubServer): the
 * SOAP header's SessionID and AccessKey are the member's open login session and member code;
 * anything else is an invalid session (STCODE 2), which the module answers by closing.
 */
package stub;

import static stub.MainService.row;
import static stub.MainService.rows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    private StubServer.Rec biller(String id) {
        for (StubServer.Rec o : s.table("operator")) if (o.s("id").equals(id) && o.s("ub").equals("1")) return o;
        return null;
    }

    /** The bill payments' billers, categories, forms, bills and payments. */
    private void billRoutes() {
        agent("NPWA_GetServiceTypeList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("npservicetype")) {
                if (t.s("ou").equals(c.p("OU").isEmpty() ? "0" : c.p("OU"))) list.add(row("SERTYPEID", t.s("id"), "SERTYPENAME", t.s("name")));
            }
            return rows(list, "No Category Found");
        });
        agent("NPWA_GetServiceList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec o : s.table("operator")) {
                if (o.s("ub").equals("1") && unit(o).equals(c.p("OU").isEmpty() ? "0" : c.p("OU"))) list.add(row("SERID", o.s("id"), "OPRID", o.s("opid"), "SERMODE", o.s("mode"), "SERNAME", o.s("name"),
                        "SERTYPE", o.s("type"), "SERCODE", o.s("sms"), "REM", "", "UB", 1));
            }
            return rows(list, "No Biller Found");
        });
        agent("NPWA_GetServiceLogo", (c, m) -> MainService.logo(s, c.p("SID")));
        agent("NPWA_UBGetFieldList", (c, m) -> MainService.fieldList(s, c.p("SID")));
        agent("NPWA_UBGetMasterList", (c, m) -> MainService.masterList(s, c.p("FID")));
        agent("NPWA_UBBillVerify", (c, m) -> {
            String consumer = MainService.billData(c.p("DATA")).getOrDefault("1", "");
            StubServer.Rec op = biller(c.p("SID"));
            StubServer.Rec bill = op == null ? null : MainService.bill(s, op.s("id"), consumer);
            if (bill == null) return new StubServer.Reply("1", "Invalid Consumer Number");
            String amount = bill.s("amount");
            if (op.s("opt").equals("1")) {
                // a bill in parts: the agent picks the parts to pay against the request id
                StubServer.Rec r = new StubServer.Rec();
                r.put("id", s.newId());
                r.put("member", m.s("code"));
                r.put("serid", op.s("id"));
                r.put("custno", consumer);
                r.put("options", amount + "," + MainService.money(bill.d("amount") + bill.d("late")));
                s.table("npbillreq").add(r);
                return new StubServer.Reply("0", row("BILLRESP", row("Biller-Name", op.s("name"), "Customer-Name", bill.s("name"),
                        "Bill-Date", StubServer.now().substring(0, 10), "Bill-Period", "Yearly", "Bill-Number", "B" + consumer,
                        "DueDate", bill.s("due"), "BAMT", amount),
                        "AMTOPT", List.of(row("AMTNM", "Premium", "AMTVAL", amount), row("AMTNM", "Premium with late fee", "AMTVAL", r.s("options").split(",")[1])),
                        "REQID", r.s("id")));
            }
            return new StubServer.Reply("0", row("Customer-Name", bill.s("name"), "Bill-Number", "B" + consumer, "Due-Date", bill.s("due"), "Bill-Amount", amount))
                    .with("BAMT", amount);
        });
        agent("NPWA_UBBillPayment", (c, m) -> {
            StubServer.Rec op = biller(c.p("SID"));
            if (op == null) return new StubServer.Reply("1", "Invalid Biller");
            Map<String, String> data = MainService.billData(c.p("DATA"));
            String amount = MainService.formAmount(s, op.s("id"), data);
            StubServer.Rec request = billRequest(m, op.s("id"), data.getOrDefault("1", ""));
            if (request != null) {
                if (request.s("chosen").isEmpty()) return new StubServer.Reply("1", "Select the amount to pay");
                amount = request.s("chosen");
            }
            double paid = amount.matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(amount) : 0;
            if (paid <= 0) return new StubServer.Reply("1", "Invalid Amount");
            if (m.d("balance") < paid) return new StubServer.Reply("1", "Insufficient Balance");
            m.put("balance", MainService.money(m.d("balance") - paid));
            StubServer.Rec t = new StubServer.Rec();
            t.put("no", s.newId());
            t.put("member", m.s("code"));
            t.put("date", StubServer.now());
            t.put("serid", op.s("id"));
            t.put("sername", op.s("name"));
            t.put("custno", data.getOrDefault("1", ""));
            t.put("amt", MainService.money(paid));
            t.put("status", "Success");
            s.table("npbill").add(t);
            s.table("npbillreq").remove(request);
            return new StubServer.Reply("0", "Bill Paid Successfully. Trn No. " + t.s("no"));
        });
        agent("NPWA_UBSaveOptionAmount", (c, m) -> {
            for (StubServer.Rec r : s.table("npbillreq")) {
                if (r.s("id").equals(c.p("REQID")) && r.s("member").equals(m.s("code"))) {
                    double total = 0;
                    for (String part : c.p("AMTLST").split(",")) {
                        if (!List.of(r.s("options").split(",")).contains(part)) return new StubServer.Reply("1", "Invalid Amount " + part);
                        total += Double.parseDouble(part);
                    }
                    r.put("chosen", MainService.money(total));
                    return new StubServer.Reply("0", "Amount Saved");
                }
            }
            return new StubServer.Reply("1", "Invalid Request");
        });
    }

    /** A biller's operating unit: 1 for the other utilities, 0 (or unset) for the rest. */
    private static String unit(StubServer.Rec op) {
        return op.s("ou").isEmpty() ? "0" : op.s("ou");
    }

    /** The agent's last fetched bill in parts for this biller and consumer, if any. */
    private StubServer.Rec billRequest(StubServer.Rec m, String serid, String consumer) {
        StubServer.Rec found = null;
        for (StubServer.Rec r : s.table("npbillreq")) {
            if (r.s("member").equals(m.s("code")) && r.s("serid").equals(serid) && r.s("custno").equals(consumer)) found = r;
        }
        return found;
    }

    /** An AEPS or Aadhaar Pay transaction as its report and receipt show it, the Aadhaar number masked. */
    private static Map<String, Object> aepsRow(StubServer.Rec t, StubServer.Rec m) {
        String[] types = {"Cash Withdrawal", "Balance Enquiry", "Mini Statement", "AadharPay"};
        return row("TRNID", t.s("id"), "TRNDATE", t.s("date"), "TRNTYP", types[Integer.parseInt(t.s("type")) - 2],
                "UIDVID", "XXXXXXXX" + t.s("uid").substring(Math.max(0, t.s("uid").length() - 4)), "CMOBNO", t.s("mobile"), "BKNM", t.s("bank"),
                "AMT", t.s("amt"), "BRNO", "BR" + t.s("id"), "STATUS", t.s("status"), "FRNM", m.s("firm"), "CCF", "0.00", "ABL", t.s("abl"));
    }

    /** Whether a "dd/MM/yyyy HH:mm:ss" date lies within the call's FDT and TDT (d/M/yyyy) days. */
    private static boolean inRange(StubServer.Call c, String date) {
        try {
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("d/M/yyyy", java.util.Locale.US);
            java.util.Date d = day.parse(date.substring(0, 10));
            return !d.before(day.parse(c.p("FDT"))) && !d.after(day.parse(c.p("TDT")));
        } catch (java.text.ParseException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The mini-ATM (Otherservice.asmx): FNMATM_Transaction opens a transaction with the agent's
     * card-device credentials, FNMATM_TransactionUpdate records what the device answered.
     */
    private void matmRoutes() {
        agent("FNMATM_Transaction", (c, m) -> {
            boolean withdrawal = c.p("TRNTYPE").equals("Cash Withdrawal");
            if (!List.of(m.s("nprights").split(",")).contains("161")) return new StubServer.Reply("1", "Mini ATM is not allowed");
            if (withdrawal && !c.p("AMT").matches("[0-9]+(\\.[0-9]+)?")) return new StubServer.Reply("1", "Invalid Amount");
            StubServer.Rec device = null;
            for (StubServer.Rec d : s.table("matmdevice")) if (d.s("member").equals(m.s("code"))) device = d;
            if (device == null) return new StubServer.Reply("1", "No card device registered");
            StubServer.Rec t = new StubServer.Rec();
            t.put("ref", m.s("code") + s.newId());
            t.put("member", m.s("code"));
            t.put("date", StubServer.now());
            t.put("type", c.p("TRNTYPE"));
            t.put("amt", withdrawal ? MainService.money(Double.parseDouble(c.p("AMT"))) : "0.00");
            t.put("status", "Initiated");
            s.table("matm").add(t);
            return new StubServer.Reply("0", row("CLID", device.s("clid"), "AKEY", device.s("akey"), "MID", device.s("mid"),
                    "CRID", t.s("ref"), "HEKEY", device.s("hekey"), "REKEY", device.s("rekey"), "CBURL", device.s("cburl")));
        });
        agent("FNMATM_TransactionUpdate", (c, m) -> {
            for (StubServer.Rec t : s.table("matm")) {
                if (t.s("ref").equals(c.p("REFNO")) && t.s("member").equals(m.s("code")) && t.s("status").equals("Initiated")) {
                    java.util.regex.Matcher error = java.util.regex.Pattern.compile("\"ErrorDtls\":\"([^\"]*)\"").matcher(c.p("RESPARA"));
                    boolean failed = error.find();
                    t.put("status", failed ? "Failed" : "Unconfirmed");
                    t.put("error", failed ? error.group(1) : "");
                    t.put("response", c.p("RESPARA"));
                    return new StubServer.Reply("1", t.s("type") + " " + t.s("status")
                            + (t.s("error").isEmpty() ? "" : " (" + t.s("error") + ")") + ". Ref No : " + t.s("ref"));
                }
            }
            return new StubServer.Reply("1", "Invalid Transaction");
        });
    }

    private void routes() {
        billRoutes();
        matmRoutes();
        agent("NPWA_UBTransactionRep", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("npbill")) {
                StubServer.Rec op = biller(t.s("serid"));
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date"))
                        && (c.p("ST").isEmpty() || c.p("ST").equalsIgnoreCase(t.s("status")))
                        && (c.p("SERCODE").isEmpty() || op != null && c.p("SERCODE").equals(op.s("sms")))
                        && (c.p("OU").isEmpty() || op != null && c.p("OU").equals(unit(op)))) {
                    list.add(row("TRNNO", t.s("no"), "TRNDATE", t.s("date"), "SERID", t.s("serid"), "PROID", op == null ? "" : op.s("opid"),
                            "SERNAME", t.s("sername"), "SERTYPE", op == null ? "" : op.s("type"), "CUSTNO", t.s("custno"), "AMT", t.s("amt"),
                            "OPRID", "OP" + t.s("no"), "STTDSC", t.s("status"), "STTMSG", "Bill Paid"));
                }
            }
            return rows(list, "No Record Found");
        });
        agent("NPWA_UBTrnRecData", (c, m) -> {
            for (StubServer.Rec t : s.table("npbill")) {
                if (t.s("no").equals(c.p("TNO")) && t.s("member").equals(m.s("code"))) {
                    StubServer.Rec op = biller(t.s("serid"));
                    return new StubServer.Reply("0", row("FRNM", m.s("firm"), "TRDT", t.s("date"), "BLID", op == null ? "" : op.s("opid"),
                            "TRID", t.s("no"), "TRMD", "Cash", "CSNM", "Consumer " + t.s("custno"), "BLPR", "", "BLNO", "B" + t.s("custno"),
                            "BLDT", "", "DUDT", "", "BLNM", t.s("sername"), "INCH", "AGT", "APNO", "OP" + t.s("no"), "TRST", t.s("status"),
                            "RFMN", m.s("mobile")));
                }
            }
            return new StubServer.Reply("1", "Invalid Transaction");
        });
        agent("NPWA_GetAgentInfo", (c, m) -> new StubServer.Reply("0", row("FRNM", m.s("firm"), "AGTCD", m.s("code"),
                "AGTNM", m.s("agentname").isEmpty() ? m.s("fname") + " " + m.s("lname") : m.s("agentname"), "MOBNO", m.s("mobile"),
                "ADD", m.s("address"), "STTID", m.s("state"), "CITY", m.s("city"), "PINCD", m.s("pin"), "PANNO", m.s("pan"),
                "ADRNO", m.s("aadhar"), "STATUS", "Active", "KYCST", m.s("npkyc"),
                "KYCSTMSG", m.s("npkyc").equals("1") ? "KYC Approved" : m.s("npkyc").equals("0") ? "KYC Pending for Approval" : "")));
        agent("NPWA_UpdateAgentInfo", (c, m) -> {
            if (m.s("npkyc").equals("1")) return new StubServer.Reply("1", "KYC Approved, Profile cannot be changed");
            if (c.p("ADD").isEmpty() || !c.p("PINCD").matches("[0-9]{6}")) return new StubServer.Reply("1", "Invalid Address or PIN Code");
            if (!c.p("PANNO").matches("([A-Z]{5}[0-9]{4}[A-Z])?")) return new StubServer.Reply("1", "Invalid PAN Number");
            if (!c.p("ADRNO").matches("([0-9]{12})?")) return new StubServer.Reply("1", "Invalid Aadhaar Number");
            for (String[] f : new String[][]{{"agentname", "AGTNM"}, {"address", "ADD"}, {"state", "STTID"}, {"city", "CITY"},
                    {"pin", "PINCD"}, {"pan", "PANNO"}, {"aadhar", "ADRNO"}}) m.put(f[0], c.p(f[1]));
            for (String image : List.of("PANIF", "ADRFRTIF", "ADRBCKIF", "SHPIF")) {
                if (!c.p(image).isEmpty()) {
                    m.put("np" + image, c.p(image));
                    m.put("npkyc", "0");
                }
            }
            return new StubServer.Reply("0", "Profile Updated Successfully");
        });
        agent("NPWA_GetAppMenu", (c, m) -> new StubServer.Reply("0", "Menu").with("MRIGHTS", m.s("nprights")));
        agent("NPWA_EPPWSendOTP", (c, m) -> {
            double amount = c.p("AMT").matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(c.p("AMT")) : 0;
            if (c.p("CMOBNO").length() != 10 || amount <= 0) return new StubServer.Reply("1", "Invalid mobile number or amount");
            if (m.d("balance") < amount) return new StubServer.Reply("1", "Insufficient Balance");
            StubServer.Rec t = new StubServer.Rec();
            t.put("ref", s.newId());
            t.put("member", m.s("code"));
            t.put("mobile", c.p("CMOBNO"));
            t.put("amt", MainService.money(amount));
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
                    m.put("balance", MainService.money(m.d("balance") - t.d("amt")));
                    t.put("status", "Success");
                    return new StubServer.Reply("0", "Money sent to " + t.s("mobile") + ". Ref No. " + t.s("ref"));
                }
            }
            return new StubServer.Reply("1", "Invalid Reference");
        });
        agent("NPWA_EPPWTransactionRep", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("npwallet")) {
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date"))
                        && (c.p("ST").isEmpty() || c.p("ST").equalsIgnoreCase(t.s("status")))
                        && (c.p("CMOBNO").isEmpty() || c.p("CMOBNO").equals(t.s("mobile")))) {
                    list.add(row("TRNID", t.s("ref"), "TRNDATE", t.s("date"), "CMOBNO", t.s("mobile"), "AMT", t.s("amt"),
                            "BRNO", "BR" + t.s("ref"), "STATUS", t.s("status"), "STATUSMSG", "Transfer " + t.s("status")));
                }
            }
            return rows(list, "No Record Found");
        });
        agent("NPWA_AEPSFundSettlementRep", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("npsettlement")) {
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date")) && (c.p("ST").isEmpty() || c.p("ST").equalsIgnoreCase(t.s("status")))) {
                    list.add(row("STLID", t.s("id"), "TRNDATE", t.s("date"), "ACNO", t.s("acno"), "AMT", t.s("amt"), "BKNM", t.s("bank"),
                            "STATUS", t.s("status"), "STATUSMSG", "Settlement " + t.s("status"), "TRNMODE", t.s("mode"), "CHG", t.s("charge"),
                            "IFSC", t.s("ifsc"), "BRNO", "BR" + t.s("id")));
                }
            }
            return rows(list, "No Record Found");
        });
        agent("NPWA_GetAgentBankList", (c, m) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec a : s.table("npagentbank")) {
                if (a.s("member").equals(m.s("code"))) list.add(row("BKID", Integer.parseInt(a.s("id")), "BKNM", a.s("bank") + " - " + a.s("acno")));
            }
            return rows(list, "No Bank Account Found");
        });
        agent("NPWA_AEPSTransactionRep", (c, m) -> {
            String type = c.p("TT").equals("AadharPay") ? "5" : c.p("TT");
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Rec t : s.table("npaeps")) {
                if (t.s("member").equals(m.s("code")) && inRange(c, t.s("date")) && (type.isEmpty() ? !t.s("type").equals("5") : type.equals(t.s("type")))
                        && (c.p("ST").isEmpty() || c.p("ST").equalsIgnoreCase(t.s("status")))
                        && (c.p("UIDVID").isEmpty() || t.s("uid").equals(c.p("UIDVID"))) && (c.p("CMOBNO").isEmpty() || t.s("mobile").equals(c.p("CMOBNO")))) {
                    list.add(aepsRow(t, m));
                }
            }
            return rows(list, "No Record Found");
        });
        agent("NPWA_AEPSTrnRecData", (c, m) -> {
            for (StubServer.Rec t : s.table("npaeps")) {
                if (t.s("id").equals(c.p("TID")) && t.s("member").equals(m.s("code"))) {
                    Map<String, Object> receipt = aepsRow(t, m);
                    receipt.put("ARNO", "AR" + t.s("id"));
                    return new StubServer.Reply("0", receipt);
                }
            }
            return new StubServer.Reply("1", "Invalid Transaction");
        });
        agent("NPWA_SessionClose", (c, m) -> {
            m.remove("loginlogid");
            return new StubServer.Reply("0", "Session closed");
        });
    }
}
